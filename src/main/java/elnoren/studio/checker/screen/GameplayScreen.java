/*
 * Runs one checkers game on screen, for one or two players. show() picks the avatar, king and
 * label sprites, then startGame builds a Board, places pieces through TokenPlacer, creates the
 * computer player and starts the looping glow and king tweens. Taps reach BoardClickListener,
 * which selects a piece, highlights its moves and hands the chosen move to animateMove. That
 * method's action sequence updates the squares, records MoveRecords, crowns pieces, and then
 * either continues a capture chain or ends the turn: it pushes the turn onto undoStack, flips
 * topTurn and may schedule the CPU. Each frame, drawScene declares a loss when the side to move
 * has no movable piece, and touchUp pops whole turns for undo. The flags topTurn, inputEnabled,
 * continuingJump, selectedPiece and gameOver decide which input is accepted.
 */
package elnoren.studio.checker.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

import elnoren.studio.checker.CheckersGame;
import elnoren.studio.checker.board.Board;
import elnoren.studio.checker.board.ComputerPlayer;
import elnoren.studio.checker.board.Move;
import elnoren.studio.checker.board.MoveMaker;
import elnoren.studio.checker.board.MoveRecord;
import elnoren.studio.checker.board.Piece;
import elnoren.studio.checker.board.Square;
import elnoren.studio.checker.board.TokenPlacer;
import elnoren.studio.checker.dialog.QuitDialog;
import elnoren.studio.checker.dialog.UndoAdPopup;
import elnoren.studio.checker.dialog.WinnerPopup;
import elnoren.studio.checker.toast.Toast;

public class GameplayScreen implements InputProcessor, Screen {

    /**
     * topTurn is true while the top side moves. continuingJump is set true in doNextTurn only on
     * the bottom side's turn, when several follow-up jumps exist; it is cleared by startGame and
     * when the player picks the follow-up.
     */
    private boolean topTurn , continuingJump;
    /**
     * MoveRecords of the turn in progress, one per step or per jump of a chain. The list is copied
     * into undoStack and cleared when the turn ends.
     */
    private ArrayList<MoveRecord> turnMoves;
    /**
     * The pieces still on the board. startGame makes this the same list object that
     * TokenPlacer.getTokens() returns; captures remove from it and undo adds back.
     */
    private ArrayList<Piece> pieces;
    /**
     * The four timelines repeat without end, and drawScene pauses or resumes them every frame
     * according to topTurn and gameOver.
     */
    private Timeline bottomGlowPulse;
    private Timeline topGlowPulse;
    private Timeline bottomKingSpin;
    private Timeline topKingSpin;
    private Sprite topAvatar;
    /**
     * One entry per finished turn, each entry holding that turn's MoveRecords in play order;
     * undoLastTurn walks an entry backwards.
     */
    private Stack<ArrayList<MoveRecord>> undoStack;
    private Sprite playerLabel;
    public Board board;
    public ComputerPlayer topAi;
    public boolean vsCpu, gameOver;
    /**
     * Undos left in this game. startGame sets it to 5 and each accepted undo tap takes one; at 0,
     * render shows the watch button in place of the undo button.
     */
    public int undoCount;
    public TokenPlacer bottomMoves;
    private Sprite bottomAvatar;
    /**
     * Pieces taken off the board, in capture order; undoMove takes them out again.
     */
    private ArrayList<Piece> capturedPieces;
    /**
     * Icons of captured pieces drawn beside each side's avatar, appended per capture; undoMove
     * drops the most recent one.
     */
    private ArrayList<Sprite> tokenSprites;
    private Sprite opponentLabel;
    private Sprite bottomKing, topKing;
    private MoveMaker moveEvaluator;
    /**
     * Index of the next free icon slot in each side's coordinate arrays, incremented per capture
     * and decremented per undone capture.
     */
    private int bottomTokenCount, topTokenCount;
    public int boardColumns = 8;
    public int topScore = 0;
    private boolean inputEnabled = true;
    public int boardRows = 8;
    /**
     * The piece whose moves are currently shown. During a bottom-side jump chain it stays set to
     * the jumping piece, which the continuation branch of the click listener reads.
     */
    private Piece selectedPiece = null;
    public int bottomScore = 0;
    /**
     * Twelve icon slots per side, laid out as two rows of six and indexed by the side's capture
     * count. For example, the third bottom capture uses count 2, giving x 426 and y 205.
     */
    private float[] bottomTokenXs = {290, 358, 426, 494, 562, 630, 290, 358, 426, 494, 562, 630};
    private float[] topTokenXs = {30, 98, 166, 234, 302, 370, 30, 98, 166, 234, 302, 370};
    /**
     * The first six slots sit on the upper row (205 for bottom, 1168 for top), the next six on the
     * lower row (132 and 1095).
     */
    private float[] bottomTokenYs = {205, 205, 205, 205, 205, 205, 132, 132, 132, 132, 132, 132};
    private float[] topTokenYs = {1168, 1168, 1168, 1168, 1168, 1168, 1095, 1095, 1095, 1095, 1095, 1095};
    private CheckersGame game;
    private Sprite background;
    private Sprite boardSprite;
    private Sprite topGlow;
    private Sprite bottomGlow;
    private Sprite topWins;
    private Sprite bottomWins;
    private Sprite topShadow;
    private Sprite bottomShadow;
    public Sprite watchButton;
    private Sprite undoButton;

