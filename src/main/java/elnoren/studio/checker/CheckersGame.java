/*
 * Sets up the shared drawing state in create: a SpriteBatch, a camera and a Stage over a 720 by
 * 1280 world, the tween manager and the settings store, then hands control to a LoadingScreen.
 * Each frame, render clears to black, advances the tweens, draws the current screen inside one
 * batch pass, draws the stage, and draws the toasts in a second pass on top. Settings live in
 * preferences, and every setter flushes at once. create does not set skin, fonts, sounds, music or
 * the screens, so drawBackground, the play methods and clearSelection need those assigned before
 * they run, and the ad and screen hooks need AndroidLauncher.platform.
 */
package elnoren.studio.checker;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import elnoren.studio.checker.screen.GameplayScreen;
import elnoren.studio.checker.screen.LoadingScreen;
import elnoren.studio.checker.screen.MenuScreen;
import elnoren.studio.checker.toast.SpriteAccessor;
import elnoren.studio.checker.toast.Toast;

/**
 * Ties the game together: the shared batch, camera and stage over a 720 by 1280 world, the loaded
 * assets, the tweens, the screens and the stored settings.
 */
public class CheckersGame extends Game {
    public SpriteBatch batch;
    public OrthographicCamera camera;
    public Stage stage;
    public Skin skin;
    public AssetManager assetManager;
    public TweenManager tweenManager;
    public BitmapFont font20, font30, font35, font40, font45, font50, font100;
    public Music music;
    public Sound clickSound, tokenCutSound, tokenMoveSound;
    public MenuScreen menuScreen;
    public GameplayScreen gameplayScreen;
    /**
     * The setup popup's play button, pressed by the settings dialog's done button.
     */
    public Image startImage;
    /**
     * Opened in create, so no settings getter or setter may run before create.
     */
    private Preferences preferences;

    @Override
    public void create() {
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // The stretch viewport scales the fixed 720 by 1280 world to any window without keeping
        // the aspect ratio, and the stage shares the game's batch and camera so both draw in the
        // same world units.
        stage = new Stage(new StretchViewport(720, 1280, camera), batch);
        assetManager = new AssetManager();
        tweenManager = new TweenManager();
        // Sprite tweens need this accessor, so it is registered before any screen can start one.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        preferences = Gdx.app.getPreferences("elnoren.studio.checker");
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Tweens advance before drawing, so this frame already shows the updated sprite values.
        tweenManager.update(Gdx.graphics.getDeltaTime());

        // resize updates the camera through the viewport, so the matrix is read again each frame.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The current screen renders while the batch is already begun.
        super.render();
        batch.end();

        // Stage.draw begins the shared batch itself, so it runs only after batch.end; beginning a
        // SpriteBatch that is already drawing throws.
        stage.act();
        stage.draw();

        // Toasts get their own pass after the stage, so they are drawn over any dialog.
        batch.begin();
        Toast.renderAll(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so world point (0, 0) sits at the lower left of the
        // view.
        stage.getViewport().update(width, height, true);
        super.resize(width, height);
    }

    /**
     * Draws the game's background over the given rectangle, under a dialog.
     */
    public void drawBackground(Batch batch, float x, float y, float width, float height) {
        batch.draw(skin.getRegion("bg"), x, y, width, height);
    }

    /**
     * Clears the move highlights on the gameplay board.
     */
    public void clearSelection() {
        gameplayScreen.clearHighlights();
    }

    public void playClick() {
        // The sound setting is read from preferences on each call, so a toggle takes effect on the
        // next sound.
        if (isSoundOn()) clickSound.play();
    }

    public void playMoveSound() {
        if (isSoundOn()) tokenMoveSound.play();
    }

    public void playCaptureSound() {
        if (isSoundOn()) tokenCutSound.play();
    }

    public void playMusic() {
        music.play();
    }

    public void stopMusic() {
        music.stop();
    }

    /**
     * The ad and screen hooks forward to the static platform object, which must be set before they
     * are called.
     */
    public boolean canShowRewardedAd() {
        return AndroidLauncher.platform.canShowRewardedAd();
    }

    public boolean isAdReady() {
        return AndroidLauncher.platform.isAdReady();
    }

    public void showAd(AdCallback callback) {
        AndroidLauncher.platform.showAd(callback);
    }

    public void onMenuShown() {
        AndroidLauncher.platform.onMenuShown();
        // The music setting is checked here rather than in playMusic, so the settings dialog can
        // still start music directly.
        if (isMusicOn()) playMusic();
    }

    public void onGameScreenShown() {
        AndroidLauncher.platform.onGameScreenShown();
    }

    // Stored settings

    public boolean isMandatoryCapture() {
        // Every boolean setting defaults to true when its key was never stored, so after cleared
        // preferences all options are on.
        return preferences.getBoolean("mandatoryCapture", true);
    }

    public void setMandatoryCapture(boolean on) {
        // flush writes the change at once, so it survives even if the app ends before any later
        // flush.
        preferences.putBoolean("mandatoryCapture", on).flush();
    }

    public boolean isShowLegalMode() {
        return preferences.getBoolean("showLegalMode", true);
    }

    public void setShowLegalMode(boolean on) {
        preferences.putBoolean("showLegalMode", on).flush();
    }

    public boolean isUndoEnabled() {
        return preferences.getBoolean("undoEnabled", true);
    }

    public void setUndoEnabled(boolean on) {
        preferences.putBoolean("undoEnabled", on).flush();
    }

    public boolean isMusicOn() {
        return preferences.getBoolean("musicOn", true);
    }

    public void setMusicOn(boolean on) {
        preferences.putBoolean("musicOn", on).flush();
    }

    public boolean isSoundOn() {
        return preferences.getBoolean("soundOn", true);
    }

    public void setSoundOn(boolean on) {
        preferences.putBoolean("soundOn", on).flush();
    }

    /**
     * The left token of the setup popup is black, so a left marker means the player plays black.
     */
    public boolean isMarkerLeft() {
        return preferences.getBoolean("markerLeft", true);
    }

    public void setMarkerLeft(boolean left) {
        preferences.putBoolean("markerLeft", left).flush();
    }

    /**
     * One of "easy", "medium", "hard" and "expert".
     */
    public String getDifficulty() {
        // An unstored difficulty reads as "easy"; setDifficulty stores whatever string it is given
        // without checking it.
        return preferences.getString("difficulty", "easy");
    }

    public void setDifficulty(String difficulty) {
        preferences.putString("difficulty", difficulty).flush();
    }
}
