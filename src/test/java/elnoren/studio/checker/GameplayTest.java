/*
 * Plays checkers on the headless game through the real tap path and checks board contents,
 * highlight marks, scores, undo and dialogs. Each test enters the gameplay screen with startGame,
 * then reshapes the opening position with put, remove and removeAllBut, which change squares
 * without playing a move. Moves are two taps, select then target, and frames are stepped or waited
 * on so animations and the computer's turn finish before assertions. Row 0 is the top side's back
 * row, and private state is read by reflection through field.
 */
package elnoren.studio.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.util.List;

import elnoren.studio.checker.board.Piece;
import elnoren.studio.checker.board.Square;
import elnoren.studio.checker.board.TokenPlacer;
import elnoren.studio.checker.dialog.QuitDialog;
import elnoren.studio.checker.dialog.UndoAdPopup;
import elnoren.studio.checker.dialog.WinnerPopup;
import elnoren.studio.checker.screen.GameplayScreen;
import elnoren.studio.checker.toast.Toast;

/**
 * Games played as a player plays them. The player plays black, at the bottom, and moves first.
 */
public class GameplayTest extends HeadlessGame {

    static GameplayScreen screen() {
        return game.gameplayScreen;
    }

    /**
     * Reads the gameplay board's grid directly, indexed row first, then column.
     */
    static Square square(int row, int col) {
        return screen().board.squares[row][col];
    }

    /**
     * vsCpu is set before setScreen, so the screen is already in that mode when it is shown; five
     * frames let it settle.
     */
    static void startGame(boolean vsCpu) {
        screen().vsCpu = vsCpu;
        game.setScreen(screen());
        frames(5);
    }

    /**
     * Sets the piece on from down on to, as a position is set up, not as a move.
     */
    static void put(int fromRow, int fromCol, int toRow, int toCol) {
        // The piece's own row and col are updated along with the squares, so piece and board
        // agree; no turn passes and nothing enters the undo history. The from square must hold a
        // piece, or piece.setRow throws.
        Piece piece = square(fromRow, fromCol).getPiece();
        square(fromRow, fromCol).setPiece(null);
        square(fromRow, fromCol).setHighlighted(false);
        square(toRow, toCol).setPiece(piece);
        square(toRow, toCol).setHighlighted(true);
        piece.setRow(toRow);
        piece.setCol(toCol);
    }

    /**
     * The piece also leaves the token list, so checks such as 24 tokens after a restart count only
     * pieces on the board.
     */
    static void remove(int row, int col) {
        TokenPlacer.getTokens().remove(square(row, col).getPiece());
        square(row, col).setPiece(null);
        square(row, col).setHighlighted(false);
    }

