/*
 * Each test starts a new game, arranges pieces with the GameplayTest helpers, then checks the rule
 * results of Piece, Board and the move selector on a board taken after that setup.
 */
package elnoren.studio.checker;

import static elnoren.studio.checker.GameplayTest.put;
import static elnoren.studio.checker.GameplayTest.remove;
import static elnoren.studio.checker.GameplayTest.removeAllBut;
import static elnoren.studio.checker.GameplayTest.screen;
import static elnoren.studio.checker.GameplayTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elnoren.studio.checker.board.Board;
import elnoren.studio.checker.board.Move;
import elnoren.studio.checker.board.Piece;
import elnoren.studio.checker.board.TokenPlacer;

/**
 * The move rules under the games, played on copies of the board.
 */
public class RulesTest extends HeadlessGame {

    @Test
    public void menJumpOnlyForwardKingsBothWaysAndOnlyMandatoryCaptureRefusesAStep() {
        startGame(false);
        removeAllBut(Piece.Side.TOP, 2, 1);
        put(2, 1, 4, 3);
        removeAllBut(Piece.Side.BOTTOM, 5, 2);
        put(5, 2, 3, 2);
        Board board = screen().board.copyBoard(screen().board);
        Piece man = board.squares[3][2].getPiece();
        Piece top = board.squares[4][3].getPiece();
        // Bottom men advance toward row 0 and top men toward row 7, so each man has the other only
        // behind it and cannot jump.
        assertEquals(0, man.getJumps(board, man, 3, 2).size());
        assertEquals(0, top.getJumps(board, top, 4, 3).size());

        man.setKing(true);
        // As a king, the bottom piece may also jump backward, over 4,3 to 5,4.
        assertEquals(1, man.getJumps(board, man, 3, 2).size());
        Move step = new Move(3, 2, 2, 1);
        // While a capture is available and mandatory capture is on, a plain step is refused; with
        // the rule off, the same step completes.
        assertEquals(Board.MoveResult.FAILED_INVALID_DESTINATION, board.applyMove(board, step, Piece.Side.BOTTOM));
        game.setMandatoryCapture(false);
        assertEquals(Board.MoveResult.COMPLETED, board.applyMove(board, step, Piece.Side.BOTTOM));
    }

    @Test
    public void topIsCrownedOnTheLastRowAndSeveralFollowUpsAreLeftToThePlayer() {
        startGame(false);
        remove(7, 0);
        remove(6, 1);
        put(2, 1, 6, 1);
        Board board = screen().board.copyBoard(screen().board);
        // Row 7 is top's far row, so arriving there crowns the man.
        assertEquals(Board.MoveResult.COMPLETED, board.applyMove(board, new Move(6, 1, 7, 0), Piece.Side.TOP));
        assertTrue(board.squares[7][0].getPiece().isKing());

        startGame(false);
        put(2, 1, 4, 3);
        remove(1, 2);
        remove(1, 6);
        board = screen().board.copyBoard(screen().board);
        // The jump over 4,3 lands on 3,4, from which jumps toward the emptied 1,2 and 1,6 open, so
        // the turn reports an additional move and leaves the choice to the player.
        assertEquals(Board.MoveResult.ADDITIONAL_MOVE, board.applyMove(board, new Move(5, 2, 3, 4), Piece.Side.BOTTOM));
        assertEquals(Piece.Side.BOTTOM, board.squares[3][4].getPiece().getSide());
    }

    @Test
    public void aSideWhosePiecesAreBlockedHasNoMove() {
        startGame(false);
        removeAllBut(Piece.Side.BOTTOM, 7, 0);
        put(2, 1, 6, 1);
        put(2, 3, 5, 2);
        // The man at 7,0 finds its only step, 6,1, taken and its jump landing, 5,2, taken too.
        assertEquals(0, screen().bottomMoves.selectMovable(screen().board, TokenPlacer.getTokens(), Piece.Side.BOTTOM).size());
    }
}
