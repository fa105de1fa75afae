/*
 * Keeps a queue of short text messages and draws only the head of the queue on each renderAll
 * call. show adds a toast, and activate starts its timer. A toast that has not been activated when
 * it reaches the head is marked invisible on its first render and removed at once. The font,
 * background texture and layout are static and shared by all toasts. The static initializer loads
 * a texture through Gdx.files, so the class must first be used after libGDX has started.
 */
package elnoren.studio.checker.toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Toast {
    private static int screenHeight = 1280;
    private static int screenWidth = 720;


    private String message;
    private Vector2 position;
    private long startTime, duration;
    private boolean visible;

    private static Texture background;
    private static BitmapFont font;
    private static GlyphLayout layout;
    private static Array<Toast> toasts;

    static {
        background = new Texture(Gdx.files.internal("toast_bg.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font = new BitmapFont();
        layout = new GlyphLayout();
        toasts = new Array<>();
    }

    private Toast(String message, long duration) {
        // The position comes from the fixed 720x1280 constants, not the real screen, and integer
        // division gives (360, 320).
        this.position = new Vector2(screenWidth / 2, screenHeight / 4);
        this.message = message;
        this.duration = duration;
    }

    private float measureWidth(BitmapFont font, String text) {
        layout.setText(font, text);
        return layout.width;
    }

    public static Toast show(String message, long duration) {
        Toast toast = new Toast(message, duration);
        toasts.add(toast);
        return toast;
    }

    public static void renderAll(Batch batch) {
        if (toasts.size == 0) return;
        Toast toast = toasts.get(0);
        toast.drawMessage(batch);
        if (!toast.visible) {
            toasts.removeIndex(0);
        }
    }

    public static void setFont(BitmapFont newFont) {
        // The new font applies to every toast, including toasts already queued.
        font = newFont;
    }

    private void drawMessage(Batch s) {
        // The duration is in milliseconds, compared with the time elapsed since activate.
        if (visible && System.currentTimeMillis() - startTime <= duration) {
            final float textWidth = measureWidth(font, message);
            // The box is 20 wider than the text on each side and three line heights tall, so with
            // a line height of 20 it spans from y-35 to y+25.
            s.draw(background, position.x - (textWidth / 2) - 20, position.y - (font.getLineHeight() * (7f / 4)), textWidth + 40, font.getLineHeight() * 3);
            font.setColor(Color.valueOf("ffffff"));
            font.draw(s, message, position.x - (textWidth / 2), position.y);
        } else visible = false;
    }

    public void activate() {
        this.visible = true;
        this.startTime = System.currentTimeMillis();
    }
}
