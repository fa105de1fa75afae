/*
 * Base for full-screen modal dialogs built on a titled window, with a shared translucent black
 * texture as the window background. show adds the dialog to a stage and takes keyboard and scroll
 * focus; dismiss hands focus back to whatever held it before and removes the dialog. A focus guard
 * can cancel focus moves to outside actors, and Escape or back calls onBack. Change events from
 * actors registered in actorValues report their value through onValueChanged and then dismiss
 * unless suppressClose was set.
 */
package elnoren.studio.checker.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.ObjectMap;

public class ModalDialog extends TitledWindow {
    /**
     * Layout size used both for the background pixmap and for the dialog's own size in
     * buildLayout.
     */
    static int screenHeight = 1280, screenWidth = 720;
    /**
     * Shared by every instance; its one drawable, "bg", is added by the static block below.
     */
    private static Skin skin = new Skin();
    Actor savedKeyboardFocus;
    Actor savedScrollFocus;
    /**
     * Maps option actors to the value passed to onValueChanged when they fire a change event.
     */
    ObjectMap<Actor, Object> actorValues;
    Table contentTable;
    Table optionTable;
    FocusListener focusGuard;
    protected InputListener touchBlocker;
    private boolean animated;
    /**
     * Set during onValueChanged to keep the dialog open after that change; ValueChangeListener
     * clears it after each handled change.
     */
    boolean suppressClose;
    private Skin tableSkin;

