/*
 * Full-screen settings dialog with on/off toggles for mandatory capture, showing legal moves,
 * undo, music and sound. Each toggle reads and writes the matching flag on the game object: it
 * starts checked when its flag is on, and a click plays the click sound and flips the flag. The
 * done image flashes, shows the setup popup when resetOnDone is set, and then dismisses the
 * dialog. The back key dismisses directly.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.CheckersGame;

public class SettingsDialog extends ModalDialog {
    private CheckersGame game;
    /**
     * When true, pressing done also shows the setup popup and presses its start image; set once by
     * the constructor.
     */
    private boolean resetOnDone;
    public SettingsDialog(final CheckersGame game,boolean resetOnDone) {
        super(game.font30,Color.WHITE);
        this.game = game;
        this.resetOnDone = resetOnDone;
        Image settingsBoardImage = new Image(game.skin.getDrawable("setting-board"));
        // The board is centred on (360, 640), the middle of the 720 by 1280 area painted in draw.
        settingsBoardImage.setPosition(360-settingsBoardImage.getWidth()/2,640-settingsBoardImage.getHeight()/2);
        addActor(settingsBoardImage);
        Image settingsImage = new Image(game.skin.getDrawable("settings"));
        settingsImage.setPosition(360-settingsImage.getWidth()/2,1000);
        addActor(settingsImage);
        Image settinglineImage1 = new Image(game.skin.getDrawable("black-line"));
        settinglineImage1.setPosition(360-settinglineImage1.getWidth()/2,970);
        addActor(settinglineImage1);
        Image settinglineImage2 = new Image(game.skin.getDrawable("black-line"));
        // Every divider uses the same drawable, so the first line's width centres each of them.
        settinglineImage2.setPosition(360-settinglineImage1.getWidth()/2,845);
        addActor(settinglineImage2);
        Image settinglineImage3 = new Image(game.skin.getDrawable("black-line"));
        settinglineImage3.setPosition(360-settinglineImage1.getWidth()/2,720);
        addActor(settinglineImage3);
        Image settinglineImage4 = new Image(game.skin.getDrawable("black-line"));
        settinglineImage4.setPosition(360-settinglineImage1.getWidth()/2,595);
        addActor(settinglineImage4);
        Image settinglineImage5 = new Image(game.skin.getDrawable("black-line"));
        settinglineImage5.setPosition(360-settinglineImage1.getWidth()/2,470);
        addActor(settinglineImage5);
        Image settinglineImage6 = new Image(game.skin.getDrawable("black-line"));
        settinglineImage6.setPosition(360-settinglineImage1.getWidth()/2,345);
        addActor(settinglineImage6);
        Image mandatoryImage = new Image(game.skin.getDrawable("mandatory-capture"));
        // Labels sit at x = 50 and their toggles at x = 520, each pair on the same y and between
        // two divider lines, for example 885 between 845 and 970.
        mandatoryImage.setPosition(50,885);
        addActor(mandatoryImage);
        Image showlegalImage = new Image(game.skin.getDrawable("show-legal--mode"));
        showlegalImage.setPosition(50,760);
        addActor(showlegalImage);
        Image undoImage = new Image(game.skin.getDrawable("undo-3"));
        undoImage.setPosition(50,625);
        addActor(undoImage);
        Image musicImage = new Image(game.skin.getDrawable("game-music"));
        musicImage.setPosition(50,515);
        addActor(musicImage);
        Image soundImage = new Image(game.skin.getDrawable("gamesound"));
        soundImage.setPosition(50,392);
        addActor(soundImage);
        final Image doneImage = new Image(game.skin.getDrawable("done"));
        // The done image straddles the board's bottom edge: its centre sits at the board's y, so a
        // 100-pixel-tall image starts 50 pixels below that edge.
        doneImage.setPosition(360-doneImage.getWidth()/2,settingsBoardImage.getY()-doneImage.getHeight()/2);
        addActor(doneImage);
        // No down image is given; the checked image "on" replaces "off" while the button is
        // checked.
        final ImageButton mandatoryToggle = new ImageButton(game.skin.getDrawable("off"),null,game.skin.getDrawable("on"));
        // The initial checked state mirrors the stored setting, so the toggle opens showing the
        // current value.
        if (game.isMandatoryCapture()){
            mandatoryToggle.setChecked(true);
        }
        mandatoryToggle.setPosition(520,885);
        addActor(mandatoryToggle);
        mandatoryToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                // The button's own click handling has already flipped its checked state; this
                // listener flips the stored flag to match.
                game.setMandatoryCapture(!game.isMandatoryCapture());
                if (game.isMandatoryCapture()){
                    mandatoryToggle.setChecked(true);
                }
            }
        });
        final ImageButton legalToggle = new ImageButton(game.skin.getDrawable("off"),null,game.skin.getDrawable("on"));
        if (game.isShowLegalMode()){
            legalToggle.setChecked(true);
        }
        legalToggle.setPosition(520,760);
        addActor(legalToggle);
        legalToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                game.setShowLegalMode(!game.isShowLegalMode());
                if (game.isShowLegalMode()){
                    legalToggle.setChecked(true);
                }
            }
        });
        final ImageButton undoToggle = new ImageButton(game.skin.getDrawable("off"),null,game.skin.getDrawable("on"));
        if (game.isUndoEnabled()){
            undoToggle.setChecked(true);
        }
        undoToggle.setPosition(520,625);
        addActor(undoToggle);
        undoToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                game.setUndoEnabled(!game.isUndoEnabled());
                if (game.isUndoEnabled()){
                    undoToggle.setChecked(true);
                }
            }
        });
        final ImageButton musicToggle = new ImageButton(game.skin.getDrawable("off"),null,game.skin.getDrawable("on"));
        if (game.isMusicOn()){
            musicToggle.setChecked(true);
        }
        musicToggle.setPosition(520, 515);
        addActor(musicToggle);
        musicToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                game.setMusicOn(!game.isMusicOn());
                if (game.isMusicOn()){
                    musicToggle.setChecked(true);
                }
                // Playback starts or stops right away, so the change is heard while the dialog is
                // still open.
                if (game.isMusicOn()) {
                    game.playMusic();
                } else {
                    game.stopMusic();
                }
            }
        });
        final ImageButton soundToggle = new ImageButton(game.skin.getDrawable("off"),null,game.skin.getDrawable("on"));
        if (game.isSoundOn()){
            soundToggle.setChecked(true);
        }
        soundToggle.setPosition(520, 392);
        addActor(soundToggle);
        soundToggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                // Only the flag changes here; no sound is started or stopped.
                game.setSoundOn(!game.isSoundOn());
                if (game.isSoundOn()){
                    soundToggle.setChecked(true);
                }
            }
        });
        doneImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                animateDone(doneImage);
            }
        });
    }
    private void animateDone(final Image button) {
        button.addAction(Actions.sequence(Actions.alpha(0.4f, 0.1f),
                Actions.alpha(1f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the flash, 0.1 seconds down to 0.4 alpha and 0.1 seconds
                        // back. The identity comparison relies on the skin returning the same
                        // drawable object for a name on each call.
                        if (button.getDrawable() == game.skin.getDrawable("done")) {
                            if (resetOnDone) {
                                // The setup popup is shown again and its play button pressed, so
                                // the game starts once the press has played out.
                                SetupPopup setupPopup = new SetupPopup(game);
                                setupPopup.show(game.stage);
                                setupPopup.pressButton(game.startImage);
                            }
                            // Dismissal happens whether or not the setup popup was shown.
                            dismiss();
                        }
                    }
                })));
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onBack() {
        // Escape or back closes the dialog without the resetOnDone step that the done image
        // performs.
        dismiss();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background covers the whole screen first, so the board and toggles are drawn on top
        // of it.
        game.drawBackground(batch, 0, 0, 720, 1280);
        super.draw(batch, parentAlpha);
    }
}
