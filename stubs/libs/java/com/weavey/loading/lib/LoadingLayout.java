// Stand-in for LoadingLayout (com.weavey.loading.lib): a FrameLayout around a page's content that
// shows either the content or a state page built in code: 0 content, 1 empty, 2 error,
// 3 no network, 4 loading. The error and no-network pages have a retry button that calls the
// OnReloadListener.
package com.weavey.loading.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    private static final int SUCCESS = 0;
    private static final int EMPTY = 1;
    private static final int ERROR = 2;
    private static final int NO_NETWORK = 3;
    private static final int LOADING = 4;

    /**
     * The state pages made so far, by status.
     */
    private final SparseArray<View> mStatusViews = new SparseArray<>();
    private OnReloadListener mOnReloadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the content for 0 and hides it for the other codes, which show their state page.
     */
    public void setStatus(int status) {
        View statusView = status == SUCCESS ? null : getStatusView(status);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = mStatusViews.indexOfValue(child) >= 0 ? child == statusView : statusView == null;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    private View getStatusView(int status) {
        View view = mStatusViews.get(status);
        if (view != null) {
            return view;
        }
        Context context = getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setClickable(true);
        if (status == LOADING) {
            page.addView(new ProgressBar(context));
        }
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText(messageOf(status));
        page.addView(message);
        if (status == ERROR || status == NO_NETWORK) {
            Button retry = new Button(context);
            retry.setText("点击重试");
            retry.setOnClickListener(v -> {
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload(v);
                }
            });
            page.addView(retry);
        }
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStatusViews.put(status, page);
        return page;
    }

    private static String messageOf(int status) {
        switch (status) {
            case EMPTY:
                return "暂无数据";
            case NO_NETWORK:
                return "网络不可用，请检查网络设置";
            case LOADING:
                return "加载中...";
            default:
                return "加载失败，请稍后重试";
        }
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
