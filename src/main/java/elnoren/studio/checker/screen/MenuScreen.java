/*
 * Runs the main menu. It animates sprites from the game's skin onto the screen, starts looping
 * idle animations, and turns taps into menu actions. Each time the screen is shown, show() clears
 * the stage and all running tweens, resets every sprite's position, rotation and alpha, and routes
 * input first to the stage and then to this screen. It then plays an entrance timeline whose
 * ResetMenu callback starts the endless spin and pulse loops. A tap is tested against the sprite
 * bounds in touchUp, plays a short tween, and the requested action runs only in that tween's
 * completion callback.
 */
package elnoren.studio.checker.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import elnoren.studio.checker.AndroidLauncher;
import elnoren.studio.checker.CheckersGame;
import elnoren.studio.checker.dialog.ExitDialog;
import elnoren.studio.checker.dialog.RulesDialog;
import elnoren.studio.checker.dialog.SettingsDialog;
import elnoren.studio.checker.dialog.SetupPopup;

public class MenuScreen implements InputProcessor, Screen {

    private CheckersGame game;
    private Sprite background;
    private Sprite shareIcon;
    private Sprite nameSprite;
    private Sprite splashToken;
    private Sprite splashTokenTwo;
    private Sprite cpuButton;
    private Sprite playerTwoButton;
    private Sprite helpButton;
    private Sprite noAdsButton;
    private Sprite settingsIcon;

    MenuScreen(CheckersGame game) {
        this.game = game;
        background = game.skin.getSprite("bg");
        shareIcon = game.skin.getSprite("share");
        nameSprite = game.skin.getSprite("name");
        // Spin
        splashToken = new Sprite(game.skin.getSprite("splash token"));

        // The size is set before the origin, so the origin is the centre of the 141 by 141 sprite,
        // at 70.5, 70.5. Rotation tweens then spin it in place.
        splashToken.setSize(141.0f, 141.0f);

        splashToken.setOrigin(splashToken.getWidth() / 2, splashToken.getHeight() / 2);

        splashTokenTwo = new Sprite(game.skin.getSprite("splash-token-2"));
        splashTokenTwo.setOrigin(
                splashTokenTwo.getWidth() / 2,
                splashTokenTwo.getHeight() / 2
        );

        cpuButton = game.skin.getSprite("cpu");
        playerTwoButton = game.skin.getSprite("2-player");

        // Button pulse
        helpButton = game.skin.getSprite("help");
        helpButton.setPosition(260.0f, 160.0f);
        noAdsButton = game.skin.getSprite("no-ads");
        noAdsButton.setPosition(379.0f, 160.0f);
        settingsIcon = game.skin.getSprite("settingIcon");
    }

    /**
     * Invoked on screen viewing.
     */
    private void playEntrance() {
        // Initial timeline
        Timeline intro = Timeline.createParallel();

        intro.push(Tween.to(nameSprite, 7, 1.0f).target(1000.0f));

        intro.push(Tween.to(splashToken, 8, 1.0f).target(209.0f));
        intro.push(Tween.to(splashTokenTwo, 8, 1.0f).target(361.0f));
        // The target, 360 minus half the sprite width, is the same centring that show uses for
        // nameSprite's x position.
        intro.push(Tween.to(cpuButton, 8, 1.0f).target(360.0f - (cpuButton.getWidth() / 2)));
        intro.push(Tween.to(playerTwoButton, 8, 1.0f).target(360.0f - (playerTwoButton.getWidth() / 2)));

        // Main timeline
        Timeline m = Timeline.createSequence();
        m.push(intro);

        m.push(Tween.to(helpButton, 5, 0.1f).target(1.0f));
        m.push(Tween.to(noAdsButton, 5, 0.1f).target(1.0f));

        m.setCallback(new ResetMenu());
        m.start(game.tweenManager);
    }

