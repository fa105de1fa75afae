package elnoren.studio.checker.board;

/**
 * Holds references to two pieces and a from/to pair, and whether the moving piece was a king
 * before the move.
 */
public class MoveRecord {

    public Piece piece;
    public Piece target;
    public int fromRow, fromCol, toRow, toCol;
    public boolean wasKing;

    public MoveRecord(Piece piece, Piece target, int fr, int fc, int tr, int tc) {
        this.piece = piece;
        this.target = target;
        fromRow = fr;
        fromCol = fc;
        toRow = tr;
        toCol = tc;
        wasKing = piece.isKing();
    }
}
