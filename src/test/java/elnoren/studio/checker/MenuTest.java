/*
 * Drives the menu screen and its dialogs by tapping world points and images on the stage, then
 * checks which dialog is shown, which screen is current and what was stored. Each test starts on
 * the menu with cleared preferences, so every setting starts at its default. Sounds, music, the
 * logger, the application and the batch are swapped for mocks or spies so their calls can be
 * verified. Spied globals are put back in finally blocks, so later tests run with the real
 * objects.
 */
package elnoren.studio.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import elnoren.studio.checker.dialog.ExitDialog;
import elnoren.studio.checker.dialog.RulesDialog;
import elnoren.studio.checker.dialog.SettingsDialog;
import elnoren.studio.checker.dialog.SetupPopup;
import elnoren.studio.checker.toast.Toast;

public class MenuTest extends HeadlessGame {

    /**
     * The centre of the world, where the computer-game button is tapped.
     */
    private static void tapCpu() {
        tap(360, 640);
    }

    private static void tapSettingsIcon() {
        tap(592, 1235);
    }

    @Test
    public void helpOpensTheRulesWhoseTextScrollsAndEscapeClosesThem() {
        // The help button sits at world point (310, 210), counted with y up.
        tap(310, 210);
        RulesDialog rules = shown(RulesDialog.class);
        assertNotNull(rules);
        assertEquals(1, Color.BLACK.a, 0);
        ScrollPane pane = null;
        for (Actor actor : rules.getChildren()) {
            if (actor instanceof ScrollPane) pane = (ScrollPane) actor;
        }
        float before = pane.getScrollY();
        // Dragging from screen y 1000 up to 400 pushes the text upward, so the pane's scroll
        // position grows.
        game.stage.touchDown(360, 1000, 0, 0);
        for (int y = 1000; y > 400; y -= 50) {
            game.stage.touchDragged(360, y, 0);
            frames(1);
        }
        game.stage.touchUp(360, 400, 0, 0);
        // The fling is given 30 frames to settle before the position is compared.
        frames(30);
        assertTrue(pane.getScrollY() > before);

        key(Input.Keys.ESCAPE);
        assertNull(shown(RulesDialog.class));
        assertEquals(game.menuScreen, game.getScreen());
    }

    @Test
    public void settingsShowTheStoredValuesFlipThemAndClose() {
        // Stored before the dialog opens, so the first toggle shows unchecked while the other four
        // show their default of on.
        game.setMandatoryCapture(false);
        game.music = mock(Music.class);
        tapSettingsIcon();
        SettingsDialog settings = shown(SettingsDialog.class);
        List<ImageButton> toggles = new ArrayList<>();
        for (Actor actor : settings.getChildren()) {
            if (actor instanceof ImageButton) toggles.add((ImageButton) actor);
        }
        // Toggle order follows the settings: mandatory capture, legal moves, undo, music and
        // sound, as the assertions after the loop show.
        boolean[] checked = {false, true, true, true, true};
        for (int i = 0; i < 5; i++) {
            assertEquals(checked[i], toggles.get(i).isChecked());
            tap(toggles.get(i));
            assertEquals(!checked[i], toggles.get(i).isChecked());
        }
        assertTrue(game.isMandatoryCapture());
        assertFalse(game.isShowLegalMode());
        assertFalse(game.isUndoEnabled());
        assertFalse(game.isMusicOn());
        assertFalse(game.isSoundOn());
        // Turning music off stops it, and turning it back on plays it.
        verify(game.music).stop();
        tap(toggles.get(3));
        verify(game.music).play();

        tap(image("done"));
        assertNull(shown(SettingsDialog.class));
        tapSettingsIcon();
        key(Input.Keys.ESCAPE);
        assertNull(shown(SettingsDialog.class));
        assertEquals(game.menuScreen, game.getScreen());
    }

    @Test
    public void clickSoundPlaysOnlyWhileSoundIsOn() {
        game.clickSound = mock(Sound.class);
        game.setSoundOn(false);
        tapSettingsIcon();
        verify(game.clickSound, never()).play();
        key(Input.Keys.ESCAPE);
        game.setSoundOn(true);
        tapSettingsIcon();
        verify(game.clickSound).play();
    }

    @Test
    public void musicPlaysFromTheMenuOnlyWhileItIsOn() {
        game.music = mock(Music.class);
        game.setMusicOn(false);
        // Showing the menu again plays music only while the music setting is on.
        game.setScreen(game.menuScreen);
        verify(game.music, never()).play();
        game.setMusicOn(true);
        game.setScreen(game.menuScreen);
        verify(game.music).play();
    }

