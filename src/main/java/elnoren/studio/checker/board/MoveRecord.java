package elnoren.studio.checker.board;

/**
 * Holds references to two pieces and a from/to pair.
 */
public class MoveRecord {

    public Piece piece;
    public Piece target;
    public int fromRow, fromCol, toRow, toCol;

    public MoveRecord(Piece piece, Piece target, int fr, int fc, int tr, int tc) {
        this.piece = piece;
        this.target = target;
        fromRow = fr;
        fromCol = fc;
        toRow = tr;
        toCol = tc;
    }
}
