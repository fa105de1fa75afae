package a.a;

/**
 * Stand-in for the tween library's short-named base type, the type of both tweens (d) and
 * timelines (c). The work is done by aurelienribon.tweenengine.
 */
public abstract class a_2<T> {
}
