package a.a;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Stand-in for the tween library's short-named accessor: a reads a target's values, b writes
 * them. The real engine calls it through TweenAccessor.
 */
public interface e<T> extends TweenAccessor<T> {
    int a(T target, int tweenType, float[] returnValues);

    void b(T target, int tweenType, float[] newValues);

    @Override
    default int getValues(T target, int tweenType, float[] returnValues) {
        return a(target, tweenType, returnValues);
    }

    @Override
    default void setValues(T target, int tweenType, float[] newValues) {
        b(target, tweenType, newValues);
    }
}
