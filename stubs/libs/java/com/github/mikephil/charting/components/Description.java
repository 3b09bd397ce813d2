// Stand-in for MPAndroidChart 3.0.x: the chart description; the stand-in keeps only whether it is enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
