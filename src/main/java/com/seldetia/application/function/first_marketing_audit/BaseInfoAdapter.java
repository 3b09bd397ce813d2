/*
 * Binds each (title, value) pair to one item layout, choosing its look from the title alone. Views
 * are recycled, so convert first resets the content colour and clears the underline before
 * branching. This keeps a link row's styling from carrying over into a field row.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.util.ViewUtil;

import java.util.List;

import kotlin.Pair;

/**
 * Rows of (title, value) for the first-marketing detail screens. A title with a colon is a field,
 * a title without one a bold section header, and an empty title makes the value a link that
 * reports a child click on R.id.tvContent.
 */
public class BaseInfoAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public BaseInfoAdapter(List<Pair<String, String>> data) {
        super(R.layout.item_layout_base_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
        AppCompatTextView tvContent = helper.getView(R.id.tvContent);
        String title = item.component1();
        String value = item.component2();

        tvTitle.setText(title);
        tvTitle.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.font_202020));
        // Masking off only the underline bit keeps the other paint flags. The link branch sets the
        // bit again.
        tvContent.setPaintFlags(tvContent.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        if (title.isEmpty()) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(value);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.important_color));
            tvContent.setPaintFlags(tvContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A host hears about this through setOnItemChildClickListener, and only link rows
            // register the click.
            helper.addOnClickListener(R.id.tvContent);
        } else if (title.contains(":") || title.contains("：")) {
            // Resets the typeface because a recycled header row may have left it bold.
            tvTitle.setTypeface(Typeface.DEFAULT);
            tvContent.setVisibility(View.VISIBLE);
            // Values longer than 18 characters are rendered through
            // ViewUtil.generateSpannable(value, 5) with a link movement method, unless the title
            // contains 有效期. For example, a 19-character value under such a title stays plain text.
            if (value.length() > 18 && !title.contains("有效期")) {
                tvContent.setText(ViewUtil.generateSpannable(value, 5));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(value);
            }
        } else {
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvContent.setVisibility(View.GONE);
        }
    }
}
