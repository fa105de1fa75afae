/*
 * Holds the checkers grid as a libGDX Table of Square actors and applies moves to it. The public
 * constructor lays the squares out on screen, while copyBoard makes detached copies that
 * ComputerPlayer plays moves on without touching the displayed board. applyMove checks a requested
 * move against the moving piece's own jumps and steps, rewrites the squares, promotes, and chains
 * a single forced follow-up jump. applyMove sets a Square's highlighted flag where it places a
 * piece and clears it where it removes one, and Piece reads that flag as occupancy, so flag and
 * piece reference must change together.
 */
package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import elnoren.studio.checker.CheckersGame;

public class Board extends Table {

    private CheckersGame game = (CheckersGame) Gdx.app.getApplicationListener();
    private float originX, originY, gridWidth, gridHeight;

    /**
     * Outcome of applyMove; ADDITIONAL_MOVE means the capturing piece has two or more further
     * jumps and the caller must pick one, and GAME_ENDED is returned for a null move.
     */
    public enum MoveResult {
        COMPLETED,
        FAILED_MOVING_INVALID_PIECE,
        FAILED_INVALID_DESTINATION,
        ADDITIONAL_MOVE,
        GAME_ENDED
    }

    /**
     * Read once when the field initializers run, so the game screen must exist before a Board is
     * built; applyMove uses it as TOP's promotion row, size - 1.
     */
    private int size = game.gameplayScreen.boardRows;
    private float gap = 0;
    public Square squares[][];

    /**
     * Used only by copyBoard: it leaves squares null and adds no actors, so the copy carries game
     * state without any screen layout.
     */
    private Board(){
        this.setSize(720, 1280);
    }

    public Board(int rows, int columns) {

        this.setSize(720, 1280);


        squares = new Square[rows][columns];
        layoutSquares();
    }


    /**
     * Creates every Square and positions it row by row from the top down. Example for 8x8: 700 / 8
     * is integer division giving 87, gridWidth 696, originX (720 - 696) / 2 = 12, originY 1280 -
     * 292 + 50 = 1038, so row 0 sits at y 951 and each later row 87 lower.
     */
    private void layoutSquares() {

        float squareWidth = 700 / game.gameplayScreen.boardColumns;
        float squareHeight = 700 / game.gameplayScreen.boardRows;

        gridWidth = squares[0].length * squareWidth + gap * (squares[0].length - 1);
        gridHeight = squares.length * squareHeight + gap * (squares.length - 1);

        originX = (720 - gridWidth)/2;
        originY = (1280) - (1280 - gridHeight)/2 +50;

        float x = originX;
        // The scene2d y axis points up, so the first row starts one square below the grid's top
        // edge and y decreases per row.
        float y = originY - squareHeight;

        for (int r = 0; r < squares.length; r++) {
            for (int c = 0; c < squares[0].length; c++) {
                squares[r][c] = new Square(squareWidth, squareHeight, false);
                squares[r][c].setPosition(x, y);
                x += gap + squareWidth;
                this.addActor(squares[r][c]);

            }

            x = originX;
            y -= gap + squareHeight;
            this.row();
        }



    }



    /**
     * Counts over the board argument rather than this instance, so it works on search copies; the
     * four counters return doubles that evaluate combines directly.
     */
    double countBottomKings(Board board) {

        double count = 0;

        for (Square[] squares : board.squares) {
            for (int c = 0; c < board.squares[0].length; c++) {

                Piece piece = squares[c].getPiece();
                if (piece != null && piece.getSide() == Piece.Side.BOTTOM && piece.isKing()) count++;
            }
        }

        return count;
    }

    double countTopKings(Board board) {

        double count = 0;

        for (Square[] squares : board.squares) {
            for (int c = 0; c < board.squares[0].length; c++) {

                Piece piece = squares[c].getPiece();
                if (piece != null && piece.getSide() == Piece.Side.TOP && piece.isKing()) count++;
            }
        }

        return count;
    }

    double countBottomMen(Board board) {

        double count = 0;

        for (Square[] squares : board.squares) {
            for (int c = 0; c < board.squares[0].length; c++) {

                Piece piece = squares[c].getPiece();
                if (piece != null && piece.getSide() == Piece.Side.BOTTOM && !piece.isKing()) count++;
            }
        }

        return count;
    }

    double countTopMen(Board board) {

        double count = 0;

        for (Square[] squares : board.squares) {
            for (int c = 0; c < board.squares[0].length; c++) {

                Piece piece = squares[c].getPiece();
                if (piece != null && piece.getSide() == Piece.Side.TOP && !piece.isKing()) count++;
            }
        }

        return count;
    }