    /**
     * keptSquares holds row, col pairs, so (BOTTOM, 7, 2) keeps only the bottom piece on row 7,
     * column 2; an odd count of numbers throws at keptSquares[i + 1].
     */
    static void removeAllBut(Piece.Side side, int... keptSquares) {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                Piece piece = square(row, col).getPiece();
                boolean kept = false;
                for (int i = 0; i < keptSquares.length; i += 2) {
                    kept |= keptSquares[i] == row && keptSquares[i + 1] == col;
                }
                if (piece != null && piece.getSide() == side && !kept) remove(row, col);
            }
        }
    }

    static Drawable mark(String color) {
        return game.skin.getDrawable(color);
    }

    /**
     * Each tap steps 20 frames, so the selection marks are in place before the target is tapped.
     */
    static void move(int fromRow, int fromCol, int toRow, int toCol) {
        tap(square(fromRow, fromCol));
        tap(square(toRow, toCol));
    }

    /**
     * Taps world point (625, 303), counted with y up, where the undo control is tapped.
     */
    static void tapUndo() {
        tap(625, 303);
    }

    /**
     * Reads Toast's static toasts Array and the message of its newest entry; with no toast shown,
     * peek on the empty Array throws.
     */
    static String lastToast() throws Exception {
        Array<?> toasts = (Array<?>) field(Toast.class, "toasts");
        return (String) field(toasts.peek(), "message");
    }

    @Test
    public void selectingMarksTheMovablePieceItsMovesAndTheOthersFlashesOpponentsAndSkipsBlocked() {
        startGame(false);
        // The stage takes y-down screen coordinates, so 1280 - 1000 hits world point (100, 1000),
        // the opponent's piece on square 0, 1, which is marked color-1 for under 20 frames.
        game.stage.touchDown(100, 1280 - 1000, 0, 0);
        game.stage.touchUp(100, 1280 - 1000, 0, 0);
        frames(1);
        assertSame(mark("color-1"), square(0, 1).getDrawable());
        frames(20);
        assertNull(square(0, 1).getDrawable());

        // A back-row piece with no free square ahead gets no mark when tapped.
        tap(square(7, 0));
        assertNull(square(7, 0).getDrawable());
        // An empty square tapped with nothing selected moves nothing.
        tap(square(4, 1));
        assertNotNull(square(5, 0).getPiece());

        // The selected piece and its target take color-2, while the other piece that could move
        // takes color-3.
        tap(square(5, 0));
        assertSame(mark("color-2"), square(5, 0).getDrawable());
        assertSame(mark("color-2"), square(4, 1).getDrawable());
        assertSame(mark("color-3"), square(5, 2).getDrawable());
    }

    @Test
    public void aStepMovesThePieceAndPassesTheTurnWithGlowAndKingSpin() throws Exception {
        startGame(false);
        move(5, 0, 4, 1);
        assertNull(square(5, 0).getPiece());
        assertEquals(Piece.Side.BOTTOM, square(4, 1).getPiece().getSide());
        frames(5);
        // After the bottom side moves, the top king sprite rotates and the bottom one stays still.
        assertNotEquals(0, ((Sprite) field(screen(), "topKing")).getRotation(), 0);
        assertEquals(0, ((Sprite) field(screen(), "bottomKing")).getRotation(), 0);

        move(2, 1, 3, 0);
        assertEquals(Piece.Side.TOP, square(3, 0).getPiece().getSide());
    }

    @Test
    public void captureOffersOnlyJumpsWhileMandatoryAndTraysTheCapturedPiece() throws Exception {
        startGame(false);
        // A mock sound lets the test verify that the capture sound played; sound is on because the
        // preferences were cleared.
        game.tokenCutSound = mock(Sound.class);
        // The top piece on 4, 3 sits diagonally in front of 5, 2 with 3, 4 empty behind it, so a
        // jump is open.
        put(2, 3, 4, 3);
        tap(square(5, 2));
        // While capture is mandatory, the piece to be taken is marked color-1 and the landing
        // square color-2, the step to 4, 1 gets no mark, and other pieces cannot be selected.
        assertSame(mark("color-1"), square(4, 3).getDrawable());
        assertSame(mark("color-2"), square(3, 4).getDrawable());
        assertNull(square(4, 1).getDrawable());
        tap(square(5, 0));
        assertNull(square(5, 0).getDrawable());

        // The setting is read on the next selection, so switching it mid-game makes the plain step
        // selectable again.
        game.setMandatoryCapture(false);
        tap(square(5, 2));
        assertSame(mark("color-2"), square(4, 1).getDrawable());
        tap(square(3, 4));
        assertNull(square(4, 3).getPiece());
        assertEquals(Piece.Side.BOTTOM, square(3, 4).getPiece().getSide());
        // The captured piece goes to the tray as one sprite, leaving 23 tokens on the board.
        assertEquals(1, ((List<?>) field(screen(), "tokenSprites")).size());
        assertEquals(23, TokenPlacer.getTokens().size());
        verify(game.tokenCutSound).play();
    }

    @Test
    public void aSingleFollowUpJumpIsPlayedAtOnceAndOfSeveralThePlayerPicks() {
        startGame(false);
        // Taking 4, 3 lands on 3, 4, from where the only further jump is over 2, 5 to the emptied
        // 1, 6, so it is played without a tap.
        put(2, 3, 4, 3);
        remove(1, 6);
        move(5, 2, 3, 4);
        frames(20);
        assertEquals(Piece.Side.BOTTOM, square(1, 6).getPiece().getSide());
        assertNull(square(2, 5).getPiece());

        startGame(false);
        move(5, 6, 4, 7);
        move(2, 7, 3, 6);
        put(2, 1, 4, 3);
        remove(1, 2);
        remove(1, 6);
        // Landing on 3, 4 now opens jumps over 2, 3 to 1, 2 and over 2, 5 to 1, 6, so both
        // landings are marked and the piece waits for the player's choice.
        move(5, 2, 3, 4);
        assertEquals(Piece.Side.BOTTOM, square(3, 4).getPiece().getSide());
        assertSame(mark("color-2"), square(1, 2).getDrawable());
        assertSame(mark("color-2"), square(1, 6).getDrawable());
        // An undo tap while the choice is open uses up no undo, and the count stays at 5.
        tapUndo();
        assertEquals(5, screen().undoCount);
        tap(square(1, 6));
        assertEquals(Piece.Side.BOTTOM, square(1, 6).getPiece().getSide());
        assertNull(square(2, 5).getPiece());
        assertNotNull(square(2, 3).getPiece());

        startGame(false);
        removeAllBut(Piece.Side.BOTTOM, 7, 2);
        put(2, 1, 6, 3);
        put(1, 2, 4, 3);
        put(2, 5, 4, 5);
        removeAllBut(Piece.Side.TOP, 6, 3, 4, 3, 4, 5, 2, 3);
        // The jump over 6, 3 lands on 5, 4; tapping 1, 4 moves nothing, while tapping 3, 2
        // continues, and the one jump left, over 2, 3, plays by itself and leaves 4, 5 untaken.
        move(7, 2, 5, 4);
        assertSame(mark("color-2"), square(1, 4).getDrawable());
        tap(square(1, 4));
        assertNull(square(1, 4).getPiece());
        tap(square(3, 2));
        frames(20);
        assertEquals(Piece.Side.BOTTOM, square(1, 4).getPiece().getSide());
        assertNull(square(2, 3).getPiece());
        assertNotNull(square(4, 5).getPiece());
    }

    @Test
    public void aManOnTheFarRowIsCrownedAndThenMovesBackwards() throws Exception {
        startGame(false);
        remove(0, 1);
        remove(1, 2);
        put(5, 2, 1, 2);
        // Reaching row 0 crowns the man, which the test checks by comparing its sprite's texture
        // coordinates with the crowned token region.
        move(1, 2, 0, 1);
        Piece king = square(0, 1).getPiece();
        assertTrue(king.isKing());
        TextureRegion crowned = game.skin.getRegion("game-play-token-3");
        Sprite sprite = (Sprite) field(king, "sprite");
        assertEquals(crowned.getU(), sprite.getU(), 0);
        assertEquals(crowned.getV(), sprite.getV(), 0);
        // Undo puts the piece back on 1, 2 and returns it to a plain man with the plain token
        // region.
        tapUndo();
        assertSame(king, square(1, 2).getPiece());
        assertFalse(king.isKing());
        assertEquals(game.skin.getRegion("game-play-token").getU(), ((Sprite) field(king, "sprite")).getU(), 0);

        move(1, 2, 0, 1);
        move(2, 5, 3, 6);
        // Once crowned again, the king steps back toward its own side after the top side moves.
        move(0, 1, 1, 2);
        assertSame(king, square(1, 2).getPiece());

        startGame(false);
        removeAllBut(Piece.Side.BOTTOM, 5, 0);
        square(5, 0).getPiece().setKing(true);
        put(0, 1, 4, 1);
        put(0, 3, 4, 3);
        put(0, 5, 4, 5);
        removeAllBut(Piece.Side.TOP, 2, 3, 2, 5, 4, 1, 4, 3, 4, 5);
        tap(square(5, 0));
        // The king on 5, 0 can jump 4, 1 to 3, 2 and then back over 4, 3, so 5, 4 is marked as
        // part of that backward chain.
        assertSame(mark("color-1"), square(5, 4).getDrawable());
    }

    @Test
    public void theComputerAnswersAndPlaysItsBestFollowUpJumps() throws Exception {
        startGame(true);
        move(5, 0, 4, 1);
        // The computer's answer is detected as any top piece arriving on row 3.
        waitFor(() -> {
            for (int col = 0; col < 8; col++) {
                if (square(3, col).getPiece() != null && square(3, col).getPiece().getSide() == Piece.Side.TOP) return true;
            }
            return false;
        });

        startGame(true);
        removeAllBut(Piece.Side.TOP, 0, 1);
        put(5, 0, 1, 2);
        put(5, 2, 3, 2);
        put(5, 4, 3, 4);
        removeAllBut(Piece.Side.BOTTOM, 1, 2, 3, 2, 3, 4, 5, 6, 7, 0);
        // After this move, the lone top piece on 0, 1 can take 1, 2, 3, 4 and 5, 6 in one chain
        // ending on 6, 7, and the test checks that it prefers this chain to the jump over 3, 2.
        move(7, 0, 6, 1);
        waitFor(() -> square(6, 7).getPiece() != null);
        frames(20);
        assertNull(square(1, 2).getPiece());
        assertNull(square(3, 4).getPiece());
        assertNull(square(5, 6).getPiece());
        assertNotNull(square(3, 2).getPiece());
    }

    @Test
    public void theSideToMoveWithNoMoveLosesAndRestartKeepsTheScores() throws Exception {
        startGame(false);
        removeAllBut(Piece.Side.TOP, 2, 3);
        put(2, 3, 4, 3);
        // The top side's only piece is taken, so with no move left it loses at once.
        move(5, 2, 3, 4);
        frames(20);
        assertNotNull(shown(WinnerPopup.class));
        assertNotNull(image("player-1"));
        assertNotNull(image("splash-token-2"));
        assertEquals(1, screen().bottomScore);
        // Restart refills the board with 24 tokens and keeps the score, while showing the menu
        // screen resets it to 0.
        tap(image("restart-winner"));
        assertNull(shown(WinnerPopup.class));
        assertEquals(24, TokenPlacer.getTokens().size());
        assertEquals(1, screen().bottomScore);
        game.setScreen(game.menuScreen);
        assertEquals(0, screen().bottomScore);

        startGame(true);
        removeAllBut(Piece.Side.TOP, 2, 3);
        removeAllBut(Piece.Side.BOTTOM, 5, 2);
        put(5, 2, 4, 1);
        // The bottom's last piece steps in front of 2, 3 and is taken, so the computer wins and
        // the top score rises.
        move(4, 1, 3, 2);
        waitFor(() -> shown(WinnerPopup.class) != null);
        assertNotNull(image("cpu (3)"));
        assertNotNull(image("splash token"));
        assertEquals(1, screen().topScore);

        tap(image("restart-winner"));
        removeAllBut(Piece.Side.TOP, 2, 3);
        put(2, 3, 4, 3);
        move(5, 2, 3, 4);
        waitFor(() -> shown(WinnerPopup.class) != null);
        // Against the computer, the player's win shows a different image from the two-player win.
        assertNotNull(image("you1"));
        assertEquals(1, screen().bottomScore);
    }

    @Test
    public void undoTakesBackTurnsWithTheirJumpChainsAtMostFiveTimes() throws Exception {
        startGame(false);
        // With no history, undo only shows a toast.
        tapUndo();
        assertEquals("Sorry, No History Found!", lastToast());
        put(2, 3, 4, 3);
        remove(1, 6);
        move(5, 2, 3, 4);
        frames(20);
        // One undo takes back the whole jump chain: both captured pieces return, the tray empties,
        // and 1, 6, emptied during setup, stays empty.
        tapUndo();
        assertEquals(Piece.Side.BOTTOM, square(5, 2).getPiece().getSide());
        assertEquals(Piece.Side.TOP, square(4, 3).getPiece().getSide());
        assertEquals(Piece.Side.TOP, square(2, 5).getPiece().getSide());
        assertNull(square(1, 6).getPiece());
        assertEquals(0, ((List<?>) field(screen(), "tokenSprites")).size());
        assertEquals(4, screen().undoCount);
        // Four more move and undo rounds use the count down from 4 to 0, and reaching 0 opens no
        // ad popup by itself.
        for (int undo = 3; undo >= 0; undo--) {
            move(5, 4, 3, 2);
            tapUndo();
            assertEquals(undo, screen().undoCount);
        }
        assertNotNull(square(5, 4).getPiece());
        assertNull(shown(UndoAdPopup.class));

        startGame(true);
        game.setMandatoryCapture(false);
        move(5, 0, 4, 1);
        // The stack reaches 2 once both the player's move and the computer's reply are recorded.
        waitFor(() -> ((List<?>) field(screen(), "undoStack")).size() == 2);
        tap(square(5, 6));
        // press lets no frame pass, so the two undo taps below land while the move is still
        // running and use no undo.
        press(square(4, 7));
        tapUndo();
        tapUndo();
        assertEquals(5, screen().undoCount);
        waitFor(() -> ((List<?>) field(screen(), "undoStack")).size() == 4);
        // One undo takes back the player's move and the computer's reply together, leaving the
        // first reply as the only piece on row 3.
        tapUndo();
        assertNotNull(square(5, 6).getPiece());
        assertNull(square(4, 7).getPiece());
        assertEquals(1, countRow(3));
    }

    /**
     * Counts the pieces of both sides on one row.
     */
    static int countRow(int row) {
        int count = 0;
        for (int col = 0; col < 8; col++) {
            if (square(row, col).getPiece() != null) count++;
        }
        return count;
    }

    @Test
    public void watchOpensTheAdPopupWhichFindsNoAd() throws Exception {
        startGame(false);
        // With no undos left, the undo tap opens the ad popup instead.
        screen().undoCount = 0;
        tapUndo();
        tap(image("notnow1"));
        assertNull(shown(UndoAdPopup.class));
        tapUndo();
        // With no ad ready, Watch closes the popup and shows a toast.
        tap(image("watch1"));
        assertNull(shown(UndoAdPopup.class));
        assertEquals("Sorry, Video Ads not Available!", lastToast());
    }

    @Test
    public void escapeOpensTheQuitDialogWhoseNoClosesAndYesReturnsToTheMenu() {
        startGame(false);
        // On the gameplay screen, escape asks before leaving, and No keeps the game screen.
        key(Input.Keys.ESCAPE);
        assertNotNull(shown(QuitDialog.class));
        tap(image("no"));
        assertNull(shown(QuitDialog.class));
        assertEquals(screen(), game.getScreen());
        key(Input.Keys.ESCAPE);
        tap(image("yes"));
        assertEquals(game.menuScreen, game.getScreen());
    }
}
