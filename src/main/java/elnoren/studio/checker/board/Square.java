/*
 * A board cell drawn as a scene2d Image that holds at most one Piece and draws it centred over
 * itself. Board.applyMove and Piece's move checks treat its highlighted flag as occupancy, so the
 * flag must change along with setPiece.
 */
package elnoren.studio.checker.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import elnoren.studio.checker.CheckersGame;

public class Square extends Image {
    private Piece piece;
    CheckersGame game = (CheckersGame) Gdx.app.getApplicationListener();

    private boolean highlighted = false;

    Square (float width, float height, boolean highlighted) {
        setSize(width, height);

        this.highlighted = highlighted;


    }

    public void setPiece(Piece piece) {
        this.piece = piece;
    }
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted(){
        return highlighted;
    }
    public Piece getPiece() {

        return piece;
    }


    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The cell image is drawn first so the piece appears on top.
        super.draw(batch, parentAlpha);
        if (this.piece != null){
            piece.draw(batch, getX(), getY(), getWidth(), getHeight());

        }
    }
}
