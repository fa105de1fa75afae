package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import elnoren.studio.checker.CheckersGame;

/**
 * Places one side's pieces and lists the pieces and moves that side may use. The piece list is
 * static, so every placer and every setupTokens call share one list and append to it.
 */
public class TokenPlacer {

    private CheckersGame game;
    private Piece.Side side;
    private boolean isWhite;
    /**
     * All tokens on the board
     */
    private static ArrayList<Piece> tokens = new ArrayList<>();

    /**
     * Token placer assists in moves of pieces
     *
     * @param side    I.E TOP/BOTTOM
     * @param isWhite White/Black
     */
    public TokenPlacer(Piece.Side side, boolean isWhite) {
        // The running application listener must be a CheckersGame, or this cast throws
        // ClassCastException.
        game = (CheckersGame) Gdx.app.getApplicationListener();
        this.side = side;
        this.isWhite = isWhite;
    }

    /**
     * Token placer assists in moving of pieces and places the tokens on the board
     *
     * @param side    I.E TOP/BOTTOM
     * @param isWhite White/Black
     * @param board   Board to place the tokens on
     */
    TokenPlacer(Piece.Side side, boolean isWhite, Board board) {
        game = (CheckersGame) Gdx.app.getApplicationListener();
        this.side = side;
        this.isWhite = isWhite;
        // Places this side's pieces right away. setupTokens reads game.gameplayScreen and
        // game.skin, so both must already be set.
        setupTokens(board);
    }

    /**
     * Get all tokens on the scene
     *
     * @return Current tokens on the scene
     */
    public static ArrayList<Piece> getTokens() {
        // Returns the live shared list, not a copy, so changes made through it reach every caller.
        return tokens;
    }

    /**
     * Get all selected movable pieces from side
     *
     * @param side Top or bottom
     * @return Returns pieces that are eligible for movement
     */
    public ArrayList<Piece> selectMovable(Board board, ArrayList<Piece> tokens, Piece.Side side) {
        // Under forced jumps the result holds only pieces that can jump, if any exist. If none
        // can, it falls back to every piece of the side with a step or a jump. Without forced
        // jumps it is always that second set. The tokens argument is scanned, not the static list.
        // A side that is neither TOP nor BOTTOM gives an empty list.
        ArrayList<Piece> movable = new ArrayList<>();

        // Get selected tokens
        if (side == Piece.Side.BOTTOM) {
            //Check for jumps
            if (game.isMandatoryCapture()) {
                for (int i = 0; i < tokens.size(); i++) {
                    Piece piece = tokens.get(i);
                    // Add to selected
                    if (piece.getSide() == Piece.Side.BOTTOM) {
                        ArrayList<Move> jumps = piece.getJumps(board, piece, piece.getRow(), piece.getCol());

                        if (jumps.size() > 0) {
                            movable.add(piece);
                        }
                    }
                }
            }

            //Check for steps
            if (movable.size() == 0 || !game.isMandatoryCapture()) {
                // Reached when jumps are optional, or when they are forced but no piece of this
                // side can jump.
                for (int i = 0; i < tokens.size(); i++) {
                    Piece piece = tokens.get(i);
                    // Add to selected
                    if (piece.getSide() == Piece.Side.BOTTOM) {
                        ArrayList<Move> steps = piece.getSteps(board, piece, piece.getRow(), piece.getCol());
                        ArrayList<Move> jumps = piece.getJumps(board, piece, piece.getRow(), piece.getCol());

                        // Pieces whose only option is a jump are kept too, which matters when
                        // jumps are optional.
                        if (steps.size() > 0 || jumps.size() > 0) {
                            movable.add(piece);
                        }
                    }
                }
            }
        }

        //TOP
        if (side == Piece.Side.TOP) {
            // Mirrors the BOTTOM branch for TOP pieces, with the same fallback.
            if (game.isMandatoryCapture()) {
                for (int i = 0; i < tokens.size(); i++) {
                    Piece piece = tokens.get(i);
                    // Add to selected
                    if (piece.getSide() == Piece.Side.TOP) {
                        ArrayList<Move> jumps = piece.getJumps(board, piece, piece.getRow(), piece.getCol());

                        if (jumps.size() > 0) {
                            movable.add(piece);
                        }
                    }
                }
            }
            if (movable.size() == 0 || !game.isMandatoryCapture()) {
                for (int i = 0; i < tokens.size(); i++) {
                    Piece piece = tokens.get(i);
                    // Add to selected
                    if (piece.getSide() == Piece.Side.TOP) {
                        ArrayList<Move> steps = piece.getSteps(board, piece, piece.getRow(), piece.getCol());
                        ArrayList<Move> jumps = piece.getJumps(board, piece, piece.getRow(), piece.getCol());

                        if (steps.size() > 0 || jumps.size() > 0) {
                            movable.add(piece);
                        }
                    }
                }
            }
        }

        return movable;
    }

    /**
     * Get side
     *
     * @return token placer side
     */
    Piece.Side getSide() {
        return side;
    }

