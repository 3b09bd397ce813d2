package com.seldetia.application.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;

import io.reactivex.Observable;

public class ViewUtil {

    /**
     * Fills each TextView in the container whose tag names a public field of bean with that
     * field's value ("A,B": the first of them that has one); tags that name no field are left
     * alone. root may be the container itself.
     */
    public static void viewAutoBindData(View root, int containerId, Object bean) {
        View container = root.getId() == containerId ? root : root.findViewById(containerId);
        if (container != null && bean != null) {
            bindTree(container, bean);
        }
    }

    private static void bindTree(View view, Object bean) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            // "A,B" shows the first of the fields A and B that has a value
            boolean bound = false;
            for (String name : ((String) view.getTag()).split(",")) {
                try {
                    Field field = bean.getClass().getField(name.trim());
                    Object value = field.get(bean);
                    if (!bound || (value != null && !String.valueOf(value).isEmpty())) {
                        ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                        bound = value != null && !String.valueOf(value).isEmpty();
                    }
                    if (bound) {
                        break;
                    }
                } catch (NoSuchFieldException | IllegalAccessException ignored) {
                    // a column that the bean does not carry
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTree(group.getChildAt(i), bean);
            }
        }
    }

    /**
     * Colours every TextView of the row with the colour resource colorRes gives.
     */
    public static void changeTextColorByIsException(ViewHolder holder, Observable<Integer> colorRes) {
        colorRes.subscribe(res -> setTextColor(holder.getConvertView(),
                ContextCompat.getColor(holder.getConvertView().getContext(), res)));
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }

    /**
     * A long text cut to its first n characters with a "展开" link that shows it whole, and a
     * "收起" link that cuts it again.
     */
    public static CharSequence generateSpannable(String text, int n) {
        if (text.length() <= n) {
            return text;
        }
        return withLink(text.substring(0, n) + "...", "展开", text, n);
    }

    private static CharSequence withLink(String shown, String link, String text, int n) {
        SpannableStringBuilder builder = new SpannableStringBuilder(shown).append(link);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setText(link.equals("展开")
                        ? withLink(text, "收起", text, n) : generateSpannable(text, n));
            }
        }, shown.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