    /**
     * Called on user clicking button
     *
     * @param sprite Sprite to animate
     * @param name   Button code
     */
    private void onButtonPressed(Sprite sprite, final String name) {
        // The sprite is tweened down to 0.4 and back to 1.0, each step taking 0.2 seconds. The
        // action for the given name runs only after both steps finish. A name that matches no
        // branch animates and then does nothing.
        Timeline t = Timeline.createSequence();
        t.push(Tween.to(sprite, 5, 0.2f).target(0.4f));
        t.push(Tween.to(sprite, 5, 0.2f).target(1.0f));
        t.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (name.equals("help"))
                    new RulesDialog(game).show(game.stage);
                if (name.equals("vsCpu")) {
                    // The vs-CPU button only sets the flag and opens the setup popup. The
                    // two-player button switches straight to the gameplay screen.
                    game.gameplayScreen.vsCpu = true;
                    new SetupPopup(game).show(game.stage);
                }
                if (name.equals("2player")) {
                    game.gameplayScreen.vsCpu = false; //2 Player
                    game.setScreen(game.gameplayScreen);
                }
                if (name.equals("noAds"))
                    AndroidLauncher.platform.removeAds();
            }
        });
        t.start(game.tweenManager);
    }

    private void animateIcon(final String name) {
        // Only "share" and "settings" push tweens. Any other name yields an empty timeline whose
        // callback matches nothing.
        Timeline t = Timeline.createSequence();

        if (name.equals("share")) {
            t.push(Tween.to(shareIcon, 3, 0.2f).target(1.1f, 1.1f));
            t.push(Tween.to(shareIcon, 3, 0.2f).target(1.0f, 1.0f));
        } else if (name.equals("settings")) {
            t.push(Tween.to(settingsIcon, 3, 0.2f).target(1.1f, 1.1f));
            t.push(Tween.to(settingsIcon, 3, 0.2f).target(1.0f, 1.0f));
        }

        t.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (name.equals("share"))
                    AndroidLauncher.platform.share();
                else if (name.equals("settings"))
                    new SettingsDialog(game, false).show(game.stage);
            }
        });

        t.start(game.tweenManager);
    }

    /**
     * Play spin animation on splash tokens
     */
    private void playSplashSpin() {
        // Each token rotates to -360 in 0.8 seconds, one after the other, and the sequence repeats
        // forever with a 0.2 second delay between runs.
        Timeline m = Timeline.createSequence();
        m.push(Tween.to(splashToken, 4, 0.8f).target(-360.0f));
        m.push(Tween.to(splashTokenTwo, 4, 0.8f).target(-360.0f));
        m.setCallback(new ResetRotation());
        m.repeat(Tween.INFINITY, 0.2f);
        m.start(game.tweenManager);
    }

    /**
     * Action button pulse
     */
    private void playButtonPulse() {
        Timeline m = Timeline.createSequence();
        m.push(Tween.to(helpButton, 3, 0.7f).target(1.1f, 1.1f));
        m.push(Tween.to(helpButton, 3, 0.7f).target(1.0f, 1.0f));

        m.push(Tween.to(noAdsButton, 3, 0.7f).target(1.1f, 1.1f));
        m.push(Tween.to(noAdsButton, 3, 0.7f).target(1.0f, 1.0f));
        // With yoyo repeat, every other iteration plays the four scale steps in reverse, with no
        // delay between iterations.
        m.repeatYoyo(Tween.INFINITY, 0);
        m.start(game.tweenManager);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Both the desktop Escape key and the Android Back key open the exit dialog. The key is
        // still reported as unhandled.
        if (keycode == Input.Keys.ESCAPE ||
                keycode == Input.Keys.BACK) {
            new ExitDialog(game).show(game.stage);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // This only calls draw on game.batch, never begin or end, so the batch must already be
        // begun when render runs. The draw order sets the layering, with the background at the
        // bottom.
        background.draw(game.batch);
        shareIcon.draw(game.batch);
        settingsIcon.draw(game.batch);
        nameSprite.draw(game.batch);
        splashToken.draw(game.batch);
        splashTokenTwo.draw(game.batch);
        cpuButton.draw(game.batch);
        playerTwoButton.draw(game.batch);
        helpButton.draw(game.batch);
        noAdsButton.draw(game.batch);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
        // Clear stage and tweens
        game.stage.clear();
        game.tweenManager.killAll();

        // Listen to input
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage is added first, so open dialogs get touches before this screen's touchUp
        // handles them.
        multiplexer.addProcessor(game.stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // Prepare position
        shareIcon.setPosition(
                720 - shareIcon.getWidth() - 5,
                1280 - shareIcon.getHeight() - 10);
        settingsIcon.setPosition(
                shareIcon.getX() - 88,
                1280 - settingsIcon.getHeight() - 10);
        nameSprite.setPosition(
                360 - (nameSprite.getWidth() / 2),
                1500);

        // The tokens and buttons start off-screen and nameSprite starts above y = 1280, so the
        // entrance timeline brings them into view. The help and no-ads buttons start fully
        // transparent.
        splashToken.setPosition(-300.0f, 825.0f);
        splashTokenTwo.setPosition(1000, 820);

        // Ensure no rotation
        splashToken.setRotation(0);
        splashTokenTwo.setRotation(0);

        cpuButton.setPosition(-600.0f, 580.0f - 10.0f);
        playerTwoButton.setPosition(1200.0f, 365.0f);
        helpButton.setAlpha(0);
        noAdsButton.setAlpha(0);

        // Play animation
        playEntrance();

        game.onMenuShown();

        // Reset scores
        game.gameplayScreen.topScore = 0;
        game.gameplayScreen.bottomScore = 0;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touch = new Vector3();
        touch.set(screenX, screenY, 0);
        //convert touch coordinates
        game.camera.unproject(touch);

        // Each check is independent, so a tap inside two overlapping sprites triggers both
        // actions.
        if (cpuButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            onButtonPressed(cpuButton, "vsCpu");
        }
        if (playerTwoButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            onButtonPressed(playerTwoButton, "2player");
        }
        if (helpButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            onButtonPressed(helpButton, "help");
        }
        if (noAdsButton.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            onButtonPressed(noAdsButton, "noAds");
        }
        if (shareIcon.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            animateIcon("share");
        }
        if (settingsIcon.getBoundingRectangle().contains(touch.x, touch.y)) {
            game.playClick();
            animateIcon("settings");
        }
        return false;
    }

    /**
     * Re-initialize and start the idle animations
     */
    class ResetMenu implements TweenCallback {

        /**
         * The rotations and scales are reset before the loops start, so each loop begins from an
         * upright, full-size sprite.
         */
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            splashToken.setRotation(0.0f);
            splashTokenTwo.setRotation(0.0f);
            playSplashSpin();

            // Zoom
            helpButton.setScale(1, 1);
            noAdsButton.setScale(1, 1);
            playButtonPulse();
        }
    }

    /**
     * Puts both splash tokens back to a rotation of 0, so a spin that has reached -360 starts
     * again from 0.
     */
    class ResetRotation implements TweenCallback {

        @Override
        public void onEvent(int type, BaseTween<?> source) {
            splashToken.setRotation(0);
            splashTokenTwo.setRotation(0);
        }
    }
}
