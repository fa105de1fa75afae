/*
 * Full-screen confirmation dialog that asks whether to quit. It draws the game background, a
 * centred box and title, and yes/no images. A click on either image plays the click sound and
 * flashes it, then yes dismisses the dialog and exits the application while no only dismisses it.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.CheckersGame;

public class ExitDialog extends ModalDialog {
    private CheckersGame game;
    public ExitDialog(final CheckersGame game) {
        super(game.font30,Color.WHITE);
        this.game = game;
        Image exitImage = new Image(game.skin.getDrawable("exitbox"));
        // Centres the box on (360, 640), the middle of the 720 by 1280 area that draw paints.
        exitImage.setPosition(360-exitImage.getWidth()/2,640-exitImage.getHeight()/2);
        addActor(exitImage);
        Image exiImage = new Image(game.skin.getDrawable("exi"));
        exiImage.setPosition(360-exiImage.getWidth()/2,680);
        addActor(exiImage);
        final Image yesImage = new Image(game.skin.getDrawable("yes"));
        yesImage.setPosition(110,550);
        addActor(yesImage);
        yesImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                animateChoice(yesImage);
            }
        });
        final Image noImage = new Image(game.skin.getDrawable("no"));
        // Mirrors the yes image: a 200-pixel-wide image gets x = 720 - 200 - 110 = 410, leaving
        // the same 110-pixel margin on the right that yes has on the left.
        noImage.setPosition(720-noImage.getWidth()-110,550);
        addActor(noImage);
        noImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                animateChoice(noImage);
            }
        });
    }
    private void animateChoice(final Image button) {
        button.addAction(Actions.sequence(Actions.alpha(0.4f, 0.1f),
                Actions.alpha(1f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The pressed image is identified by comparing drawables by identity,
                        // which relies on the skin returning the same drawable object for a name
                        // on each call.
                        if (button.getDrawable() == game.skin.getDrawable("yes")) {
                            dismiss();
                            Gdx.app.exit();
                        } else if (button.getDrawable() == game.skin.getDrawable("no")) {
                            dismiss();
                        }
                    }
                })));
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is painted over the whole screen before the dialog's children, so they
        // appear on top of it.
        game.drawBackground(batch,0,0,720,1280);
        super.draw(batch, parentAlpha);
    }
}
