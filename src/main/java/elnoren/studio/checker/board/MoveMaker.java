/*
 * Contract for a participant that takes a turn on a given board.
 */
package elnoren.studio.checker.board;

public interface MoveMaker {
    public Board.MoveResult makeMove(Board board);
}