    @Test
    public void setupStoresSideAndDifficultyClosesAndPlays() throws Exception {
        tapCpu();
        assertNotNull(shown(SetupPopup.class));
        // Picking the right-hand token stores a right marker, meaning the player takes white, and
        // moves the select frame to x 410; the left token moves it to 158.
        tap(image("splash token"));
        assertFalse(game.isMarkerLeft());
        assertEquals(410, image("select").getX(), 0);
        tap(image("splash-token-2"));
        assertTrue(game.isMarkerLeft());
        assertEquals(158, image("select").getX(), 0);
        for (String difficulty : new String[]{"medium", "hard", "expert", "easy"}) {
            tap(image(difficulty));
            assertEquals(difficulty, game.getDifficulty());
            // The difficulty frame sits 10 units above the chosen label.
            assertEquals(image(difficulty).getY() + 10, image("select-2").getY(), 0);
        }
        tap(image("back"));
        assertNull(shown(SetupPopup.class));
        tapCpu();
        key(Input.Keys.ESCAPE);
        assertNull(shown(SetupPopup.class));

        tapCpu();
        tap(image("splash token"));
        tap(image("hard"));
        tap(image("play"));
        assertEquals(game.gameplayScreen, game.getScreen());
        assertTrue(game.gameplayScreen.vsCpu);
        // Hard gives the computer a search depth of 3.
        assertEquals(3, field(game.gameplayScreen.topAi, "depth"));
        // Playing white, the computer opens.
        waitFor(() -> game.gameplayScreen.board.squares[3][0].getPiece() != null
                || game.gameplayScreen.board.squares[3][2].getPiece() != null
                || game.gameplayScreen.board.squares[3][4].getPiece() != null
                || game.gameplayScreen.board.squares[3][6].getPiece() != null);
    }

    @Test
    public void setupMenuOpensSettingsWhoseDoneStartsTheGameAndEscapeOnlyCloses() {
        tapCpu();
        // The setup popup's menu image swaps the popup for the settings dialog; escape there only
        // closes it, while Done presses the stored play image and starts the game.
        tap(image("menu"));
        assertNull(shown(SetupPopup.class));
        assertNotNull(shown(SettingsDialog.class));
        key(Input.Keys.ESCAPE);
        assertNull(shown(SettingsDialog.class));
        assertEquals(game.menuScreen, game.getScreen());

        tapCpu();
        tap(image("menu"));
        tap(image("done"));
        assertEquals(game.gameplayScreen, game.getScreen());
        assertTrue(game.gameplayScreen.vsCpu);
    }

    @Test
    public void twoPlayerButtonOpensAGameBetweenTwoPlayers() {
        // The two-player button starts the game without the computer.
        tap(360, 435);
        assertEquals(game.gameplayScreen, game.getScreen());
        assertFalse(game.gameplayScreen.vsCpu);
    }

    @Test
    public void shareAndNoAdsHandOnToThePhoneServices() {
        // A mock logger catches the messages that share and the no-ads store link send through
        // Gdx.app.
        ApplicationLogger logger = mock(ApplicationLogger.class);
        Gdx.app.setApplicationLogger(logger);
        tap(680, 1235);
        verify(logger).log(eq("Share"), anyString());
        tap(429, 210);
        verify(logger).log(eq("Store"), anyString());
    }

    @Test
    public void escapeOpensTheExitDialogWhoseNoClosesAndYesExits() {
        key(Input.Keys.ESCAPE);
        assertNotNull(shown(ExitDialog.class));
        tap(image("no"));
        assertNull(shown(ExitDialog.class));

        Application application = Gdx.app;
        // A spy lets exit be verified without ending the test run, and the real application is
        // restored afterwards.
        Gdx.app = spy(application);
        try {
            key(Input.Keys.ESCAPE);
            tap(image("yes"));
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = application;
        }
    }

    @Test
    public void toastIsDrawnForItsTimeThenGoes() throws Exception {
        SpriteBatch batch = game.batch;
        game.batch = spy(batch);
        try {
            // A toast of 300 ms is drawn on the next frame; after 400 ms, one frame lets it
            // expire, and a fresh spy then sees no texture drawn.
            Toast.show("Hello", 300).activate();
            frames(1);
            verify(game.batch).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
            Thread.sleep(400);
            frames(1);
            game.batch = spy(batch);
            frames(1);
            verify(game.batch, never()).draw(any(Texture.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        } finally {
            game.batch = batch;
        }
    }
}