    /**
     * Only sprites with fixed positions are set up here. The avatars, kings and labels depend on
     * isMarkerLeft and vsCpu, so show() builds them each time the screen appears.
     */
    GameplayScreen(CheckersGame g) {
        game = g;
        background = new Sprite(g.skin.getSprite("bg"));
        boardSprite = g.skin.getSprite("board");
        boardSprite.setPosition(2, 332);
        // The glows, wins badges and shadows are each wrapped in new Sprite. This lets the two
        // copies of one skin region keep their own position, flip and alpha.
        topGlow = new Sprite(g.skin.getSprite("glow"));
        topGlow.setPosition(428, 1077);
        bottomGlow = new Sprite(g.skin.getSprite("glow"));
        bottomGlow.setFlip(true, false);
        bottomGlow.setPosition(-8, 108);
        topWins = new Sprite(g.skin.getSprite("wins"));
        topWins.setPosition(478, 1216);
        bottomWins = new Sprite(g.skin.getSprite("wins"));
        bottomWins.setPosition(154, 244);
        topShadow = new Sprite(g.skin.getSprite("goti-cut-shadow"));
        topShadow.setPosition(30, 1090);
        bottomShadow = new Sprite(g.skin.getSprite("goti-cut-shadow"));
        bottomShadow.setPosition(290, 128);
        // The watch and undo buttons share one position; render draws only one of them, chosen by
        // undoCount.
        watchButton = g.skin.getSprite("watch");
        watchButton.setPosition(550, 278);
        undoButton = g.skin.getSprite("undo");
        undoButton.setPosition(550, 278);
    }

    /**
     * Draws the frame, and also detects the end of the game and steers the turn tweens. Only the
     * side to move gets its glow drawn.
     */
    private void drawScene(SpriteBatch b) {
        background.draw(b);
        boardSprite.draw(b);
        topAvatar.draw(b);
        bottomAvatar.draw(b);
        (topTurn ? topGlow : bottomGlow).draw(b);
        topKing.draw(b);
        bottomKing.draw(b);
        topWins.draw(b);
        bottomWins.draw(b);
        playerLabel.draw(b);
        opponentLabel.draw(b);

        if (topTurn) {
            // A side with no movable piece loses. The top side is checked here only in two-player
            // games. Requiring inputEnabled keeps a loss from being declared while a move
            // animation is still running. For example, on the bottom side's turn an empty
            // selectMovable list raises topScore by one and opens the winner popup.
            if (!vsCpu && topAi.selectMovable(board, pieces, Piece.Side.TOP).size() == 0 && !gameOver && inputEnabled) {
                // gameOver acts as a latch so the score rises once, not every frame. It also
                // blocks undo, and only startGame resets it.
                gameOver = true;
                bottomScore++;
                // The first argument is true when the winning side holds the white avatar. With
                // the marker left, the bottom avatar is black, so a bottom win passes false.
                showWinner(!game.isMarkerLeft(), "player1");
            }
        } else {
            if (bottomMoves.selectMovable(board, pieces, Piece.Side.BOTTOM).size() == 0 && !gameOver && inputEnabled) {
                gameOver = true;
                topScore++;
                String winnerName = vsCpu ? "cpu" : "player2";
                showWinner(game.isMarkerLeft(), winnerName);
            }
        }

        // Once gameOver is set, all four timelines are paused on every frame from then on.
        if (gameOver) {
            bottomGlowPulse.pause();
            topGlowPulse.pause();
            bottomKingSpin.pause();
            topKingSpin.pause();
        }

        // While play goes on, only the side to move pulses and spins. The idle king is set back to
        // rotation 0 so it rests upright.
        if (!gameOver) {
            if (topTurn) {
                bottomGlowPulse.pause();
                topGlowPulse.resume();
                bottomKingSpin.pause();
                bottomKing.setRotation(0);
                topKingSpin.resume();
            } else {
                topGlowPulse.pause();
                bottomGlowPulse.resume();
                topKingSpin.pause();
                topKing.setRotation(0);
                bottomKingSpin.resume();
            }
        }

        topShadow.draw(b);
        bottomShadow.draw(b);
        game.font40.setColor(Color.WHITE);
        // Scores are centred in 100 px wide boxes.
        game.font40.draw(game.batch, "" + topScore, 467, 1186, 100, Align.center, false);
        game.font40.draw(game.batch, "" + bottomScore, 145, 217, 100, Align.center, false);
    }

    /**
     * Paints the square color-1 for about 0.4 s and then clears it. The near-unit scaleTo mainly
     * serves as the wait between the two runs. The final null also wipes any highlight the square
     * had before the flash.
     */
    private void flashSquare(final Square s) {
        s.addAction(sequence(run(new Runnable() {
            @Override
            public void run() {
                s.setDrawable(game.skin.getDrawable("color-1"));
            }
        }), scaleTo(1.001f, 1.001f, 0.4f), run(new Runnable() {
            @Override
            public void run() {
                s.setDrawable(null);
            }
        })));
    }

    /**
     * Marks the piece's square color-2 and shows its moves: each jumped square color-1, each jump
     * landing and its chain via highlightChainCaptures, and each step target color-2. If there are
     * no moves at all, the piece's own square turns color-1 instead.
     */
    private void highlightMoves(Square s, boolean mustJump) {
        Piece p = s.getPiece();
        if (p == null) return;
        ArrayList<Move> allMoves = new ArrayList<Move>();
        ArrayList<Move> moves;
        // With mustJump only captures are shown, as in a jump continuation.
        if (mustJump) {
            moves = p.getJumps(board, p, p.getRow(), p.getCol());
            allMoves.addAll(moves);
        } else {
            moves = p.getJumps(board, p, p.getRow(), p.getCol());
            allMoves.addAll(moves);
            // Steps are added when the piece has no jump or capture is optional. For example, with
            // mandatory capture and one available jump, only that jump is painted.
            if (allMoves.size() == 0 || !game.isMandatoryCapture()) {
                moves = p.getSteps(board, p, p.getRow(), p.getCol());
                allMoves.addAll(moves);
            }
        }
        if (allMoves.size() > 0) {
            s.setDrawable(game.skin.getDrawable("color-2"));
            for (int i = 0; i < allMoves.size(); i++) {
                Move move = allMoves.get(i);
                if (move.isJump()) {
                    move.getJumpedSquare().setDrawable(game.skin.getDrawable("color-1"));
                    highlightChainCaptures(p, move.fromRow, move.fromCol, move.toRow, move.toCol);
                } else {
                    board.squares[move.toRow][move.toCol].setDrawable(game.skin.getDrawable("color-2"));
                }
            }
        } else {
            s.setDrawable(game.skin.getDrawable("color-1"));
        }
    }

