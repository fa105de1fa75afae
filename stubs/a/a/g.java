package a.a;

import aurelienribon.tweenengine.TweenManager;

/**
 * Stand-in for the tween library's short-named manager: aurelienribon.tweenengine.TweenManager
 * with a() to kill every tween.
 */
public class g extends TweenManager {
    public void a() {
        killAll();
    }
}
