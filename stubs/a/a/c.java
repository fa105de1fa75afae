package a.a;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

/**
 * Stand-in for the tween library's short-named timeline. Every call is handed on to
 * aurelienribon.tweenengine.Timeline.
 */
public class c extends a_2<c> {
    private final Timeline timeline;

    private c(Timeline timeline) {
        this.timeline = timeline;
    }

    public static c p() {
        return new c(Timeline.createSequence());
    }

    public static c q() {
        return new c(Timeline.createParallel());
    }

    public c a(d tween) {
        timeline.push(tween.tween);
        return this;
    }

    public c a(c child) {
        timeline.push(child.timeline);
        return this;
    }

    public c a(final f callback) {
        timeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                callback.a(type, c.this);
            }
        });
        return this;
    }

    public c a(TweenManager manager) {
        timeline.start(manager);
        return this;
    }

    /**
     * Repeats count times (-1 is forever) with delay seconds between runs.
     */
    public c b(int count, float delay) {
        timeline.repeat(count, delay);
        return this;
    }

    /**
     * Repeats as a yoyo, every other run played backwards.
     */
    public c a(int count, float delay) {
        timeline.repeatYoyo(count, delay);
        return this;
    }

    public void f() {
        timeline.pause();
    }

    public void g() {
        timeline.resume();
    }
}
