/*
 * Provides a Table-based window that can draw an aligned title, a header table in its top-right
 * corner, and either a full-stage background image or a GL clear color. DragResizeListener handles
 * the input: a press near an edge picks the edges to resize, and a press in the top padding band
 * moves the whole window. ToFrontListener raises the window on any touch before its children see
 * it. When modal, the window claims key, mouse and scroll events, and hit() returns the window for
 * touches that miss every child, so actors behind it receive nothing. Each draw grabs keyboard
 * focus if no actor holds it and pulls the window back inside the stage.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class TitledWindow extends Table {
    /**
     * Scratch color for the title tint, shared by all instances so drawing allocates nothing.
     */
    private static Color tempColor = new Color();
    /**
     * Scratch vectors shared by all instances. draw overwrites them each frame with the stage
     * corners converted to local coordinates.
     */
    private static final Vector2 stageOrigin = new Vector2();
    private static final Vector2 stageExtent = new Vector2();
    private WindowStyle style;
    private BitmapFontCache titleCache;
    boolean dragging;
    boolean modal;
    boolean resizable;
    boolean draggableTitle = true;
    /**
     * Width in pixels of the band along each side where a press starts a resize.
     */
    int edgeSize = 8;
    private int titleAlign = Align.center;
    /**
     * When true and the parent is the stage root, dragging and keepInStage hold the window inside
     * the stage bounds.
     */
    boolean stageBounded = true;
    /**
     * Used as the GL clear color whenever the style has no backgroundImage.
     */
    private Color clearColor = Color.valueOf("00000023");
    private String title;
    /**
     * Added with addActor rather than as a cell, so layout ignores it. drawBackground packs and
     * positions it by hand, and hit() does not redirect its touches.
     */
    Table headerTable;

    /**
     * Tracks one press: startX/startY stay at the press point, lastX/lastY follow the pointer, and
     * edgeMask holds Align edge bits plus 32 for a title move.
     */
    class DragResizeListener extends InputListener {
        float lastX;
        float lastY;
        float startX;
        float startY;
        int edgeMask;

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // While modal, the key and mouse handlers return true, so those events count as
            // handled by the window.
            return modal;
        }

        @Override
        public boolean keyTyped(InputEvent event, char character) {
            return modal;
        }

        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            return modal;
        }

        @Override
        public boolean mouseMoved(InputEvent event, float x, float y) {
            return modal;
        }

        @Override
        public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
            return modal;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only the left button computes a grab, and edgeMask is cleared only on that path.
            if (button == Input.Buttons.LEFT) {
                int edgeSize = TitledWindow.this.edgeSize;
                float width = TitledWindow.this.getWidth();
                float height = TitledWindow.this.getHeight();
                edgeMask = 0;
                if (resizable) {
                    float border = edgeSize;
                    if (x < border) {
                        edgeMask = edgeMask | Align.left;
                    }
                    if (x > width - border) {
                        edgeMask = edgeMask | Align.right;
                    }
                    if (y < border) {
                        edgeMask = edgeMask | Align.bottom;
                    }
                    if (y > height - border) {
                        edgeMask = edgeMask | Align.top;
                    }
                    // Once the first pass has caught an edge, the border widens by 25 so nearby
                    // perpendicular edges join in. With edgeSize 8, a touch at (4,20) first sets
                    // left; the border then becomes 33, y=20 is below it, and bottom is added,
                    // giving a bottom-left corner resize.
                    float border1 = edgeMask != 0 ? edgeSize + 25 : edgeSize;
                    if (x < border1) {
                        edgeMask = edgeMask | Align.left;
                    }
                    if (x > width - border1) {
                        edgeMask = edgeMask | Align.right;
                    }
                    if (y < border1) {
                        edgeMask = edgeMask | Align.bottom;
                    }
                    if (y > height - border1) {
                        edgeMask = edgeMask | Align.top;
                    }
                }
                // A title move needs the press inside the top padding band and must not already be
                // an edge grab.
                if (draggableTitle && edgeMask == 0 && y <= height && y >= height - TitledWindow.this.getPadTop() && x >= 0.0f && x <= width) {
                    // 32 marks a move by the title bar
                    edgeMask = edgeMask | 32;
                }

                dragging = (edgeMask != 0);
                startX = x;
                startY = y;
                lastX = x;
                lastY = y;
            }
            // A real grab returns true so this listener receives the drag and release. Otherwise
            // the press is claimed only when the window is modal.
            if (edgeMask == 0) {
                return modal;
            } else {
                return true;
            }
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (dragging) {
                float width = TitledWindow.this.getWidth();
                float height = TitledWindow.this.getHeight();
                float windowX = TitledWindow.this.getX();
                float windowY = TitledWindow.this.getY();
                float minWidth = TitledWindow.this.getMinWidth();
                float minHeight = TitledWindow.this.getMinHeight();
                Stage stage = TitledWindow.this.getStage();
                // Position clamping applies only when stageBounded is set and the window sits
                // directly on the stage root.
                boolean clampPosition = TitledWindow.this.stageBounded && TitledWindow.this.getParent() == stage.getRoot();

                // A move shifts the origin together with the pointer, so the delta is taken from
                // the fixed press point; the local pointer position stays near startX.
                if ((edgeMask & 32) != 0) {
                    float amountX = x - startX;
                    float amountY = y - startY;
                    windowX += amountX;
                    windowY += amountY;
                }
                // Left and bottom edges also shift the origin, so they likewise measure from the
                // start point. For example, window x=100 width 300, dragged 20 to the left gives
                // amountX=-20, width 320 and x 80. Shrinking stops at minWidth, and with clamping
                // the origin never goes below 0.
                if ((edgeMask & Align.left) != 0) {
                    float amountX = x - startX;
                    if (width - amountX < minWidth) amountX = -(minWidth - width);
                    if (clampPosition && windowX + amountX < 0) amountX = -windowX;
                    width -= amountX;
                    windowX += amountX;
                }
                if ((edgeMask & Align.bottom) != 0) {
                    float amountY = y - startY;
                    if (height - amountY < minHeight) amountY = -(minHeight - height);
                    if (clampPosition && windowY + amountY < 0) amountY = -windowY;
                    height -= amountY;
                    windowY += amountY;
                }
                // Right and top edges leave the origin in place, so the pointer's local position
                // moves and each step uses the change since the last event. They are capped by
                // minimum size and, with clamping, by the stage's far edge.
                if ((edgeMask & Align.right) != 0) {
                    float amountX = x - lastX;
                    if (width + amountX < minWidth) amountX = minWidth - width;
                    if (clampPosition && windowX + width + amountX > stage.getWidth())
                        amountX = stage.getWidth() - windowX - width;
                    width += amountX;
                }
                if ((edgeMask & Align.top) != 0) {
                    float amountY = y - lastY;
                    if (height + amountY < minHeight) amountY = minHeight - height;
                    if (clampPosition && windowY + height + amountY > stage.getHeight())
                        amountY = stage.getHeight() - windowY - height;
                    height += amountY;
                }

                // lastX/lastY must be updated before the next event for the right and top deltas.
                // Bounds are rounded to whole pixels.
                lastX = x;
                lastY = y;
                TitledWindow.this.setBounds(Math.round(windowX), Math.round(windowY), Math.round(width), Math.round(height));
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Any release ends the drag, whichever button was used.
            dragging = false;
        }
    }

    class ToFrontListener extends InputListener {
        /**
         * Registered as a capture listener, so the window reaches the front before any child
         * handles the touch. Returning false leaves the touch unclaimed for the normal listeners.
         */
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            toFront();
            return false;
        }
    }

    /**
     * backgroundImage is not set by the constructor and starts null; it must be assigned on the
     * style to get the full-stage image path in draw.
     */
    public static class WindowStyle {
        public Drawable backgroundImage;
        public Color titleColor = new Color(1, 1, 1, 1);
        public Drawable background;
        public BitmapFont titleFont;

        public WindowStyle(BitmapFont titleFont, Color titleFontColor, Drawable background) {
            this.background = background;
            this.titleFont = titleFont;
            // Copies the components into the style's own Color, so later changes to the caller's
            // color do not affect the title.
            this.titleColor.set(titleFontColor);
        }
    }

    public TitledWindow(String title, WindowStyle style) {
        // Only the title is checked here; setStyle rejects a null style.
        if (title == null) throw new IllegalArgumentException("title cannot be null.");

        this.title = title;
        setTouchable(Touchable.enabled);
        // Clipping keeps children and content from drawing outside the window bounds.
        setClip(true);

        // Runs after the title field is assigned, so setStyle already pushes the title into the
        // new font cache. The setTitle call below repeats that.
        setStyle(style);
        setWidth(150);
        setHeight(150);

        setTitle(title);

        headerTable = new Table();
        addActor(headerTable);

        addCaptureListener(new ToFrontListener());
        // Capture listeners run before ordinary ones, so ToFrontListener acts before
        // DragResizeListener sees the same press.
        addListener(new DragResizeListener());
    }

    /**
     * Tints the image with the window's color and the parent alpha, then stretches it over the
     * given rectangle.
     */
    protected void drawBackgroundImage(Batch batch, float parentAlpha, float x, float y, float width, float height) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        style.backgroundImage.draw(batch, x, y, width, height);
    }

    public void setTitle(String title) {
        this.title = title;
        // Without a title font there is no cache: the title is stored but not drawn, and
        // getTitleWidth stays 0.
        if (titleCache != null) titleCache.setText(title, 0, 0);
    }

    public void setStyle(WindowStyle style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
        if (style.background != null) setBackground(style.background);
        // A style without a font leaves any earlier cache in place; a style with one replaces the
        // cache and recolors it.
        if (style.titleFont != null) {
            titleCache = new BitmapFontCache(style.titleFont);
            titleCache.setColor(style.titleColor);
        }
        if (title != null) setTitle(title);
        // Preferred width depends on the title width, so ancestors must lay out again.
        invalidateHierarchy();
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * Only acts when the parent is the stage root. The right and top checks run after the left and
     * bottom ones, so a window larger than the stage ends up with a negative x or y.
     */
    void keepInStage() {
        if (stageBounded) {
            Stage stage = getStage();
            if (getParent() == stage.getRoot()) {
                float parentWidth = stage.getWidth();
                float parentHeight = stage.getHeight();
                if (getX() < 0) setX(0);
                if (getRight() > parentWidth)
                    setX(parentWidth - getWidth());
                if (getY() < 0) setY(0);
                if (getTop() > parentHeight)
                    setY(parentHeight - getHeight());
            }
        }
    }

    public boolean isModal() {
        return modal;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Stage stage = getStage();
        // Taking focus only when no actor has it routes key events here, where a modal window
        // consumes them.
        if (stage.getKeyboardFocus() == null) stage.setKeyboardFocus(this);

        // Pulls the window inside the stage before drawing each frame, including after a direct
        // setPosition.
        keepInStage();
        // With a backgroundImage, the image is drawn over an area computed from the stage's
        // corners in local coordinates. Without one, only the GL clear color is set, through GL30
        // when it is available.
        if (style.backgroundImage != null) {
            stageToLocalCoordinates(stageOrigin.set(0, 0));
            stageToLocalCoordinates(stageExtent.set(stage.getWidth(), stage.getHeight()));
            drawBackgroundImage(batch, parentAlpha, getX() + stageOrigin.x, getY() + stageOrigin.y, getX() + stageExtent.x, getY() + stageExtent.y);
        } else {
            if (Gdx.graphics.isGL30Available())
                Gdx.gl30.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
            else
                Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        }
        try {
            super.draw(batch, parentAlpha);
        }catch (Exception ex){}
    }

    /**
     * Paints the table background, then the header table, then the title text; all three are drawn
     * here, before children.
     */
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        float width = getWidth(), height = getHeight();
        float padTop = getPadTop();
        super.drawBackground(batch, parentAlpha, x, y);

        // The header takes the window's alpha, and pack() sizes it to its preferred size.
        headerTable.getColor().a = getColor().a;
        headerTable.pack();
        // Places the header at the right edge. Its y is the lower of the padding band's bottom and
        // the window top minus the header height. With height 300, padTop 60 and a 40-high header
        // this gives min(240,260)=240; a header taller than the band has its top at the window top
        // instead.
        headerTable.setPosition(width-headerTable.getWidth(), Math.min(height - padTop, height - headerTable.getHeight()));
        headerTable.draw(batch, parentAlpha);

        if (titleCache != null && titleCache.getLayouts().size > 0) {
            float x2 = x;
            // The default titleAlign is Align.center. With width 300 and a 100-wide title, x2
            // is x + 100.
            if ((titleAlign & Align.left) != 0)
                x2 += getPadLeft();
            else if ((titleAlign & Align.right) != 0)
                x2 += width - titleCache.getLayouts().first().width - getPadRight();
            else
                x2 += (width - titleCache.getLayouts().first().width) / 2;

            float y2 = y + height;
            // With top alignment the text stays at the window top. For padTop 60 and a 20-high
            // layout, bottom alignment lowers it by 40 and the default centring lowers it by 20.
            if ((titleAlign & Align.top) == 0) {
                if ((titleAlign & Align.bottom) != 0)
                    y2 -= (padTop - titleCache.getLayouts().first().height);
                else
                    y2 -= (padTop - titleCache.getLayouts().first().height) / 2;
            }

            // Multiplies the window color by the style's title color, so the window's alpha fades
            // the title too.
            titleCache.tint(tempColor.set(getColor()).mul(style.titleColor));
            titleCache.setPosition((int) x2, (int) y2);
            titleCache.draw(batch, parentAlpha);
        }
    }

    /**
     * This is 0 while no title font has been set, or the title is empty (an empty title lays out
     * no text).
     */
    public float getTitleWidth() {
        if (titleCache == null || titleCache.getLayouts().size == 0)
            return 0;
        return titleCache.getLayouts().first().width;
    }

    public float getPrefWidth() {
        // Widens the window to fit the title and its side padding; content width 100, title 180
        // and pads of 10 each give 200.
        return Math.max(super.getPrefWidth(), getTitleWidth() + getPadLeft() + getPadRight());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        // A modal window claims touches that miss every child, either when touchability is ignored
        // or when the window is touchable.
        if (hit == null && modal && (!touchable || getTouchable() == Touchable.enabled)) return this;

        float height = getHeight();
        if (hit != null) {
            if (hit == this) return hit;
            // A touch on a child inside the top padding band goes to the window when that child
            // belongs to a cell of this table, so the title bar can still be dragged. The header
            // table is not a cell, so touches on it go to its own actors.
            if (y <= height && y >= height - getPadTop() && x >= 0 && x <= getWidth()) {
                Actor current = hit;
                while (current.getParent() != this)
                    current = current.getParent();
                if (getCell(current) != null) return this;
            }
        }
        return hit;
    }
}
