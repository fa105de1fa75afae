/*
 * One checker, which generates its legal steps and single jumps from the squares' highlighted
 * flags, read here as occupancy. getSteps and getJumps share direction rules: a king tries all
 * four diagonals, a BOTTOM man only toward lower row indices and a TOP man only toward higher
 * ones. getJumpsAt runs the same jump search for whatever piece stands on a given square, which
 * lets a multi-jump continue. Board bounds come from the screen when the piece is created, and
 * copy gives search boards pieces with their own sprites.
 */
package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import elnoren.studio.checker.CheckersGame;

public class Piece {

    private CheckersGame game = (CheckersGame) Gdx.app.getApplicationListener();
    /**
     * Inclusive upper bounds read from the screen at construction, so every piece, copies
     * included, needs gameplayScreen to exist first.
     */
    private int maxCol = game.gameplayScreen.boardColumns - 1;
    private int maxRow = game.gameplayScreen.boardRows - 1;

    private int minCol = 0;
    private int minRow = 0;
    private boolean king;
    private int row;
    private int col;
    private Sprite sprite;
    private Color color;
    private Side side;

    /**
     * Resizes the given sprite to 65 by 65, which also applies to the fresh sprite each copy
     * makes.
     */
    Piece(boolean king, int row, int col, Color color, Side side, Sprite sprite) {
        this.king = king;
        this.row = row;
        this.col = col;
        this.color = color;
        this.side = side;
        this.sprite = sprite;
        this.sprite.setSize(65, 65);

    }

    /**
     * The bounds test runs first, so the array reads after it stay on the board; the jumped square
     * lies between origin and landing, so it is in range whenever both ends are. A man jumping
     * against its direction is rejected even over an opponent, while a king skips that test.
     */
    private boolean canCapture(Board board, Piece piece, int fromR, int fromC, int jumpedR, int jumpedC, int toR, int toC) {
        // The landing square must be on the board and empty, and the jumped square must hold an opponent's piece

        if (toR < minRow || toR > maxRow || toC < minCol || toC > maxCol) return false;
        if (board.squares[toR][toC].isHighlighted()) return false;

        if (piece.getSide() == Side.BOTTOM) {
            if (toR > fromR && !piece.isKing())
                return false;
            // Both conditions are needed: the flag must mark the jumped square occupied, and the
            // null check still rejects a flagged square with no piece.
            if (!board.squares[jumpedR][jumpedC].isHighlighted()) return false;

            Piece middlePiece = board.squares[jumpedR][jumpedC].getPiece();

            return middlePiece != null && middlePiece.getSide() == Side.TOP;


        }
        else {

            if (toR < fromR && !piece.isKing())
                return false;

            if (!board.squares[jumpedR][jumpedC].isHighlighted()) return false;

            Piece middlePiece = board.squares[jumpedR][jumpedC].getPiece();

            return middlePiece != null && middlePiece.getSide() == Side.BOTTOM;
        }
    }

    /**
     * A step target is valid when it lies on the board and its square is not flagged occupied.
     */
    private boolean isEmptyTarget(Board board, Piece piece, int fromR, int fromC, int toR, int toC) {

        return toR >= minRow && toR <= maxRow && toC >= minCol && toC <= maxCol && !board.squares[toR][toC].isHighlighted();
    }


