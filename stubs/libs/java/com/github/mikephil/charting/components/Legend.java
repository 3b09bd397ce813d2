// Stand-in for MPAndroidChart 3.0.x: legend form, alignment and orientation settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = 8F;
    private float mFormToTextSpace = Utils.convertDpToPixel(5F);
    private float mXEntrySpace = Utils.convertDpToPixel(6F);
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside = false;

    /**
     * MPAndroidChart's LegendForm also has EMPTY and DEFAULT, which this stub lacks.
     */
    public enum LegendForm {
        NONE, SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    /** @return the form size in dp, used when a data set has none of its own */
    public float getFormSize() {
        return mFormSize;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    /** Inside: drawn over the content area, which then keeps no room for the legend. */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }
}
