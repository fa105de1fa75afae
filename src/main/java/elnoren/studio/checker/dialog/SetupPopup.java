/*
 * Shows a full-screen setup dialog where the player picks a side and a difficulty, then starts
 * play, opens settings or goes back. The constructor lays out every image on a 720 by 1280 canvas
 * whose centre is (360, 640) and attaches a click listener to each interactive image. Side clicks
 * write to the game and move the frame at once. Back, menu, difficulty and play clicks go through
 * pressButton, which fades the image and acts only once the fade ends. Both selection frames start
 * where the game's stored choices put them, so reopening the dialog shows the current settings.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.CheckersGame;

public class SetupPopup extends ModalDialog {
    /**
     * Kept so that pressButton and draw can reach the skin, the settings and the screens after the
     * constructor returns.
     */
    private CheckersGame game;
    /**
     * A field, unlike the side frame, because the four difficulty listeners and the initial
     * placement all move this one image.
     */
    private final Image selectMarker;

    /**
     * Constructs a new popup.
     *
     * @param game the CheckersGame to use.
     */
    public SetupPopup(final CheckersGame game) {
        // Passes the game's 30-point font and white to the modal base class.
        super(game.font30, Color.WHITE);
        this.game = game;

        Image board = new Image(game.skin.getDrawable("setting-board"));
        // Centres the board on the canvas: a board 600 wide and 800 tall would sit at (60, 240).
        board.setPosition(360 - (board.getWidth() / 2), 640 - (board.getHeight() / 2));
        this.addActor(board);

        final Image backButton = new Image(game.skin.getDrawable("back"));
        backButton.setPosition(40, 1010);
        this.addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the click as handled so the stage treats it as consumed by this button.
                event.handle();
                game.playClick();
                // The action runs after the fade in pressButton; on back it only dismisses the
                // dialog.
                pressButton(backButton);
            }
        });

        final Image menuButton = new Image(game.skin.getDrawable("menu"));
        menuButton.setPosition(599, 1010);
        this.addActor(menuButton);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                pressButton(menuButton);
            }
        });

        Image settings = new Image(game.skin.getDrawable("settings"));
        // The title and every later image placed with 360 - width / 2 are centred horizontally on
        // the 720-wide canvas, whatever the drawable's width.
        settings.setPosition(360 - (settings.getWidth() / 2), 1010);
        this.addActor(settings);

        Image playAs = new Image(game.skin.getDrawable("play-as-a"));
        playAs.setPosition(360 - (playAs.getWidth() / 2), 930);
        this.addActor(playAs);

        final Image blackToken = new Image(game.skin.getDrawable("splash-token-2"));
        // Both tokens are forced to 142 by 142, whatever the drawable's size, so the selection
        // frame fits either one.
        blackToken.setSize(142, 142);
        blackToken.setPosition(159, 780);
        this.addActor(blackToken);

        final Image whiteToken = new Image(game.skin.getDrawable("splash token"));
        whiteToken.setSize(142, 142);
        whiteToken.setPosition(411, 780);
        this.addActor(whiteToken);

        final Image select = new Image(game.skin.getDrawable("select"));
        // The frame is 144 by 146, a little larger than a token, so it surrounds one. At (158,
        // 780) it starts one pixel left of the black token at 159; at (410, 778) it starts one
        // pixel left of and two pixels below the white token at (411, 780).
        select.setSize(144, 146);
        // A left marker means the black token on the left was chosen.
        if (game.isMarkerLeft())
            select.setPosition(158, 780);
        else
            select.setPosition(410, 778);

        this.addActor(select);

        blackToken.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                // The side choice is stored and shown immediately, with no fade and no pressButton
                // call, unlike the difficulty buttons.
                game.setMarkerLeft(true);
                select.setPosition(158, 780);
            }
        });


        whiteToken.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                game.setMarkerLeft(false);
                select.setPosition(410, 778);
            }
        });

        Image black = new Image(game.skin.getDrawable("black"));
        // Text labels that sit under the two tokens.
        black.setPosition(182, 732);
        this.addActor(black);

        Image white = new Image(game.skin.getDrawable("white"));
        white.setPosition(432, 732);
        this.addActor(white);

        Image selectMode = new Image(game.skin.getDrawable("select-your-mode"));
        selectMode.setPosition(360 - (selectMode.getWidth() / 2), 650);
        this.addActor(selectMode);

        final Image easy = new Image(game.skin.getDrawable("easy"));
        easy.setPosition(360 - (easy.getWidth() / 2), 525);
        this.addActor(easy);

        final Image medium = new Image(game.skin.getDrawable("medium"));
        medium.setPosition(360 - (medium.getWidth() / 2), 439);
        this.addActor(medium);

        final Image hard = new Image(game.skin.getDrawable("hard"));
        hard.setPosition(360 - (hard.getWidth() / 2), 353);
        this.addActor(hard);

        final Image expert = new Image(game.skin.getDrawable("expert"));
        expert.setPosition(360 - (expert.getWidth() / 2), 267);
        this.addActor(expert);

        selectMarker = new Image(game.skin.getDrawable("select-2"));
        // Each marker y is its button's y plus 10, for example 525 + 10 = 535 for easy. The final
        // else covers expert and any other stored value. The marker x is centred and shifted one
        // pixel left.
        if (game.getDifficulty().equals("easy"))
            selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 535);
        else if (game.getDifficulty().equals("medium"))
            selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 449);
        else if (game.getDifficulty().equals("hard"))
            selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 363);
        else
            selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 277);
        this.addActor(selectMarker);

        easy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                pressButton(easy);
                // The marker moves at the moment of the click, but game.setDifficulty runs only
                // when pressButton's 0.2-second fade finishes.
                selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 535);
            }
        });

        medium.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                pressButton(medium);
                selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 449);
            }
        });

        hard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                pressButton(hard);
                selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 363);
            }
        });

        expert.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                pressButton(expert);
                selectMarker.setPosition(360 - (selectMarker.getWidth() / 2) - 1, 277);
            }
        });

        final Image play = new Image(game.skin.getDrawable("play"));
        // Centres the play button on the board's bottom edge, so half of it hangs below the board.
        play.setPosition(360 - (play.getWidth() / 2), board.getY() - (play.getHeight() / 2));
        this.addActor(play);
        // Hands the play image to the game through its startImage field.
        game.startImage = play;

        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                pressButton(play);
            }
        });


    }

    /**
     * Dims the image to 40% alpha over 0.1 s and restores it over 0.1 s, then runs the button's
     * action. It finds the button by comparing the image's Drawable by reference with
     * skin.getDrawable(name). A branch therefore matches only if the skin returns the same
     * instance each time it is asked for that name.
     */
    void pressButton(final Image image) {
        image.addAction(Actions.sequence(
                Actions.alpha(0.4f, 0.1f),
                Actions.alpha(1.0f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Back and menu both close the dialog; the return keeps the later checks
                        // from running.
                        if (image.getDrawable() == game.skin.getDrawable("back") || image.getDrawable() == game.skin.getDrawable("menu")) {
                            if (image.getDrawable() == game.skin.getDrawable("menu"))
                                new SettingsDialog(game, true).show(game.stage);

                            dismiss();
                            return;
                        }

                        if (image.getDrawable() == game.skin.getDrawable("easy")) {
                            game.setDifficulty("easy");
                            return;
                        }

                        if (image.getDrawable() == game.skin.getDrawable("medium")) {
                            game.setDifficulty("medium");
                            return;
                        }

                        if (image.getDrawable() == game.skin.getDrawable("hard")) {
                            game.setDifficulty("hard");
                            return;
                        }

                        if (image.getDrawable() == game.skin.getDrawable("expert")) {
                            game.setDifficulty("expert");
                            return;
                        }

                        if (image.getDrawable() == game.skin.getDrawable("play")) {
                            // Switches to the gameplay screen and then closes this dialog; the
                            // chosen side and difficulty were stored on the game earlier.
                            game.setScreen(game.gameplayScreen);
                            dismiss();
                        }
                    }
                })));
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Paints the background over the whole 720 by 1280 canvas before the children, so every
        // image draws on top of it.
        game.drawBackground(
                batch,
                0,
                0,
                720,
                1280);
        super.draw(batch, parentAlpha);
    }
}
