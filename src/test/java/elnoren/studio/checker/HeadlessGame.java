package elnoren.studio.checker;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;

/**
 * Runs one CheckersGame on the headless backend for all tests: a mocked GL20, a 720x1280 screen,
 * 1/30 s frames stepped by the test, and input handed to the processor the game sets.
 */
public abstract class HeadlessGame {
    protected static CheckersGame game;
    private static InputProcessor processor;

    @Before
    public void backToMenu() throws Exception {
        if (game == null) start();
        Gdx.app.getPreferences("elnoren.studio.checker").clear();
        game.setScreen(game.menuScreen);
        frames(60);
    }

    private static void start() throws Exception {
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS
                    || (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            }
            return RETURNS_DEFAULTS.answer(invocation);
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // Apart from the settings a player keeps in .prefs/.
        config.preferencesDirectory = ".prefs/checker-tests/";
        new HeadlessApplication(game = new CheckersGame(), config);
        // With no render loop, the application's thread only creates the game and then ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("HeadlessApplication")) thread.join();
        }
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 720; }
            public int getHeight() { return 1280; }
            public float getDeltaTime() { return 1 / 30f; }
        };
        Gdx.input = new MockInput() {
            public void setInputProcessor(InputProcessor inputProcessor) { processor = inputProcessor; }
            public InputProcessor getInputProcessor() { return processor; }
        };
        game.resize(720, 1280);
        Gdx.app.getPreferences("elnoren.studio.checker").clear();
        waitFor(() -> game.menuScreen != null && game.getScreen() == game.menuScreen);
    }

    /**
     * Steps the game by count frames, running what other threads posted first.
     */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            game.render();
        }
    }

    /**
     * Steps frames until the condition holds, failing after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            frames(1);
            Thread.sleep(1);
        }
    }

    /**
     * Taps the world point x, y as a player would, then lets the press animations play out.
     */
    protected static void tap(float x, float y) {
        processor.touchDown((int) x, (int) (1280 - y), 0, 0);
        processor.touchUp((int) x, (int) (1280 - y), 0, 0);
        frames(20);
    }

    protected static void tap(Actor actor) {
        press(actor);
        frames(20);
    }

    /**
     * Taps the actor and lets no frame pass, so what the tap starts is still running.
     */
    protected static void press(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        processor.touchDown((int) centre.x, (int) (1280 - centre.y), 0, 0);
        processor.touchUp((int) centre.x, (int) (1280 - centre.y), 0, 0);
    }

    /**
     * The actor of the given type on the stage, or null.
     */
    protected static <T> T shown(Class<T> type) {
        for (Actor actor : game.stage.getActors()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    /**
     * The value of a private field, for what a test can only see on screen. A class as owner
     * reads a static field.
     */
    protected static Object field(Object owner, String name) throws Exception {
        boolean isStatic = owner instanceof Class;
        Field field = (isStatic ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(isStatic ? null : owner);
    }

    protected static void key(int keycode) {
        processor.keyDown(keycode);
        processor.keyUp(keycode);
        frames(20);
    }

    /**
     * The image on the stage that shows the named region, or null.
     */
    protected static Image image(String region) {
        return find(game.stage.getRoot(), region);
    }

    private static Image find(Group group, String region) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() == game.skin.getDrawable(region)) {
                return (Image) actor;
            }
            if (actor instanceof Group) {
                Image image = find((Group) actor, region);
                if (image != null) return image;
            }
        }
        return null;
    }
}
