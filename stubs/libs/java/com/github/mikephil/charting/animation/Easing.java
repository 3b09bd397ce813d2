// Stand-in for MPAndroidChart 3.0.x: easing names accepted by the chart's animate calls.
package com.github.mikephil.charting.animation;

/**
 * Easing options. The stand-in chart has no animation engine: it draws its final state at once.
 */
public class Easing {

    public enum EasingOption {
        Linear
    }
}
