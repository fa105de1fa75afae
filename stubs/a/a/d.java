package a.a;

import aurelienribon.tweenengine.Tween;

/**
 * Stand-in for the tween library's short-named tween. Every call is handed on to
 * aurelienribon.tweenengine.Tween.
 */
public class d extends a_2<d> {
    final Tween tween;

    private d(Tween tween) {
        this.tween = tween;
    }

    /**
     * Tweens the target's values of the given type over duration seconds.
     */
    public static d a(Object target, int type, float duration) {
        return new d(Tween.to(target, type, duration));
    }

    public d c(float value) {
        tween.target(value);
        return this;
    }

    public d a(float value1, float value2) {
        tween.target(value1, value2);
        return this;
    }
}
