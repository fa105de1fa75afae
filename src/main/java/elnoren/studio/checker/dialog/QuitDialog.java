/*
 * Shows a quit confirmation laid out for a 720x1280 area: a box centred on the point (360,640), a
 * heading above it, and "yes" and "no" images placed symmetrically. A click on either image plays
 * the game's click sound and flashes the image. After the flash, "yes" dismisses the dialog and
 * switches the game to its menu screen, and "no" only dismisses it. Each frame, the game
 * background is painted over the full area before the dialog's own actors.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.CheckersGame;

public class QuitDialog extends ModalDialog {
    private CheckersGame checkers;
    public QuitDialog(CheckersGame checkers){
        super(checkers.font30, Color.WHITE);
        this.checkers =  checkers;

        Image exitbox = new Image(checkers.skin.getDrawable("exitbox"));
        // Centres the box on (360,640); a 400x300 box, for example, lands at (160,490).
        exitbox.setPosition(360-exitbox.getWidth()/2, 640-exitbox.getHeight()/2);
        addActor(exitbox);

        Image quit = new Image(checkers.skin.getDrawable("quit"));
        quit.setPosition(360-quit.getWidth()/2, 680);
        addActor(quit);

        Image yes = new Image(checkers.skin.getDrawable("yes"));
        yes.setPosition(110, 550);
        addActor(yes);

        yes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Marks the click as handled before the sound and animation start, so the event is
                // reported as consumed.
                event.handle();
                checkers.playClick();
                confirmChoice(yes);
            }
        });

        final Image no = new Image(checkers.skin.getDrawable("no"));
        // Mirrors the 110-pixel left margin of "yes" against the right edge of the 720-wide
        // layout.
        no.setPosition(720-no.getWidth()-110, 550);
        addActor(no);

        no.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                event.handle();
                checkers.playClick();
                confirmChoice(no);
            }
        });
    }

    /**
     * Fades the pressed image to 40% alpha over 0.1 s and back over 0.1 s, then runs the decision.
     * The choice is found by comparing drawables by reference against the skin's "yes" and "no"
     * entries, so this works only while the skin returns the same drawable object for a name each
     * time.
     */
    private void confirmChoice(final Image choice){
        choice.addAction(Actions.sequence(
                Actions.alpha(.4f, .1f),
                Actions.alpha(1, .1f),
                Actions.run(new Runnable() {
                    public void run() {
                        if (choice.getDrawable() == checkers.skin.getDrawable("yes")) {
                            dismiss();
                            // Dismisses first, then changes screen; "no" stops after the dismiss.
                            checkers.setScreen(checkers.menuScreen);
                        } else if (choice.getDrawable() == checkers.skin.getDrawable("no")) {
                            dismiss();
                        }
                    }
                }))
        );
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Fills 0..720 by 0..1280 behind everything that super.draw paints.
        checkers.drawBackground(batch, 0, 0, 720, 1280);
        super.draw(batch, parentAlpha);
    }

}
