/*
 * Opens the game in a 450 by 800 desktop window titled Checkers, and the stretch viewport scales
 * its 720 by 1280 world to that size.
 */
package elnoren.studio.checker;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Checkers");
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new CheckersGame(), config);
    }
}