    /**
     * Finds the smallest value in a first pass, then returns the first index holding it, so ties
     * go to the lower index: [3.0, 1.0, 1.0] gives 1. An empty list returns 0.
     */
    public int indexOfMinimum(ArrayList<Double> array) {
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < array.size(); i++) {
            Double e = array.get(i);
            if (e < min)
                min = e;
        }

        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == min)
                return i;
        }

        return 0;
    }

    /**
     * Matches by reference; a square not on this board also yields 0, which cannot be told apart
     * from row 0.
     */
    public int rowOf(Square square) {

        for (int r = 0; r < squares.length; r++) {
            for (int c = 0; c < squares[0].length; c++) {

                Square target = squares[r][c];

                if (square == target) return r;
            }
        }
        return 0;
    }

    public int colOf(Square square) {

        for (int r = 0; r < squares.length; r++) {
            for (int c = 0; c < squares[0].length; c++) {

                Square target = squares[r][c];

                if (square == target) return c;
            }
        }
        return 0;
    }

    ArrayList<Piece> getPieces() {
        ArrayList<Piece> pieceArrayList = new ArrayList<>();
        for (Square[] squares : squares) {
            for (int c = 0; c < squares.length; c++) {
                if (squares[c].getPiece() != null) pieceArrayList.add(squares[c].getPiece());
            }
        }

        return pieceArrayList;
    }

    public MoveResult applyMove(Board board, Move move, Piece.Side player) {

        if (move == null) {
            return MoveResult.GAME_ENDED;
        }

        int fromRow = move.fromRow, fromCol = move.fromCol;
        int toRow = move.toRow, toCol = move.toCol;
        Piece piece = board.squares[fromRow][fromCol].getPiece();


        if (piece == null || piece.getSide() != player) {
            return MoveResult.FAILED_MOVING_INVALID_PIECE;

        }

        // With mandatory capture, the piece's jumps alone form the legal set whenever it has any;
        // only this piece's jumps are consulted, not other pieces'.
        ArrayList<Move> moves = new ArrayList<>();
        if (game.isMandatoryCapture()) moves = piece.getJumps(board, piece, fromRow, fromCol);



        if (moves.size() == 0 || !game.isMandatoryCapture()) {
            moves.addAll(piece.getJumps(board, piece, fromRow, fromCol));
            moves.addAll(piece.getSteps(board, piece, fromRow, fromCol));
        }

        boolean isValid = false;
        for (Move m : moves) {
            if (m.fromRow == move.fromRow && m.fromCol == move.fromCol &&
                    m.toRow == move.toRow && m.toCol == move.toCol) {
                isValid = true;

                break;
            }
        }

        if (!isValid) {
            return MoveResult.FAILED_INVALID_DESTINATION;
        }

        boolean isJump = false;

        if (fromRow + 1 == toRow || fromRow - 1 == toRow) {

            // Clearing highlighted on the source and setting it on the destination keeps the
            // occupancy flag read by canCapture and isEmptyTarget in step with the pieces.
            board.squares[fromRow][fromCol].setPiece(null);
            board.squares[fromRow][fromCol].setHighlighted(false);
            board.squares[toRow][toCol].setPiece(piece);
            board.squares[toRow][toCol].setHighlighted(true);
            piece.setRow(toRow);
            piece.setCol(toCol);

        } else {

            board.squares[fromRow][fromCol].setPiece(null);
            board.squares[fromRow][fromCol].setHighlighted(false);
            board.squares[toRow][toCol].setPiece(piece);
            board.squares[toRow][toCol].setHighlighted(true);

            piece.setRow(toRow);
            piece.setCol(toCol);
            // The captured piece sits at the midpoint: a jump from (5,2) to (3,4) removes the
            // piece at (4,3).
            int rowBetween = (fromRow + toRow) / 2;
            int colBetween = (fromCol + toCol) / 2;

            board.squares[rowBetween][colBetween].setPiece(null);
            board.squares[rowBetween][colBetween].setHighlighted(false);


            isJump = true;

        }

        // BOTTOM promotes on row 0 and TOP on row size - 1; promotion happens before the follow-up
        // check, so a new king's further jumps include backward ones.
        if (toRow == 0 && player == Piece.Side.BOTTOM) {
            board.squares[toRow][toCol].getPiece().setKing(true);

        } else if (toRow == size - 1 && player == Piece.Side.TOP) {
            board.squares[toRow][toCol].getPiece().setKing(true);
        }

        if (isJump) {

        ArrayList<Move> possibleMoves = board.squares[toRow][toCol].getPiece().getJumps(board, board.squares[toRow][toCol].getPiece(), toRow, toCol);
            // A single follow-up jump is played automatically and its result discarded, so this
            // call still returns COMPLETED; two or more are left to the caller through
            // ADDITIONAL_MOVE.
            if (possibleMoves.size() == 1) {
                applyMove(board, possibleMoves.get(0), board.squares[toRow][toCol].getPiece().getSide());

            } else if (possibleMoves.size() > 1){
                return MoveResult.ADDITIONAL_MOVE;
            }
        }



        return MoveResult.COMPLETED;
    }


    /**
     * Builds a copy of src with new Squares and copied Pieces, keeping width, height and
     * highlighted flag but not screen position, so moves on the copy leave src unchanged.
     */
    public Board copyBoard(Board src) {

        Board newBoard = new Board();

        newBoard.squares = new Square[src.squares.length][src.squares[0].length];

        for (int r = 0; r < newBoard.squares.length; r++) {
            for (int c = 0; c < newBoard.squares[0].length; c++) {

                Square original = src.squares[r][c];

                newBoard.squares[r][c] = new Square(original.getWidth(), original.getHeight(), original.isHighlighted());

                if (original.getPiece() != null) {
                    newBoard.squares[r][c].setPiece(original.getPiece().copy());
                } else {
                    newBoard.squares[r][c].setPiece(null);
                }
            }
        }
        return newBoard;
    }

}
