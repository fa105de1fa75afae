package a.a;

/**
 * Stand-in for the tween library's short-named callback, called when a timeline completes.
 */
public interface f {
    void a(int type, a_2<?> source);
}
