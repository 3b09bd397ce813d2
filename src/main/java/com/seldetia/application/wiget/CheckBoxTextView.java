package com.seldetia.application.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text with a check box before it, which can be hidden.
 */
public class CheckBoxTextView extends LinearLayout {

    private final CheckBox mCheckBox;
    private final TextView mTextView;

    public CheckBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCheckBox = new CheckBox(context);
        mTextView = new TextView(context);
        addView(mCheckBox);
        addView(mTextView);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public void showCheckBox() {
        mCheckBox.setVisibility(VISIBLE);
    }

    public void dismissCheckBox() {
        mCheckBox.setVisibility(GONE);
    }
}
