/*
 * Lets the Universal Tween Engine animate a libGDX Sprite by reading and writing float slots that
 * are picked by tween type. Types 1 to 10 cover position, center, scale, rotation, alpha, RGB, Y,
 * X, scale Y and scale X. The engine calls getValues to capture start values and setValues on each
 * update, so the two switches must stay in step.
 */
package elnoren.studio.checker.toast;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Maps integer tween types to Sprite properties. getValues reads values and setValues writes them.
 * Each type uses the same slots and count in both methods, and type 6 needs at least three slots.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    // Reads the values for the given tween type into returnValues; returns how many were written.
    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case 2:
                // The center is read as the corner plus half the size, so x 10 with width 40 gives
                // 30.
                returnValues[0] = target.getX() + target.getWidth() / 2f;
                returnValues[1] = target.getY() + target.getHeight() / 2f;
                return 2;
            case 3:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case 4:
                returnValues[0] = target.getRotation();
                return 1;
            case 5:
                returnValues[0] = target.getColor().a;
                return 1;
            case 6:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                return 3;
            case 7:
                returnValues[0] = target.getY();
                return 1;
            case 8:
                returnValues[0] = target.getX();
                return 1;
            case 9:
                returnValues[0] = target.getScaleY();
                return 1;
            case 10:
                returnValues[0] = target.getScaleX();
                return 1;
        }

        // With assertions disabled, an unknown type returns -1 instead of failing.
        assert false;
        return -1;
    }

    // Applies newValues to the sprite for the given tween type.
    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case 2:
                // This is the inverse of case 2 in getValues: a center of 30 with width 40 moves x
                // back to 10, as long as the width has not changed in between.
                target.setPosition(newValues[0] - target.getWidth() / 2f, newValues[1] - target.getHeight() / 2f);
                return;
            case 3:
                target.setScale(newValues[0], newValues[1]);
                return;
            case 4:
                target.setRotation(newValues[0]);
                return;
            case 5:
                // Only the alpha is replaced and RGB is kept, and setColor passes the changed
                // color back to the sprite.
                Color c = target.getColor();
                c.set(c.r, c.g, c.b, newValues[0]);
                target.setColor(c);
                return;
            case 6:
                Color c2 = target.getColor();
                // The current alpha is kept so that RGB and alpha tweens can run together without
                // overwriting each other.
                c2.set(newValues[0], newValues[1], newValues[2], c2.a);
                target.setColor(c2);
                return;
            case 7:
                target.setY(newValues[0]);
                return;
            case 8:
                target.setX(newValues[0]);
                return;
            case 9:
                // Only one axis is scaled, and the other keeps its current value.
                target.setScale(target.getScaleX(), newValues[0]);
                return;
            case 10:
                target.setScale(newValues[0], target.getScaleY());
                return;
            default:
                // With assertions disabled, an unknown type leaves the sprite unchanged.
                assert false;
                break;
        }
    }
}
