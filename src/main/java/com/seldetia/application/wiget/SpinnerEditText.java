package com.seldetia.application.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a drop-down of choices: a tap on its right icon runs the icon's listener, or
 * shows the choices whose text holds what was typed; picking one fills the field.
 */
public class SpinnerEditText<T> extends AppCompatEditText {

    /**
     * Hears the choice picked: its item, position in the shown choices and the text searched for.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item, SpinnerEditText<T> spinnerEditText, View view, int position, long id, String searchStr);
    }

    /**
     * Hears a tap on the right icon.
     */
    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    private List<T> mList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private DrawableRightListener mDrawableRightListener;

    public SpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightCompoundDrawable(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mDrawableRightListener = listener;
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width()) {
            onRightIconClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * What a tap on the right icon does.
     */
    public void onRightIconClick() {
        if (mDrawableRightListener != null) {
            mDrawableRightListener.onDrawableRightClick(this);
        } else {
            showChoices();
        }
    }

    private void showChoices() {
        String searchStr = getText() == null ? "" : getText().toString().trim();
        List<T> shown = new ArrayList<>();
        for (T item : mList) {
            if (String.valueOf(item).contains(searchStr)) {
                shown.add(item);
            }
        }
        if (shown.isEmpty()) {
            shown.addAll(mList);
        }
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            T item = shown.get(position);
            setText(String.valueOf(item));
            popup.dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item, this, view, position, id, searchStr);
            }
        });
        popup.show();
    }
}