    /**
     * Returns an empty list unless currentPlayer is TOP or BOTTOM; the directions come from the
     * piece's own side and king flag, not from currentPlayer.
     */
    ArrayList<Move> getJumpsAt(Board board, int row, int col, Side currentPlayer) {

        Piece piece = board.squares[row][col].getPiece();
        ArrayList<Move> moves = new ArrayList<>();

        if (currentPlayer != Side.BOTTOM && currentPlayer != Side.TOP) return moves;

                    // Kings try the two lower-row-index diagonals, then the two higher ones, and
                    // moves come out in that order.
                    if (piece.isKing()) {
                int adjRow = row - 1, adjCol = col - 1, jumpRow = row - 2, jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjRow = row + 1;
                jumpRow = row + 2;
                adjCol = col - 1;
                jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));

                }

            } else if (piece.getSide() == Side.BOTTOM){
                // A BOTTOM man at (5,2) checks over (4,1) to (3,0) and over (4,3) to (3,4).
                int adjRow = row - 1, adjCol = col - 1, jumpRow = row - 2, jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }
             }

                else {
                        // A TOP man at (2,3) checks over (3,2) to (4,1) and over (3,4) to (4,5).
                        int adjRow = row + 1, adjCol = col - 1, jumpRow = row + 2, jumpCol = col - 2;

                        if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                            moves.add(new Move(row, col, jumpRow, jumpCol));
                        }

                        adjCol = col + 1;
                        jumpCol = col + 2;

                        if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                            moves.add(new Move(row, col, jumpRow, jumpCol));
                        }
                }

        return moves;
    }


        /**
         * Same search as getJumpsAt, but the piece is passed in instead of read from the square;
         * applyMove uses it both to validate a move and to find follow-up jumps.
         */
        public ArrayList<Move> getJumps(Board board, Piece piece, int row, int col) {

        if (piece.getColor() != Color.BLACK && piece.getColor() != Piece.Color.WHITE) return null;

        ArrayList<Move> moves = new ArrayList<>();

        if (piece.getSide() != Side.BOTTOM && piece.getSide() != Side.TOP) return moves;

            if (piece.isKing()) {
                int adjRow = row - 1, adjCol = col - 1, jumpRow = row - 2, jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjRow = row + 1;
                jumpRow = row + 2;
                adjCol = col - 1;
                jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));

                }

            } else  if (piece.getSide() == Side.BOTTOM){

                int adjRow = row - 1, adjCol = col - 1, jumpRow = row - 2, jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }
            }

            else {

                int adjRow = row + 1, adjCol = col - 1, jumpRow = row + 2, jumpCol = col - 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

                adjCol = col + 1;
                jumpCol = col + 2;

                if (canCapture(board, piece, row, col, adjRow, adjCol, jumpRow, jumpCol)) {
                    moves.add(new Move(row, col, jumpRow, jumpCol));
                }

            }
            return moves;
    }


    /**
     * One-square diagonal moves under the same direction rules as the jumps, accepting only
     * targets not flagged occupied.
     */
    public ArrayList<Move> getSteps(Board board, Piece piece, int row, int col) {
        if (piece.getColor() != Color.BLACK && piece.getColor() != Piece.Color.WHITE) return null;
        ArrayList<Move> moves = new ArrayList<>();

            if (piece.isKing()) {
                int adjRow = row - 1, adjCol = col - 1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

                adjCol = col + 1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

                adjRow = row + 1;
                adjCol = col - 1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

                adjCol = col + 1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

            } else if (piece.getSide() == Side.BOTTOM){
                 // From (5,2) a BOTTOM man may step to (4,1) or (4,3).
                 int adjRow = row -1, adjCol = col -1;


                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

                adjCol = col +1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));


            } else {
             int adjRow = row +1, adjCol = col -1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

                adjCol = col +1;
                if (isEmptyTarget(board, piece, row, col, adjRow, adjCol)) moves.add(new Move(row, col, adjRow, adjCol));

            }

        return moves;
    }




    /**
     * new Sprite(sprite) gives the copy its own sprite, so positioning it in draw leaves the
     * original alone; the constructor then sets its size to 65 by 65.
     */
    public Piece copy() {
        return new Piece(king, row, col, color, side, new Sprite(sprite));

    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Centres the sprite in the given rectangle: for a square at x 12 and width 87, a 65-wide
     * sprite lands at 12 + 43.5 - 32.5 = 23.
     */
    public void draw(Batch batch, float x, float y, float width, float height) {
        if (sprite != null) {
            sprite.setPosition(width / 2 + x - sprite.getWidth() / 2, height / 2 + y - sprite.getHeight() / 2);
            sprite.draw(batch);
        }
    }


    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setKing(boolean isKing) {
        this.king = isKing;
    }

    public void setCol(int col) {
        this.col = col;
    }

    Color getColor() {
        return color;
    }

    /**
     * Delegates to copy, so Object.clone is never called and the result has its own sprite.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public boolean isKing() {
        return king;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public Side getSide() {
        return this.side;
    }

    /**
     * TOP men advance toward higher row indices and promote on the last row; BOTTOM men advance
     * toward row 0.
     */
    public enum Side {
        TOP,
        BOTTOM
    }

    enum Color {
        WHITE,
        BLACK
    }

}
