/*
 * Plain from/to coordinates of one step or single jump; a two-row distance marks a jump, and the
 * jumped square is read from the live game board, not a copy.
 */
package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;

import elnoren.studio.checker.CheckersGame;

public class Move {

    public int fromRow, fromCol, toRow, toCol;

    private CheckersGame game = (CheckersGame) Gdx.app.getApplicationListener();

    public Move(int fr, int fc, int tr, int tc) {
        fromRow = fr;
        fromCol = fc;
        toRow = tr;
        toCol = tc;

    }

    public boolean isJump() {
        return Math.abs(fromRow - toRow) == 2;
    }

    public Square getJumpedSquare() {
       return game.gameplayScreen.board.squares[(fromRow + toRow)/2][(fromCol + toCol)/2];

    }
}
