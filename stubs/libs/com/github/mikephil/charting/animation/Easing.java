/*
 * Stand-in for MPAndroidChart (v2 API), which Maven Central does not serve: the easing options
 * that PieChart.spin takes.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    /** Easing curves; each maps elapsed time 0..1 to progress 0..1. */
    public enum EasingOption {
        EaseInOutQuad;

        public float getInterpolation(float t) {
            t *= 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
