/*
 * Draws a progress bar as two filled rectangles through its own ShapeRenderer: a full-size
 * background, then a fill scaled by the percent along the width (horizontal) or the height
 * (vertical). The setters only store state, and draw reads all of it on each call, so changes show
 * on the next frame. draw must be called while the caller's batch is between begin and end,
 * because it ends that batch and begins it again. dispose frees the renderer.
 */
package elnoren.studio.checker.toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar {
    /**
     * vertical orientation
     */
    private boolean vertical;
    /**
     * fill percent
     */
    private float percent;
    /**
     * bar fill size
     */
    private float fillSize;

    /**
     * position info
     */
    private float posX;
    private float posY;

    /**
     * fillColor is fill color
     * backColor is "not fill color"
     */
    private Color backColor = Color.GRAY;
    /**
     * Copied so that setFillColor's set() changes only this bar's color and not the shared
     * Color.RED constant.
     */
    private Color fillColor = new Color(Color.RED);

    /**
     * rect height / vertical - length the fill grows along
     */
    private float barHeight = 5;
    /**
     * rect width / horizontal - length the fill grows along
     */
    private float barWidth = 100;

    private ShapeRenderer renderer;

    public ProgressBar()
    {
        this.renderer = new ShapeRenderer();
        // draw sets both colors again on every call, so this first color is only the renderer's
        // starting state.
        this.renderer.setColor(this.fillColor);
    }

    public void dispose()
    {
        this.renderer.dispose();
    }

    public void setPercent(float percent)
    {
        this.percent = percent;
        // Only the upper bound is clamped, so setPercent(150) stores 100 while negative values are
        // kept unchanged.
        if (this.percent > 100) this.percent = 100;
    }

    public void setPosition(float x, float y)
    {
        this.posX = x;
        this.posY = y;
    }

    public void setFillColor(Color color)
    {
        // A null color is reported and the current fill color is kept.
        if (color == null) {
            System.err.println("color can't be null or empty.");
            return;
        }
        this.fillColor.set(color);
    }

    public void draw(Batch batch, Camera camera) {
        // Ending the batch flushes its queued sprites so the bar draws over them, and keeps the
        // two renderers from being active at once.
        batch.end();

        // Blending makes the alpha of the fill and back colors take effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.renderer.setProjectionMatrix(camera.combined);

        this.renderer.begin(ShapeRenderer.ShapeType.Filled);
        if (this.vertical) {
            // The fill grows up from posY, so barHeight 5 at 40 percent gives a fill 2 high.
            this.fillSize = this.barHeight * (this.percent / 100);
            if (this.backColor != null) {
                this.renderer.setColor(this.backColor);
                this.renderer.rect(this.posX, this.posY, this.barWidth, this.barHeight);
            }
            this.renderer.setColor(this.fillColor);
            this.renderer.rect(this.posX, this.posY, this.barWidth, this.fillSize);
        } else {
            // The fill grows right from posX, so barWidth 100 at 40 percent gives a fill 40 wide.
            this.fillSize = this.barWidth * (this.percent / 100);
            if (this.backColor != null) {
                this.renderer.setColor(this.backColor);
                this.renderer.rect(this.posX, this.posY, this.barWidth, this.barHeight);
            }
            this.renderer.setColor(this.fillColor);
            this.renderer.rect(this.posX, this.posY, this.fillSize, this.barHeight);
        }
        this.renderer.end();

        batch.begin();
    }

    public void setVertical(boolean vertical)
    {
        this.vertical = vertical;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }
}