    /**
     * The two 0.4 s tweens give a pause of about 0.8 s before the computer acts. When they end,
     * highlights are cleared and makeMove runs on a new thread, off the render thread. Its
     * returned MoveResult is not used.
     */
    private void scheduleCpuMove(final Board b) {
        Timeline seq = Timeline.createSequence();

        // Tween the background there and back before the computer moves
        seq.push(Tween.to(background, 3, 0.4f)
                .target(1.001f, 1.001f));

        seq.push(Tween.to(background, 3, 0.4f).target(1f, 1f));

        // When the sequence ends, clear highlights and let the computer move on a new thread
        seq.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> originalTween) {
                GameplayScreen.this.clearHighlights();

                // Move computer
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        moveEvaluator.makeMove(b);
                    }
                }).start();
            }
        });

        seq.start(game.tweenManager);
    }

    /**
     * Reverses one MoveRecord. It empties the destination, puts a captured piece back on the
     * square between from and to, drops the last capture icon and lowers that side's counter, then
     * returns the mover to its start and uncrowns it if this move crowned it.
     */
    private void undoMove(MoveRecord moveRecord) {
        Square to = board.squares[moveRecord.toRow][moveRecord.toCol];
        to.setPiece(null);
        to.setHighlighted(false);

        if (moveRecord.target != null) {
            // A jump spans two rows and two columns, so the integer midpoint is the jumped square.
            // For example, a jump from (5,2) to (3,4) restores the piece at (4,3).
            Square jumpedSquare = board.squares[(moveRecord.fromRow + moveRecord.toRow) / 2]
                    [(moveRecord.fromCol + moveRecord.toCol) / 2];
            jumpedSquare.setPiece(moveRecord.target);
            jumpedSquare.setHighlighted(true);
            jumpedSquare.getPiece().setRow((moveRecord.fromRow + moveRecord.toRow) / 2);
            jumpedSquare.getPiece().setCol((moveRecord.fromCol + moveRecord.toCol) / 2);
            pieces.add(jumpedSquare.getPiece());
            capturedPieces.remove(jumpedSquare.getPiece());
            // Removing the last icon matches this capture only because undoLastTurn undoes records
            // newest first, the reverse of the order in which icons were added.
            tokenSprites.remove(tokenSprites.size() - 1);
            if (jumpedSquare.getPiece().getSide() == Piece.Side.TOP) {
                topTokenCount--;
            } else {
                bottomTokenCount--;
            }
        }

        Square from = board.squares[moveRecord.fromRow][moveRecord.fromCol];
        from.setPiece(moveRecord.piece);
        // In this class setHighlighted(true) goes with placing a piece and false with removing
        // one. The click listener reads the flag to tell occupied squares from empty ones.
        from.setHighlighted(true);
        from.getPiece().setRow(moveRecord.fromRow);
        from.getPiece().setCol(moveRecord.fromCol);
        if (!moveRecord.wasKing && from.getPiece().isKing()) {
            // A man crowned by this move is a man again, with the sprite TokenPlacer gave its side.
            from.getPiece().setKing(false);
            // The sprite name comes from comparing (side is BOTTOM) with isMarkerLeft. For
            // example, a bottom piece with the marker left gives true == true, so it uses
            // game-play-token; the same piece with the marker right uses game-play-token-2.
            from.getPiece().setSprite(new Sprite(game.skin.getSprite((from.getPiece().getSide() == Piece.Side.BOTTOM)
                    == game.isMarkerLeft() ? "game-play-token" : "game-play-token-2")));
        }
    }

    /**
     * Builds the icon for a captured piece, with king and man variants. A top piece with the
     * marker left uses the same sprites as a bottom piece with the marker right. Each icon is
     * sized 63 by 63 and placed at the side's current slot, and the counter advances after use.
     * For example, the first top capture lands at (30, 1168).
     */
    private void addTokenSprite(Piece.Side side, boolean isKing) {
        Sprite s;
        if (side == Piece.Side.TOP) {
            if (game.isMarkerLeft()) {
                if (isKing) s = new Sprite(game.skin.getSprite("game-play-token-4"));
                else s = new Sprite(game.skin.getSprite("game-play-token-2"));
            } else {
                if (isKing) s = new Sprite(game.skin.getSprite("game-play-token-3"));
                else s = new Sprite(game.skin.getSprite("game-play-token"));
            }
            s.setSize(63, 63);
            s.setPosition(topTokenXs[topTokenCount], topTokenYs[topTokenCount]);
            tokenSprites.add(s);
            topTokenCount++;
        } else {
            if (game.isMarkerLeft()) {
                if (isKing) s = new Sprite(game.skin.getSprite("game-play-token-3"));
                else s = new Sprite(game.skin.getSprite("game-play-token"));
            } else {
                if (isKing) s = new Sprite(game.skin.getSprite("game-play-token-4"));
                else s = new Sprite(game.skin.getSprite("game-play-token-2"));
            }
            s.setSize(63, 63);
            s.setPosition(bottomTokenXs[bottomTokenCount], bottomTokenYs[bottomTokenCount]);
            tokenSprites.add(s);
            bottomTokenCount++;
        }
    }

    /**
     * Follows a capture chain recursively from the landing square (row, col), asking for the
     * piece's jumps as if it stood there. Only one or two further jumps are followed. With none,
     * or with three or more, the square is marked color-2 as a chain end if it is still bare.
     */
    private void highlightChainCaptures(Piece piece, int previousRow, int previousCol, int row, int col) {
        ArrayList<Move> moves = piece.getJumps(board, piece, row, col);
        if (moves.size() == 1 || moves.size() == 2) {
            for (int i = 0; i < moves.size(); i++) {
                Move move = moves.get(i);
                // The jump that lands back on the square just left is skipped, so the chain does
                // not turn straight back over the piece it has just passed.
                if (move.toRow != previousRow || move.toCol != previousCol) {
                    // A square with onward jumps is a mid-chain stop and is painted color-1, like
                    // the pieces captured along the chain.
                    board.squares[row][col].setDrawable(game.skin.getDrawable("color-1"));
                    move.getJumpedSquare().setDrawable(game.skin.getDrawable("color-1"));
                    // Landing squares are marked and followed only when bare, so a color-1 capture
                    // mark is never overwritten and a king's chain that comes round ends there.
                    if (board.squares[move.toRow][move.toCol].getDrawable() == null) {
                        board.squares[move.toRow][move.toCol].setDrawable(game.skin.getDrawable("color-2"));
                        highlightChainCaptures(piece, move.fromRow, move.fromCol, move.toRow, move.toCol);
                    }
                }
            }
        } else {
            if (board.squares[row][col].getDrawable() == null) {
                board.squares[row][col].setDrawable(game.skin.getDrawable("color-2"));
            }
        }
    }

    /**
     * Steps change the row by one and jumps by two, so the row gap alone tells them apart. For
     * example, rows 5 to 3 give 2, a jump.
     */
    private boolean isJumpDistance(int fromRow, int toRow) {
        int difference = fromRow - toRow;
        return difference == 2 || difference == -2;
    }

    /**
     * Whether one of the piece's jumps lands on the square. Chain squares further on are marked
     * too, but are not a move of their own.
     */
    private boolean isJumpTarget(Piece piece, Square target) {
        for (Move move : piece.getJumps(board, piece, piece.getRow(), piece.getCol())) {
            if (move.toRow == board.rowOf(target) && move.toCol == board.colOf(target)) return true;
        }
        return false;
    }

    private void addBoardListener() {
        // startGame builds a new Board per game, so each board gets its own listener.
        board.addListener(new BoardClickListener());
    }

    /**
     * All move highlights live in square drawables, so this resets every colour but leaves the
     * isHighlighted occupancy flags alone. Rows are assumed to be as long as the first row.
     */
    public void clearHighlights() {
        for (Square[] row : board.squares) {
            for (int j = 0; j < board.squares[0].length; j++) {
                row[j].setDrawable(null);
            }
        }
    }

    /**
     * With show-legal mode on, paints color-3 on every movable piece of the side to move. Top's
     * pieces are marked only in two-player games. Callers clear the board first, so these marks
     * start from a bare board.
     */
    private void highlightAvailableMoves() {
        ArrayList<Piece> movablePieces;
        int i;

        // Highlight bottom pieces
        if (!topTurn && game.isShowLegalMode()) {
            movablePieces = bottomMoves.selectMovable(board, pieces, Piece.Side.BOTTOM);
            for (i = 0; i < movablePieces.size(); i++) {
                Piece p = movablePieces.get(i);
                board.squares[p.getRow()][p.getCol()].setDrawable(game.skin.getDrawable("color-3"));
            }
        }

        // Highlight top pieces
        if (!topTurn || vsCpu || !game.isShowLegalMode()) return;
        movablePieces = topAi.selectMovable(board, pieces, Piece.Side.TOP);
        for (i = 0; i < movablePieces.size(); i++) {
            Piece p = movablePieces.get(i);
            board.squares[p.getRow()][p.getCol()].setDrawable(game.skin.getDrawable("color-3"));
        }
    }

    private void createGlowTweens() {
        // Each glow runs to 0.2 and back to 1, taking 0.7 s per leg and repeating forever.
        // startGame kills the previous tweens and sets both glows to alpha 1 before this runs.
        bottomGlowPulse = Timeline.createSequence();
        bottomGlowPulse.push(Tween.to(bottomGlow, 5, 0.7f).target(0.2f));
        bottomGlowPulse.push(Tween.to(bottomGlow, 5, 0.7f).target(1));
        bottomGlowPulse.repeat(Tween.INFINITY, 0);
        bottomGlowPulse.start(game.tweenManager);

        topGlowPulse = Timeline.createSequence();
        topGlowPulse.push(Tween.to(topGlow, 5, 0.7f).target(0.2f));
        topGlowPulse.push(Tween.to(topGlow, 5, 0.7f).target(1));
        topGlowPulse.repeat(Tween.INFINITY, 0);
        topGlowPulse.start(game.tweenManager);
    }

    private void createKingSpinTweens() {
        // Each king turns to -360 over 1 s and repeats after a 0.5 s delay. The callback sets the
        // rotation back to 0.
        bottomKingSpin = Timeline.createSequence();
        bottomKingSpin.push(Tween.to(bottomKing, 4, 1.0f).target(-360));
        bottomKingSpin.repeat(Tween.INFINITY, 0.5f);
        bottomKingSpin.setCallback(new BottomKingSpinEnd());
        bottomKingSpin.start(game.tweenManager);

        topKingSpin = Timeline.createSequence();
        topKingSpin.push(Tween.to(topKing, 4, 1.0f).target(-360));
        topKingSpin.repeat(Tween.INFINITY, 0.5f);
        topKingSpin.setCallback(new TopKingSpinEnd());
        topKingSpin.start(game.tweenManager);
    }

    /**
     * Pops one turn and undoes its records newest first. Each record's start square is the
     * previous record's landing, so a chain must unwind from its end. For example, records [A to
     * B, B to C] put the piece on B and then on A. Callers check the stack size first, since
     * Stack.pop on an empty stack throws.
     */
    private void undoLastTurn() {
        ArrayList<MoveRecord> lastMove = undoStack.pop();
        for (int i = lastMove.size() - 1; i >= 0; i--) {
            MoveRecord record = lastMove.get(i);
            undoMove(record);
        }
    }

    public void startGame() {
        // Clearing the stage and killing all tweens drops the previous game's board, popups and
        // timelines before new ones are made.
        game.stage.clear();
        game.tweenManager.killAll();
        // The stage gets input first and this screen second, which gives touchUp the undo and
        // watch taps and keyUp the back key.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(game.stage);
        im.addProcessor(this);
        Gdx.input.setInputProcessor(im);

        board = new Board(boardRows, boardColumns);
        game.stage.addActor(board);

        // The static token list is emptied before setup, so pieces from an earlier game do not
        // carry over into pieces.
        TokenPlacer.getTokens().clear();

        // Maps easy to 1, medium to 2 and hard to 3; any other difficulty string gives 4.
        int aiLevel = game.getDifficulty().equals("easy") ? 1 : game.getDifficulty().equals("medium") ? 2 : game.getDifficulty().equals("hard") ? 3 : 4;
        topAi = new ComputerPlayer(Piece.Side.TOP, game.isMarkerLeft(), aiLevel, board);
        bottomMoves = new TokenPlacer(Piece.Side.BOTTOM, !game.isMarkerLeft());
        bottomMoves.setupTokens(board);

        pieces = TokenPlacer.getTokens();

        capturedPieces = new ArrayList<Piece>();

        moveEvaluator = new MoveEvaluatorAdapter();
        // The top side moves first when the marker is not on the left.
        topTurn = !game.isMarkerLeft();

        continuingJump = false;
        gameOver = false;
        inputEnabled = true;

        addBoardListener();

        topGlow.setAlpha(1.0f);
        bottomGlow.setAlpha(1.0f);
        createGlowTweens();

        topKing.setRotation(0);
        bottomKing.setRotation(0);
        createKingSpinTweens();

        tokenSprites = new ArrayList<Sprite>();
        topTokenCount = 0;
        bottomTokenCount = 0;

        // Only scheduled here: the CPU acts after the 0.8 s tween ends, so undoStack and
        // turnMoves, created just below, exist by the time the scheduled move runs.
        if (topTurn && vsCpu) {
            scheduleCpuMove(board);
        }

        undoStack = new Stack<ArrayList<MoveRecord>>();
        turnMoves = new ArrayList<MoveRecord>();
        undoCount = 5;
    }

    /**
     * Slides the from square's actor to the target over 0.26 s, then updates the model, moves the
     * actor back to its origin in 0.01 s, and runs doNextTurn. piece, origin and start coordinates
     * are captured up front because the from square is empty after the swap.
     */
    public void animateMove(final Square from, final Square to, final Move move, final boolean isJump) {

        final Piece piece = from.getPiece();
        final float originX = from.getX(), originY = from.getY();
        final int fromRow = from.getPiece().getRow();
        final int fromCol = from.getPiece().getCol();

        // Move piece
        final Action moveSequence = sequence(moveTo(to.getX(), to.getY(), 0.26f), run(new Runnable() {

            @Override
            public void run() {
                from.setHighlighted(false);
                to.setHighlighted(true);

                to.setPiece(from.getPiece());
                from.setPiece(null);

                piece.setRow(board.rowOf(to));
                piece.setCol(board.colOf(to));

                // A step is recorded with no captured piece, and a jump with the jumped piece. For
                // a jump, the record and the capture bookkeeping must read the jumped square
                // before it is emptied.
                if (!isJump)turnMoves.add(new MoveRecord(piece, null, fromRow, fromCol,to.getPiece().getRow(), to.getPiece().getCol()));

                if (isJump) {

                    turnMoves.add(new MoveRecord(piece, move.getJumpedSquare().getPiece()
                            , fromRow, fromCol,to.getPiece().getRow(), to.getPiece().getCol()));

                    pieces.remove(move.getJumpedSquare().getPiece());
                    capturedPieces.add(move.getJumpedSquare().getPiece());

                    // Add captured sprite
                    addTokenSprite(move.getJumpedSquare().getPiece().getSide(),
                            move.getJumpedSquare().getPiece().isKing());

                    // Remove captured piece
                    move.getJumpedSquare().setPiece(null);
                    move.getJumpedSquare().setHighlighted(false);
                    game.playCaptureSound();
                }

                // Kings
                if (piece.getSide() == Piece.Side.BOTTOM && piece.getRow() == 0) {
                    piece.setKing(true);
                    if (game.isMarkerLeft())
                        piece.setSprite(new Sprite(game.skin.getSprite("game-play-token-3")));
                    else
                        piece.setSprite(new Sprite(game.skin.getSprite("game-play-token-4")));

                } else if (piece.getSide() == Piece.Side.TOP && piece.getRow() == 7) {
                    piece.setKing(true);
                    if (game.isMarkerLeft())
                        piece.setSprite(new Sprite(game.skin.getSprite("game-play-token-4")));
                    else
                        piece.setSprite(new Sprite(game.skin.getSprite("game-play-token-3")));
                }
            }
        }));

        // Runs after the slide. A jump with one follow-up is played at once by calling animateMove
        // again, so the chain stays in one turn and turnMoves keeps growing, even for a human
        // player. Several follow-ups are scored on top's turn or left for a tap on bottom's. A
        // step, or a jump with no follow-up, ends the turn.
        final Runnable doNextTurn = new Runnable() {

            @Override
            public void run() {
                clearHighlights();

                if (isJump) {
                    // Check if we can jump again
                    ArrayList<Move> jumps = piece.getJumps(board, piece, piece.getRow(), piece.getCol());
                    if (jumps.size() > 0) {
                        if (jumps.size() == 1) {
                            Move singleMove = jumps.get(0);
                            board.squares[piece.getRow()][piece.getCol()].setDrawable(null);
                            animateMove(board.squares[piece.getRow()][piece.getCol()], board.squares[singleMove.toRow][singleMove.toCol], singleMove, singleMove.isJump());
                        } else {
                            // With several follow-ups on top's turn (in two-player games too),
                            // each one is scored on a board copy. A result of ADDITIONAL_MOVE adds
                            // 10 to the score, and the first highest score, the best for top, is
                            // played.
                            if (topTurn) {
                                ArrayList<Double> moveScores = new ArrayList<Double>();
                                for (int i = 0; i < jumps.size(); i++) {
                                    Move testMove = jumps.get(i);
                                    Board newBoard = board.copyBoard(board);
                                    Board.MoveResult result = newBoard.applyMove(newBoard, testMove, Piece.Side.TOP);
                                    double moveValue = result == Board.MoveResult.ADDITIONAL_MOVE ? topAi.evaluate(newBoard) + 10 : topAi.evaluate(newBoard);
                                    moveScores.add(moveValue);
                                }
                                // Apply best move
                                int maxDecision = moveScores.indexOf(Collections.max(moveScores));
                                Move bestMove = jumps.get(maxDecision);
                                animateMove(board.squares[bestMove.fromRow][bestMove.fromCol], board.squares[bestMove.toRow][bestMove.toCol], bestMove, bestMove.isJump());
                            } else {
                                clearHighlights();
                                highlightMoves(to, true);
                                // Set jump flag so we can only attack either and not move
                                continuingJump = true;
                                inputEnabled = true;
                            }
                        }
                    } else {
                        // Reset selected piece and turn
                        ArrayList<MoveRecord> arrayClone = new ArrayList<MoveRecord>();
                        // A copy is pushed because turnMoves is cleared and reused right after.
                        arrayClone.addAll(turnMoves);

                        undoStack.push(arrayClone);
                        turnMoves.clear();

                        selectedPiece = null;
                        topTurn = !topTurn;
                        inputEnabled = true;
                        clearHighlights();
                        highlightAvailableMoves();

                        if (topTurn && vsCpu) {
                            scheduleCpuMove(board);
                        }
                    }
                } else {
                    // Reset selected piece
                    ArrayList<MoveRecord> arrayClone = new ArrayList<MoveRecord>();
                    arrayClone.addAll(turnMoves);
                    undoStack.push(arrayClone);
                    turnMoves.clear();

                    selectedPiece = null;
                    topTurn = !topTurn;
                    inputEnabled = true;
                    clearHighlights();
                    highlightAvailableMoves();

                    if (topTurn && vsCpu) {
                        scheduleCpuMove(board);
                    }
                }
            }
        };

        // The sequence runs on the from square, so every square change and the next turn happen
        // only after the slide finishes.
        from.addAction(sequence(moveSequence, moveTo(originX, originY, 0.01f), run(doNextTurn)));
    }

    /**
     * Two 0.2 s tweens run first, so the winner popup opens about 0.4 s after the loss is found.
     * Both arguments are passed straight to the popup.
     */
    public void showWinner(final boolean whiteWins, final String winnerName) {
        Timeline pulse = Timeline.createSequence();
        pulse.push(Tween.to(background, 3, 0.2f).target(1.001f, 1.001f));
        pulse.push(Tween.to(background, 3, 0.2f).target(1f, 1f));
        pulse.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> originalTween) {
                new WinnerPopup(game, whiteWins, winnerName).show(game.stage);
            }
        });
        pulse.start(game.tweenManager);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Escape or the back key open the quit dialog
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            // Returns false even after opening the dialog; this screen is the last processor in
            // the multiplexer.
            new QuitDialog(game).show(game.stage);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Draw order puts the captured icons above the scene and the undo or watch button above
        // everything else.
        drawScene(game.batch);

        for (Sprite sprite : tokenSprites) {
            sprite.draw(game.batch);
        }

        // With undo disabled in the game settings, neither button is drawn.
        if (!game.isUndoEnabled()) return;

        if (undoCount > 0) {
            undoButton.draw(game.batch);
            game.font30.setColor(Color.valueOf("#f9e79f"));
            game.font20.setColor(Color.valueOf("#f9e79f"));
            // Draws the remaining undo count beside the Undo label, both in the same pale yellow.
            game.font30.draw(game.batch, "" + undoCount, 566, 315);
            game.font20.draw(game.batch, "Undo", 592, 311);
        } else {
            watchButton.draw(game.batch);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {

        // With the marker not on the left, the white avatar goes to the bottom and both avatars
        // are flipped horizontally. The king icons swap sides with them.
        if (game.isMarkerLeft()) {
            bottomAvatar = new Sprite(game.skin.getSprite("black-player"));
            topAvatar = new Sprite(game.skin.getSprite("white-player"));
            topKing = new Sprite(game.skin.getSprite("king-black"));
            bottomKing = new Sprite(game.skin.getSprite("king-white"));
        } else {
            bottomAvatar = new Sprite(game.skin.getSprite("white-player"));
            bottomAvatar.setFlip(true, false);
            topAvatar = new Sprite(game.skin.getSprite("black-player"));
            topAvatar.setFlip(true, false);
            bottomKing = new Sprite(game.skin.getSprite("king-black"));
            topKing = new Sprite(game.skin.getSprite("king-white"));
        }

        topAvatar.setPosition(460, 1100);
        bottomAvatar.setPosition(20, 130);
        topKing.setPosition(607, 1148);
        bottomKing.setPosition(62, 180);

        // The labels and the player label's position differ between CPU and two-player games; the
        // opponent label stays at one spot.
        if (vsCpu) {
            opponentLabel = new Sprite(game.skin.getSprite("cpu-gameplay"));
            playerLabel = new Sprite(game.skin.getSprite("you"));
            playerLabel.setPosition(55, 98);
        } else {
            opponentLabel = new Sprite(game.skin.getSprite("player-2"));
            playerLabel = new Sprite(game.skin.getSprite("player1"));
            playerLabel.setPosition(15, 95);
        }
        opponentLabel.setPosition(558, 1064);

        // A new game starts on every show; the game is told afterwards, once the board and tweens
        // exist.
        startGame();
        game.onGameScreenShown();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Check for undo/watch tap
        Vector3 screenToWorld = new Vector3();
        screenToWorld.set(screenX, screenY, 0);
        game.camera.unproject(screenToWorld);
        // Both buttons share one rectangle, so a tap there checks undo first and then watch.
        if (undoButton.getBoundingRectangle().contains(screenToWorld.x, screenToWorld.y)) {
            if (game.isUndoEnabled()) {
                // Against the CPU, two turns must exist (the CPU reply and the player's move). In
                // two-player games one is enough. Undo is refused while a move, a choice of
                // follow-up jumps, the computer's turn or the end-of-game sequence is running.
                if (undoCount > 0 && (undoStack.size() > 1 || (!vsCpu && undoStack.size() > 0)) && !gameOver
                        && inputEnabled && !continuingJump && !(vsCpu && topTurn)) {
                    game.playClick();
                    // Against the CPU, two pops undo the CPU reply and then the player's move, and
                    // topTurn stays as it was. In two-player games one pop is undone and the turn
                    // is flipped back. For example, with undoCount 5 and two turns stacked against
                    // the CPU, both turns go and 4 undos remain.
                    if (vsCpu) {
                        undoLastTurn();
                        undoLastTurn();
                    } else {
                        undoLastTurn();
                        topTurn = !topTurn;
                    }
                    undoCount--;

                    clearHighlights();
                    highlightAvailableMoves();
                    if (undoCount == 0) {
                        // At zero the watch button is dimmed to 0.6 alpha.
                        watchButton.setAlpha(0.6f);
                    }
                    // The tap that uses the last undo does not also reach the watch button.
                    return false;
                } else {
                    // The toast appears only when undos remain but the other conditions fail.
                    if (undoCount > 0) {
                        Toast.show("Sorry, No History Found!", 2000).activate();
                    }
                }
            }
        }

        if (watchButton.getBoundingRectangle().contains(screenToWorld.x, screenToWorld.y)) {
            // The watch button works only when undos are used up and a rewarded ad can be shown.
            if (game.isUndoEnabled() && undoCount == 0) {
                if (game.canShowRewardedAd()) {
                    game.playClick();
                    new UndoAdPopup(game).show(game.stage);
                }
            }
        }
        return false;
    }

    /**
     * Turns board taps into selections and moves. The bottom branch runs on the bottom side's
     * turn; the top branch runs only in two-player games. Every tapped actor is treated as a
     * Square.
     */
    class BoardClickListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            ArrayList<Move> jumpMoves;
            Move jumpMove;
            Square targetSquare;
            Piece targetPiece;

            if (!topTurn && inputEnabled) {
                targetSquare = (Square) event.getTarget();
                targetPiece = targetSquare.getPiece();

                if (!continuingJump) {
                    ArrayList<Piece> movablePieces = bottomMoves.selectMovable(board, pieces, Piece.Side.BOTTOM);

                    // A tap on an opponent piece flashes it, unless the piece is marked color-1 as
                    // a capture target. The flash would clear that mark.
                    if (targetPiece != null && targetPiece.getSide() == Piece.Side.TOP) {
                        // Flash if invalid
                        if (targetSquare.getDrawable() == game.skin.getDrawable("color-1")) return;
                        flashSquare(targetSquare);
                        return;
                    }

                    if (selectedPiece == null) {
                        // No piece selected
                        if (targetSquare.isHighlighted() && movablePieces.contains(targetPiece)) {
                            // Select piece, highlight jumps
                            selectedPiece = targetPiece;
                            clearHighlights();
                            highlightAvailableMoves();
                            if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                highlightMoves(targetSquare, false);
                            }
                            return;
                        }

                        if (targetSquare.isHighlighted() && !movablePieces.contains(targetPiece)) {
                            // Highlighted but cannot move
                            clearHighlights();
                            highlightAvailableMoves();
                            if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                highlightMoves(targetSquare, false);
                            }
                            return;
                        }
                    } else {
                        if (targetPiece == selectedPiece) {
                            // Same piece selected, ignore
                        } else if (targetSquare.isHighlighted()) {
                            if (movablePieces.contains(targetPiece)) {
                                // New piece selected (same side)
                                selectedPiece = targetPiece;
                                clearHighlights();
                                highlightAvailableMoves();
                                if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                    highlightMoves(targetSquare, false);
                                }
                                return;
                            } else {
                                // Piece that cannot move, deselect
                                selectedPiece = null;
                                clearHighlights();
                                highlightAvailableMoves();
                                if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                    highlightMoves(targetSquare, false);
                                }
                            }
                        } else {
                            // Move selected piece to an empty square
                            // Check if it is a valid move
                            jumpMoves = new ArrayList<Move>();
                            // With mandatory capture, the candidate list holds only the selected
                            // piece's jumps if it has any. Otherwise it holds both jumps and
                            // steps.
                            if (game.isMandatoryCapture()) {
                                jumpMoves = selectedPiece.getJumps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol());
                            }
                            if (jumpMoves.size() == 0 || !game.isMandatoryCapture()) {
                                jumpMoves.addAll(selectedPiece.getJumps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol()));
                                jumpMoves.addAll(selectedPiece.getSteps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol()));
                            }
                            for (int i = 0; i < jumpMoves.size(); i++) {
                                jumpMove = jumpMoves.get(i);
                                // The target must carry a drawable and match a candidate's landing
                                // square. Chain squares painted further along a capture path match
                                // no candidate, so they are refused.
                                if (targetSquare.getDrawable() != null
                                        && board.rowOf(targetSquare) == jumpMove.toRow
                                        && board.colOf(targetSquare) == jumpMove.toCol) {
                                    // Input stays off until doNextTurn opens it again, so taps
                                    // during the animation are ignored.
                                    inputEnabled = false;
                                    // Valid
                                    Square startSquare = board.squares[selectedPiece.getRow()][selectedPiece.getCol()];
                                    startSquare.setDrawable(null);

                                    game.playMoveSound();
                                    // Whether this is a jump is decided by the row distance. For
                                    // example, a move from row 5 to row 3 is a jump.
                                    animateMove(board.squares[selectedPiece.getRow()][selectedPiece.getCol()], targetSquare, jumpMove, isJumpDistance(selectedPiece.getRow(), board.rowOf(targetSquare)));
                                }
                            }
                        }
                        return;
                    }

                } else {
                    // In a continuation, an unoccupied square with a drawable is accepted where one
                    // of the selected piece's jumps lands, and a new Move is built to it.
                    if (!targetSquare.isHighlighted()) {
                        // Move to jump square
                        if (targetSquare.getDrawable() != null && isJumpTarget(selectedPiece, targetSquare)) {
                            // Null drawable means it cannot be moved to
                            inputEnabled = false;
                            jumpMove = new Move(selectedPiece.getRow(), selectedPiece.getCol(),
                                    board.rowOf(targetSquare), board.colOf(targetSquare));
                            Square startSquare = board.squares[selectedPiece.getRow()][selectedPiece.getCol()];
                            startSquare.setDrawable(null);
                            // Cleared before the animation; doNextTurn sets it again if another
                            // choice of jumps follows.
                            continuingJump = false;

                            game.playMoveSound();
                            animateMove(board.squares[selectedPiece.getRow()][selectedPiece.getCol()], targetSquare, jumpMove, isJumpDistance(selectedPiece.getRow(), board.rowOf(targetSquare)));
                        }
                    }
                }
            } else {
                // Against the CPU, or while a move is animating, taps on top's turn are ignored.
                if (vsCpu || !inputEnabled) return;
                // Top turn
                targetSquare = (Square) event.getTarget();
                targetPiece = targetSquare.getPiece();

                if (!continuingJump) {
                    ArrayList<Piece> movablePieces = bottomMoves.selectMovable(board, pieces, Piece.Side.TOP);
                    if (targetPiece != null && targetPiece.getSide() == Piece.Side.BOTTOM) {
                        // Invalid
                        if (targetSquare.getDrawable() == game.skin.getDrawable("color-1")) {
                            return;
                        }
                        flashSquare(targetSquare);
                        return;
                    }
                    if (selectedPiece == null) {
                        // No piece selected
                        if (targetSquare.isHighlighted() && movablePieces.contains(targetPiece)) {
                            // Select piece, highlight jumps
                            selectedPiece = targetPiece;
                            clearHighlights();
                            highlightAvailableMoves();
                            if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                highlightMoves(targetSquare, false);
                            }
                            return;
                        } else if (targetSquare.isHighlighted() && !movablePieces.contains(targetPiece)) {
                            // Highlighted but cannot move
                            clearHighlights();
                            highlightAvailableMoves();
                            if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                highlightMoves(targetSquare, false);
                            }
                            return;
                        }
                    } else {
                        if (targetPiece == selectedPiece) {
                            // Same piece selected, ignore
                        } else if (targetSquare.isHighlighted()) {
                            if (movablePieces.contains(targetPiece)) {
                                // New piece selected (same side)
                                selectedPiece = targetPiece;
                                clearHighlights();
                                highlightAvailableMoves();
                                if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                    highlightMoves(targetSquare, false);
                                }
                                return;
                            } else {
                                // Piece that cannot move, deselect
                                selectedPiece = null;
                                clearHighlights();
                                highlightAvailableMoves();
                                if (targetPiece != null && movablePieces.contains(targetPiece)) {
                                    highlightMoves(targetSquare, false);
                                }
                            }
                        } else {
                            // Move selected piece to an empty square
                            // Check if it is a valid move
                            jumpMoves = new ArrayList<Move>();
                            if (game.isMandatoryCapture()) {
                                jumpMoves = selectedPiece.getJumps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol());
                            }
                            if (jumpMoves.size() == 0 || !game.isMandatoryCapture()) {
                                jumpMoves.addAll(selectedPiece.getJumps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol()));
                                jumpMoves.addAll(selectedPiece.getSteps(board, selectedPiece, selectedPiece.getRow(), selectedPiece.getCol()));
                            }
                            for (int i = 0; i < jumpMoves.size(); i++) {
                                jumpMove = jumpMoves.get(i);
                                if (targetSquare.getDrawable() != null && board.rowOf(targetSquare) == jumpMove.toRow
                                        && board.colOf(targetSquare) == jumpMove.toCol) {
                                    inputEnabled = false;
                                    // Valid
                                    Square startSquare = board.squares[selectedPiece.getRow()][selectedPiece.getCol()];
                                    startSquare.setDrawable(null);

                                    game.playMoveSound();
                                    animateMove(board.squares[selectedPiece.getRow()][selectedPiece.getCol()], targetSquare, jumpMove, isJumpDistance(selectedPiece.getRow(), board.rowOf(targetSquare)));
                                }
                            }
                        }
                        return;
                    }

                } else {
                    // Move to jump square
                    if (!targetSquare.isHighlighted()) {
                        if (targetSquare.getDrawable() != null && isJumpTarget(selectedPiece, targetSquare)) {
                            // Null drawable means it cannot be moved to
                            inputEnabled = false;
                            jumpMove = new Move(selectedPiece.getRow(), selectedPiece.getCol(),
                                    board.rowOf(targetSquare), board.colOf(targetSquare));
                            Square startSquare = board.squares[selectedPiece.getRow()][selectedPiece.getCol()];
                            startSquare.setDrawable(null);
                            continuingJump = false;

                            game.playMoveSound();
                            animateMove(board.squares[selectedPiece.getRow()][selectedPiece.getCol()], targetSquare, jumpMove, isJumpDistance(selectedPiece.getRow(), board.rowOf(targetSquare)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Tween callback that sets the top king's rotation back to 0.
     */
    class TopKingSpinEnd implements TweenCallback {

        @Override
        public void onEvent(int type, BaseTween<?> originalTween) {
            topKing.setRotation(0);
        }
    }

    /**
     * Tween callback that sets the bottom king's rotation back to 0.
     */
    class BottomKingSpinEnd implements TweenCallback {

        @Override
        public void onEvent(int type, BaseTween<?> originalTween) {
            bottomKing.setRotation(0);
        }
    }

    /**
     * Adapts MoveMaker to the computer player, calling topAi.makeMove with the screen's board
     * field and returning its result.
     */
    class MoveEvaluatorAdapter implements MoveMaker {
        @Override
        public Board.MoveResult makeMove(Board b) {
            return topAi.makeMove(board);
        }
    }
}
