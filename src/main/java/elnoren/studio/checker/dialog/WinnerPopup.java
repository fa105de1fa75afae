/*
 * Announces the winner of a finished game on a centred panel. The panel shows a title, a rays
 * image that spins without end, the winning side's token and an image chosen by the winner's name.
 * The restart button runs through pressButton, which fades it and then restarts the game through
 * the gameplay screen before closing the dialog. The background is drawn under everything in draw.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elnoren.studio.checker.CheckersGame;

public class WinnerPopup extends ModalDialog {
    private CheckersGame game;

    /**
     * Constructs a new popup.
     *
     * @param game the CheckersGame to use.
     */
    public WinnerPopup(final CheckersGame game, boolean whiteWins, String winnerName) {
        // whiteWins picks the token image; winnerName picks the name image from a fixed set of
        // strings.
        super(game.font30, Color.WHITE);
        this.game = game;

        Image board = new Image(game.skin.getDrawable("pause-board"));
        board.setPosition(360 - (board.getWidth() / 2), 640 - (board.getHeight() / 2));
        this.addActor(board);

        Image winner = new Image(game.skin.getDrawable("winner"));
        winner.setPosition(360 - (winner.getWidth() / 2), 790);
        this.addActor(winner);

        final Image sunrays = new Image(game.skin.getDrawable("sunrays"));
        sunrays.setPosition(360 - (sunrays.getWidth() / 2), 515);
        // Moving the origin to the image's centre makes the rotation below turn around the middle
        // instead of the bottom-left corner.
        sunrays.setOrigin(sunrays.getWidth() / 2, sunrays.getHeight() / 2);
        // Turns 30 degrees every 2 seconds for as long as the dialog exists, which is one full
        // turn every 24 seconds.
        sunrays.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(30, 2)));
        this.addActor(sunrays);

        Image token;

        // The winner's colour selects the token: white, or else black.
        if (whiteWins) {
            token = new Image(game.skin.getDrawable("splash token"));
        }
        else {
            token = new Image(game.skin.getDrawable("splash-token-2"));
        }

        // The token and the name image are both centred and then shifted 4 pixels right.
        token.setPosition(360 - (token.getWidth() / 2)+4, 589);
        this.addActor(token);

        Image winnerImage;

        // equals is called on winnerName, so a null name throws a NullPointerException; the
        // branches test the strings "cpu", "player1" and "player2".
        if(winnerName.equals("cpu")) {
            winnerImage = new Image(game.skin.getDrawable("cpu (3)"));
        }
        else if(winnerName.equals("player1")) {
            winnerImage = new Image(game.skin.getDrawable("player-1"));
        }
        else if(winnerName.equals("player2")) {
            winnerImage = new Image(game.skin.getDrawable("player2"));
        }
        else {
            // Any other name shows the you1 image.
            winnerImage = new Image(game.skin.getDrawable("you1"));
        }

        winnerImage.setPosition(360 - (winnerImage.getWidth() / 2)+4, 515);
        this.addActor(winnerImage);

        final Image restart = new Image(game.skin.getDrawable("restart-winner"));
        restart.setPosition(360 - (restart.getWidth() / 2), 400);
        this.addActor(restart);

        restart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.playClick();
                pressButton(restart);
            }
        });

    }

    /**
     * The fade here is slower than in the other dialogs: 0.15 s down to 40% and 0.15 s back, 0.3 s
     * in all.
     */
    private void pressButton(final Image image) {
        image.addAction(Actions.sequence(
                Actions.alpha(0.4f, 0.15f),
                Actions.alpha(1.0f, 0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (image.getDrawable() == game.skin.getDrawable("restart-winner")) {
                            // The new game starts before the dialog is dismissed.
                            game.gameplayScreen.startGame();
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
    public void draw(Batch batch, float parentAlpha) {
        // Paints the full 720 by 1280 background first so the panel and the spinning rays draw on
        // top of it.
        game.drawBackground(
                batch,
                0,
                0,
                720,
                1280);
        super.draw(batch, parentAlpha);
    }
}