    /**
     * Collect all moves from board according to side
     *
     * @param board  Board containing piece locations
     * @param side   Top or bottom
     * @param tokens Tokens for current side on the board
     * @return Returns a collection of possible moves for the player. Either all steps or all jumps if available
     */
    ArrayList<Move> collectMoves(Board board, ArrayList<Piece> tokens, Piece.Side side) {
        ArrayList<Piece> movable;
        // side is then narrowed to TOP or BOTTOM; anything else, null included, counts as BOTTOM.
        ArrayList<Move> moves = new ArrayList<>();
        // Get selected pieces
        side = (side == Piece.Side.TOP) ? Piece.Side.TOP : Piece.Side.BOTTOM;
        movable = selectMovable(board, tokens, side);

        // For each piece its jumps are added before its steps, so they always come first for that
        // piece.
        for (int i = 0; i < movable.size(); i++) {
            Piece piece = movable.get(i);
            // Grab moves
            // If jumps are mandatory only collect jumps
            if (game.isMandatoryCapture())
                moves.addAll(piece.getJumps(board, piece, piece.getRow(), piece.getCol()));
            // Otherwise collect jumps and steps
            else {
                // Add jumps
                moves.addAll(piece.getJumps(board, piece, piece.getRow(), piece.getCol()));
                // Add Steps
                ArrayList<Move> steps = piece.getSteps(board, piece, piece.getRow(), piece.getCol());
                moves.addAll(steps);
            }
        }

        // If no moves, add steps
        if (moves.size() == 0) {
            // Only forced-jump mode gets here with movable pieces. In that case movable holds
            // step-only pieces, the jump pass found nothing, and their steps are added. An empty
            // result means the side has no move.
            for (int i = 0; i < movable.size(); i++) {
                Piece piece = movable.get(i);
                moves.addAll(piece.getSteps(board, piece, piece.getRow(), piece.getCol()));
            }
        }

        return moves;
    }

    /**
     * Prepare pieces on the board according to the side
     */
    public void setupTokens(Board board) {
        // Place top tokens
        if (side == Piece.Side.TOP)
            if (isWhite) {
                // The top side fills rows 0 up to (boardRows - 2) / 2, exclusive. With 8 rows that
                // is rows 0 to 2, which leaves rows 3 and 4 empty between the sides.
                for (int i = 0; i < ((game.gameplayScreen.boardRows - 2) / 2); i++)
                    for (int j = 0; j < game.gameplayScreen.boardColumns; j++)
                        if (i % 2 == 0) {
                            // Skip even columns
                            if (j % 2 == 0)
                                continue;
                            // Pieces go on squares where row plus column is odd: even rows take
                            // odd columns and odd rows take even columns. For example, row 0 gets
                            // columns 1, 3, 5 and 7 on an 8-wide board. Each piece gets its own
                            // Sprite built from the skin's.
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.WHITE, Piece.Side.TOP,
                                    new Sprite(game.skin.getSprite("game-play-token-2"))));
                            // The list receives the very piece just stored in the square, so the
                            // board and the list refer to the same objects.
                            tokens.add(board.squares[i][j].getPiece());
                            // Every occupied starting square is highlighted.
                            board.squares[i][j].setHighlighted(true);
                        } else {
                            // Skip odd columns
                            if (j % 2 != 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.WHITE, Piece.Side.TOP,
                                    new Sprite(game.skin.getSprite("game-play-token-2"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        }
            } else {
                // Same layout as the white branch, with the black piece sprite.
                for (int i = 0; i < ((game.gameplayScreen.boardRows - 2) / 2); i++)
                    for (int j = 0; j < game.gameplayScreen.boardColumns; j++)
                        if (i % 2 == 0) {
                            // Skip even columns
                            if (j % 2 == 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.BLACK, Piece.Side.TOP,
                                    new Sprite(game.skin.getSprite("game-play-token"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        } else {
                            // Skip odd columns
                            if (j % 2 != 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.BLACK, Piece.Side.TOP,
                                    new Sprite(game.skin.getSprite("game-play-token"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        }
            }
            // Place bottom tokens
        else {
            if (isWhite) {
                // Bottom rows start two rows after the top block ends. With 8 rows, position is 3
                // and the bottom fills rows 5 to 7.
                int position = (game.gameplayScreen.boardRows - 2) / 2;
                for (int i = position + 2; i < game.gameplayScreen.boardRows; i++)
                    for (int j = 0; j < game.gameplayScreen.boardColumns; j++)
                        if (i % 2 == 0) {
                            // Skip even columns
                            if (j % 2 == 0)
                                continue;
                            // Same square parity as the top side. For example, row 5 gets columns
                            // 0, 2, 4 and 6 on an 8-wide board.
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.WHITE, Piece.Side.BOTTOM,
                                    new Sprite(game.skin.getSprite("game-play-token-2"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        } else {
                            // Skip odd columns
                            if (j % 2 != 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.WHITE, Piece.Side.BOTTOM,
                                    new Sprite(game.skin.getSprite("game-play-token-2"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        }
            } else {
                // Same rows and squares as the white bottom branch.
                int position = (game.gameplayScreen.boardRows - 2) / 2;
                for (int i = position + 2; i < game.gameplayScreen.boardRows; i++)
                    for (int j = 0; j < game.gameplayScreen.boardColumns; j++)
                        if (i % 2 == 0) {
                            // Skip even columns
                            if (j % 2 == 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.BLACK, Piece.Side.BOTTOM,
                                    new Sprite(game.skin.getSprite("game-play-token"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        } else {
                            // Skip odd columns
                            if (j % 2 != 0)
                                continue;
                            board.squares[i][j].setPiece(new Piece(false, i, j, Piece.Color.BLACK, Piece.Side.BOTTOM,
                                    new Sprite(game.skin.getSprite("game-play-token"))));
                            tokens.add(board.squares[i][j].getPiece());
                            board.squares[i][j].setHighlighted(true);
                        }
            }
        }
    }
}
