/*
 * Chooses the computer's move with a depth-limited alpha-beta minimax over copied boards. makeMove
 * calls chooseBestMove, which scores each candidate by applying it to a board copy and searching
 * the replies, then passes the chosen move to the screen's animation. When a candidate capture
 * leaves several follow-up jumps, pendingJump makes a nested chooseBestMove call generate only
 * jumps from the landing square.
 */
package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Random;

import elnoren.studio.checker.CheckersGame;

public class ComputerPlayer extends TokenPlacer implements MoveMaker {

    private CheckersGame game = (CheckersGame) Gdx.app.getApplicationListener();

    /**
     * Total plies searched: the candidate move counts as one and minimax receives depth - 1.
     */
    private int depth;
    /**
     * Set only just before a nested chooseBestMove call, which reads and clears it at once, so an
     * ordinary turn starts from the full move list.
     */
    private Move pendingJump;

    public ComputerPlayer(Piece.Side side, boolean isWhite, int depth, Board board) {
        super(side, isWhite, board);
        this.depth = depth;
    }

    private Piece.Side opponentOf(Piece.Side s) {
        return (s == Piece.Side.TOP) ? Piece.Side.BOTTOM : Piece.Side.TOP;
    }

    /**
     * Fail-hard alpha-beta: the maximizing branch raises alpha and returns beta on a cutoff, the
     * minimizing branch lowers beta and returns alpha. With no moves the loop is skipped and the
     * bound returns unchanged, so from chooseBestMove's open window a side that cannot move scores
     * negative infinity when maximizing and positive infinity when minimizing.
     */
    private double minimax(Board board, int depth, Piece.Side currentPlayer, boolean maximizing, double alpha, double beta) {

        if (depth == 0) {
            return evaluate(board);
        }

        ArrayList<Move> moves = game.gameplayScreen.bottomMoves.collectMoves(board, board.getPieces(), currentPlayer);

        if (maximizing) {
            for (int i = 0; i < moves.size(); i++) {

                Board newBoardState = board.copyBoard(board);
                Move currentMove = moves.get(i);
                Piece piece = newBoardState.squares[currentMove.fromRow][currentMove.fromCol].getPiece();
                // The MoveResult is not inspected, so after any move, including one reporting
                // ADDITIONAL_MOVE, the turn passes to the opponent.
                newBoardState.applyMove(newBoardState, currentMove, piece.getSide());
                double eval = minimax(newBoardState, depth - 1, opponentOf(currentPlayer), !maximizing, alpha, beta);

                if (eval >= beta) return beta;
                if (eval > alpha) alpha = eval;

            }
            return alpha;

        } else {
            for (int i = 0; i < moves.size(); i++) {

                Board newBoardState = board.copyBoard(board);
                Move currentMove = moves.get(i);
                Piece piece = newBoardState.squares[currentMove.fromRow][currentMove.fromCol].getPiece();
                newBoardState.applyMove(newBoardState, currentMove, piece.getSide());
                double eval = minimax(newBoardState, depth - 1, opponentOf(currentPlayer), !maximizing, alpha, beta);

                if (eval <= alpha) return alpha;
                if (eval < beta) beta = eval;
            }
            return beta;
        }
    }

    private Move chooseBestMove(Board board, int depth, Piece.Side currentPlayer, boolean maximizing) {
        ArrayList<Move> possibleMoves;
        if(pendingJump == null) {
        possibleMoves = game.gameplayScreen.bottomMoves.collectMoves(board, board.getPieces(), currentPlayer);}
        else{
            // continue a multi-jump from the square the previous jump landed on
            possibleMoves =
                    board.squares[pendingJump.toRow][pendingJump.toCol].
                            getPiece().
                            getJumpsAt(board, pendingJump.toRow, pendingJump.toCol, currentPlayer);
            pendingJump = null;
        }

        ArrayList<Double> strength = new ArrayList<>();

        if (possibleMoves.size() == 0) return null;
        double evaluation;
        for (int i = 0; i < possibleMoves.size(); i++) {
            Board newBoardState = board.copyBoard(board);
            Move currentMove = possibleMoves.get(i);
            Piece piece = newBoardState.squares[currentMove.fromRow][currentMove.fromCol].getPiece();
            Board.MoveResult m = newBoardState.applyMove(newBoardState, currentMove,piece.getSide());

            // The nested call picks a continuation on this copy and plays it before scoring; that
            // continuation is not returned, so only the chain's first jump is the result.
            if (m == Board.MoveResult.ADDITIONAL_MOVE){

                this.pendingJump = currentMove;
                Move nextBestMove = chooseBestMove(newBoardState, depth, currentPlayer, maximizing);
                if (nextBestMove != null) {
                    piece = newBoardState.
                            squares[nextBestMove.fromRow][nextBestMove.fromCol].getPiece();
                    newBoardState.applyMove(newBoardState, nextBestMove, piece.getSide());

                }
                evaluation = minimax(newBoardState, depth - 1, opponentOf(currentPlayer), !maximizing, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);

            }
            else{
            evaluation = minimax(newBoardState, depth - 1, opponentOf(currentPlayer), !maximizing, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY);}
            // evaluate favours TOP, so a minimizing player ranks its moves by the negated score.
            strength.add(maximizing ? evaluation : -evaluation);
        }
        // Float.NEGATIVE_INFINITY widens to double negative infinity, so every score, even a
        // losing negative infinity, reaches this and highest always takes a real entry.
        double highest = Float.NEGATIVE_INFINITY;
        Random rand = new Random();
        for (int j = strength.size() - 1; j >= 0; j--) {
            if (strength.get(j) >= highest) highest = strength.get(j);
        }

        // keep only the best-scoring moves and pick one of them at random
        for (int g = 0; g < strength.size(); g++) {
            // Removing shifts later entries down, so g steps back to re-examine the same index,
            // and both lists lose the same index to stay aligned. Scores [2, 5, 5] leave the two
            // 5-scoring moves.
            if (strength.get(g) < highest) {
                strength.remove(g);
                possibleMoves.remove(g);
                g--;
            }
        }

        return possibleMoves.get(rand.nextInt(possibleMoves.size()));
    }

    /**
     * Always returns null; the chosen move goes to animateMove instead. With no move available,
     * the bottom score is incremented and the winner shown.
     */
    @Override
    public Board.MoveResult makeMove(Board board) {

        // The search maximizes for TOP and minimizes for BOTTOM, since evaluate favours TOP.
        Move bestMove = chooseBestMove(board, depth, this.getSide(), this.getSide() == Piece.Side.TOP);

        if (bestMove != null) {
            game.clearSelection();
            game.gameplayScreen.animateMove(board.squares[bestMove.fromRow][bestMove.fromCol], board.squares[bestMove.toRow][bestMove.toCol], bestMove, bestMove.isJump());
        } else {
            game.gameplayScreen.gameOver = true;
            game.gameplayScreen.bottomScore++;
            game.gameplayScreen.showWinner(!game.isMarkerLeft(), "you");
        }

        return null;
    }

    /**
     * Kings count 2 and men 1: TOP with one king and three men against four BOTTOM men scores 5 -
     * 4 = 1.
     */
    public double evaluate(Board board) {
        return 2 * board.countTopKings(board) + board.countTopMen(board) - 2 * board.countBottomKings(board) - board.countBottomMen(board);
    }
}
