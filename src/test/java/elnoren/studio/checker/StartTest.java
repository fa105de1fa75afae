/*
 * Checks that startup ends on the menu screen, that every asset the manager holds exists as an
 * internal file, and that each sprite or drawable name written as a literal in the main sources is
 * a texture region in the skin.
 */
package elnoren.studio.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StartTest extends HeadlessGame {

    @Test
    public void loadingScreenLoadsEveryAssetAndHandsOnToTheMenu() throws Exception {
        assertEquals(game.menuScreen, game.getScreen());
        for (String asset : game.assetManager.getAssetNames()) {
            assertTrue(asset, Gdx.files.internal(asset).exists());
        }

        // Captures the quoted argument of getSprite or getDrawable calls, so names built at
        // runtime are not checked.
        Pattern named = Pattern.compile("get(?:Sprite|Drawable)\\(\"([^\"]+)\"\\)");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher matcher = named.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (matcher.find()) {
                    assertTrue(matcher.group(1), game.skin.has(matcher.group(1), TextureRegion.class));
                }
            }
        }
    }
}
