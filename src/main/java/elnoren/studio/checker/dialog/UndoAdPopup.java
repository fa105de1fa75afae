/*
 * Asks whether to watch a video ad in order to undo, with a not-now button and a watch button over
 * a centred panel. Both buttons go through pressButton, which fades the pressed image and then
 * acts. Not now closes the dialog. Watch shows an ad when the game reports one is ready; otherwise
 * it closes the dialog and shows a toast.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.AdCallback;
import elnoren.studio.checker.CheckersGame;
import elnoren.studio.checker.toast.Toast;

public class UndoAdPopup extends ModalDialog {
    private CheckersGame game;

    /**
     * Constructs a new popup.
     *
     * @param game the CheckersGame to use.
     */
    public UndoAdPopup(final CheckersGame game) {
        super(game.font30, Color.WHITE);
        this.game = game;

        Image board = new Image(game.skin.getDrawable("undo1"));
        // Centres the panel on the 720 by 1280 canvas around (360, 640).
        board.setPosition(360 - (board.getWidth() / 2), 640 - (board.getHeight() / 2));
        this.addActor(board);

        final Image notNow = new Image(game.skin.getDrawable("notnow1"));
        // The two buttons share y 550, with not now on the left and watch on the right.
        notNow.setPosition(90, 550);
        this.addActor(notNow);

        notNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                pressButton(notNow);
            }
        });

        final Image watch = new Image(game.skin.getDrawable("watch1"));
        watch.setPosition(430, 550);
        this.addActor(watch);

        watch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                pressButton(watch);
            }
        });

    }

    /**
     * Fades the image to 40% and back over 0.1 s each, then finds the pressed button by comparing
     * its Drawable reference with the skin's entry.
     */
    private void pressButton(final Image image) {
        image.addAction(Actions.sequence(
                Actions.alpha(0.4f, 0.1f),
                Actions.alpha(1.0f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (image.getDrawable() == game.skin.getDrawable("notnow1")) {
                            dismiss();
                            return;
                        }
                        if (image.getDrawable() == game.skin.getDrawable("watch1")) {
                            // When an ad is ready, the dialog stays open and the ad is given a
                            // handler.
                            if (game.isAdReady()) {
                                game.showAd(new AdWatchedHandler());
                            }
                            else {
                                dismiss();
                                // With no ad ready, the dialog closes first and the toast reports
                                // why.
                                Toast.show("Sorry, Video Ads not Available!", 2000L).activate();
                            }
                        }
                    }

                    class AdWatchedHandler implements AdCallback {
                    }
                })));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        game.drawBackground(
                batch,
                0,
                0,
                720,
                1280);
        super.draw(batch, parentAlpha);
    }
}