    public ModalDialog(BitmapFont font,Color titleColor) {
        // Class initialisation has run before any constructor body, so the "bg" drawable already
        // exists here.
        super("",new WindowStyle(font,titleColor,skin.getDrawable("bg")));
        this.touchBlocker = new TouchBlockListener();
        this.actorValues = new ObjectMap<>();
        setWidth(800.0f);
        // buildLayout then resizes the dialog to the full screen size.
        setHeight(480.0f);

        buildLayout();
    }
    static {
        // Full-screen translucent black background drawable
        Pixmap pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.Alpha);
        // Runs after the size and skin fields above are set, because static initialisers run in
        // textual order.
        Color fillColor = new Color(Color.BLACK);
        pixmap.setBlending(Pixmap.Blending.SourceOver);
        fillColor.a = 0.6f;
        pixmap.setColor(fillColor);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // The pixels are uploaded when the texture is created, so the pixmap is no longer needed.
        pixmap.dispose();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skin.add("bg", texture);
    }
    private void buildLayout() {
        setSize(screenWidth, screenHeight);
        setModal(true);

        defaults().space(6.0f);
        this.contentTable = new Table(this.tableSkin);
        add(this.contentTable).expand().fill();
        row();
        this.optionTable = new Table(this.tableSkin);
        add(this.optionTable);
        this.contentTable.defaults().space(6.0f);
        this.optionTable.defaults().space(6.0f);
        // Change events from nested option actors bubble up to this table, where
        // ValueChangeListener handles them.
        this.optionTable.addListener(new ValueChangeListener());

        this.focusGuard = new FocusGuardListener();
        addListener(new BackKeyListener());
    }

    public ModalDialog show(Stage stage) {
        // With animated false no action is passed and the dialog appears at once; otherwise it
        // starts transparent and fades in over 0.4 seconds.
        showWithAction(stage, !this.animated ? null : Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.4f, Interpolation.fade)));
        // Centring runs after showWithAction has packed the dialog: a 720-wide stage and a
        // 600-wide dialog give x = 60.
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2.0f), Math.round((stage.getHeight() - getHeight()) / 2.0f));
        return this;
    }

    public ModalDialog showWithAction(Stage stage, Action action) {
        clearActions();
        this.dragging = false;
        // A previous animated hide may have left the touch blocker attached; removing it lets the
        // reshown dialog take touches again.
        removeCaptureListener(this.touchBlocker);
        this.savedKeyboardFocus = null;
        Actor actor = stage.getKeyboardFocus();
        // Focus already inside the dialog is not saved, so hiding never restores focus to one of
        // its own children.
        if (actor != null && !actor.isDescendantOf(this)) {
            this.savedKeyboardFocus = actor;
        }
        this.savedScrollFocus = null;
        actor = stage.getScrollFocus();
        if (actor != null && !actor.isDescendantOf(this)) {
            this.savedScrollFocus = actor;
        }
        // Packing before adding gives the dialog its preferred size when it joins the stage.
        pack();
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);
        if (action != null) {
            addAction(action);
        }
        return this;
    }

    public void dismiss() {
        Action action = null;
        if (this.animated) {
            action = Actions.sequence(Actions.fadeOut(0.4f, Interpolation.fade), Actions.removeListener(this.touchBlocker, true), Actions.removeActor());
        }
        hideWithAction(action);
    }

    public void hideWithAction(Action action) {
        Stage stage = getStage();
        if (stage != null) {
            removeListener(this.focusGuard);
            // A saved actor that has since left the stage is dropped, so focus is not handed to a
            // detached actor.
            if (this.savedKeyboardFocus != null && this.savedKeyboardFocus.getStage() == null) {
                this.savedKeyboardFocus = null;
            }
            Actor actor = stage.getKeyboardFocus();
            // Focus is restored only if it is empty or still inside the dialog; focus moved
            // elsewhere in the meantime is left alone.
            if (actor == null || actor.isDescendantOf(this)) {
                stage.setKeyboardFocus(this.savedKeyboardFocus);
            }
            if (this.savedScrollFocus != null && this.savedScrollFocus.getStage() == null) {
                this.savedScrollFocus = null;
            }
            actor = stage.getScrollFocus();
            if (actor == null || actor.isDescendantOf(this)) {
                stage.setScrollFocus(this.savedScrollFocus);
            }
        }
        if (action != null) {
            // The blocker swallows touches while the closing action plays and is removed together
            // with the dialog.
            addCaptureListener(this.touchBlocker);
            addAction(Actions.sequence(action, Actions.removeListener(this.touchBlocker, true), Actions.removeActor()));
            return;
        }
        remove();
    }

    protected void onValueChanged(Object obj) {
    }

    protected void onBack() {
    }

    @Override
    protected void setStage(Stage stage) {
        // A null stage means the dialog is being removed.
        if (stage == null) {
            addListener(this.focusGuard);
        } else {
            removeListener(this.focusGuard);
        }
        super.setStage(stage);
    }

    // Swallows touches while the dialog is animating out
    class TouchBlockListener extends InputListener {
        TouchBlockListener() {
        }

        public boolean touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
            // Cancelling keeps the touch from reaching the dialog's children, and returning false
            // takes no touch focus.
            inputEvent.cancel();
            return false;
        }
    }

    class ValueChangeListener extends ChangeListener {
        ValueChangeListener() {
        }

        public void changed(ChangeEvent changeEvent, Actor actor) {
            if (ModalDialog.this.actorValues.containsKey(actor)) {
                // The map is checked with the actor that fired, but the value is read for its
                // ancestor that is a direct child of optionTable.
                while (actor.getParent() != ModalDialog.this.optionTable) {
                    actor = actor.getParent();
                }
                ModalDialog.this.onValueChanged(ModalDialog.this.actorValues.get(actor));
                if (!ModalDialog.this.suppressClose) {
                    ModalDialog.this.dismiss();
                }
                // Cleared every time, so suppressClose affects only the change it was set for.
                ModalDialog.this.suppressClose = false;
            }
        }
    }

    class FocusGuardListener extends FocusListener {
        FocusGuardListener() {
        }

        private void cancelOutsideFocus(FocusEvent focusEvent) {
            Stage stage = ModalDialog.this.getStage();
            // Acts only while the dialog is modal and is the topmost child of the stage root, so a
            // dialog covered by another does not block focus.
            if (ModalDialog.this.isModal() && stage != null && stage.getRoot().getChildren().size > 0 && stage.getRoot().getChildren().peek() == ModalDialog.this) {
                Actor relatedActor = focusEvent.getRelatedActor();
                // Moves into the dialog, or back to the actors saved by showWithAction, are
                // allowed so that hideWithAction can restore them.
                if (relatedActor != null && !relatedActor.isDescendantOf(ModalDialog.this) && !relatedActor.equals(ModalDialog.this.savedKeyboardFocus) && !relatedActor.equals(ModalDialog.this.savedScrollFocus)) {
                    focusEvent.cancel();
                }
            }
        }

        public void keyboardFocusChanged(FocusEvent focusEvent, Actor actor, boolean focused) {
            // focused false means focus is leaving, which is the only case guarded.
            if (!focused) {
                cancelOutsideFocus(focusEvent);
            }
        }

        public void scrollFocusChanged(FocusEvent focusEvent, Actor actor, boolean focused) {
            if (!focused) {
                cancelOutsideFocus(focusEvent);
            }
        }
    }

    class BackKeyListener extends InputListener {
        BackKeyListener() {
        }

        public boolean keyUp(InputEvent inputEvent, int keycode) {
            // Escape, or the Android back key
            if (keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) {
                // Other keys get the default handling and stay unhandled.
                return super.keyUp(inputEvent, keycode);
            }
            ModalDialog.this.onBack();
            return true;
        }
    }
}
