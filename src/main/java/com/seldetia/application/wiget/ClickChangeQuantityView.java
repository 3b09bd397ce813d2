package com.seldetia.application.wiget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;

import java.math.BigDecimal;

/**
 * A quantity (or, with bind type 2, a price) that a tap changes: it asks for the new value,
 * keeps it within the range and tells the listener. Without its change icon it is read only.
 */
public class ClickChangeQuantityView extends AppCompatTextView {

    public static final int BIND_TYPE_PRICE = 2;

    /**
     * Hears the new value, as text.
     */
    public interface OnQuantityChangedListener {
        void onQuantityChanged(String quantity);
    }

    private OnQuantityChangedListener mListener;
    private double mMinQuantity = 0;
    private double mMaxQuantity = Double.MAX_VALUE;
    private int mBindType;
    private int mInputType = InputType.TYPE_CLASS_NUMBER;
    private boolean mChangeIconShown;

    public ClickChangeQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showChangeIcon();
        setOnClickListener(v -> askQuantity());
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
        mListener = listener;
    }

    public void setMinQuantity(double minQuantity) {
        mMinQuantity = minQuantity;
    }

    public void setMaxQuantity(double maxQuantity) {
        mMaxQuantity = maxQuantity;
    }

    public void setQuantityRange(double maxQuantity, double minQuantity) {
        mMaxQuantity = maxQuantity;
        mMinQuantity = minQuantity;
    }

    public void setBindType(int bindType) {
        mBindType = bindType;
    }

    @Override
    public void setInputType(int type) {
        mInputType = type;
    }

    public void showChangeIcon() {
        mChangeIconShown = true;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_change_quantity, 0);
    }

    public void dismissChangeIcon() {
        mChangeIconShown = false;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void askQuantity() {
        if (!mChangeIconShown || !isEnabled()) {
            return;
        }
        new MaterialDialog.Builder(getContext())
                .title(mBindType == BIND_TYPE_PRICE ? "修改单价" : "修改数量")
                .inputType(mInputType)
                .input(null, getText(), false, (dialog, input) -> changeQuantity(input.toString().trim()))
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Takes value when it is a number within the range (a whole one unless a price) and tells
     * the listener; otherwise says why and keeps the old value.
     */
    public void changeQuantity(String value) {
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBindType != BIND_TYPE_PRICE && number.stripTrailingZeros().scale() > 0) {
            Toast.makeText(getContext(), "请输入整数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (number.doubleValue() < mMinQuantity || number.doubleValue() > mMaxQuantity) {
            Toast.makeText(getContext(), "超出可填范围", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = mBindType == BIND_TYPE_PRICE ? number.toPlainString() : String.valueOf(number.intValue());
        setText(text);
        if (mListener != null) {
            mListener.onQuantityChanged(text);
        }
    }
}
