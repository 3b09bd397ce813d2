/*
 * Keeps a history of keywords for each page type in preferences, stored as a JSON string array,
 * and lets the user pick or type a keyword to hand back to the calling screen. Every text change
 * redraws the single list through showList, switching between history and name matches. Every
 * search path (the button, the keyboard search action, tapping a row) goes through search, which
 * updates and saves the history before finishing with the result. Clearing the history empties
 * both the in-memory list and the stored key.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * describe: 关键字搜索。输入为空时列出本类型的搜索历史，输入时列出包含它的已加载名称；
 * 搜索或点选后以 resultCode 3 和 "string" 返回关键字（空为清除）
 */
public class SearchWithHistoryActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    /**
     * This is returned instead of RESULT_OK, so a caller reading the keyword checks for 3.
     */
    public static final int RESULT_CODE = 3;
    /**
     * Caps the stored history: on the eleventh distinct keyword the oldest entry is dropped.
     */
    private static final int MAX_HISTORY = 10;

    @ViewInject(R.id.etKeyword)
    private AppCompatEditText mEtKeyword;
    @ViewInject(R.id.tvSearch)
    private AppCompatTextView mTvSearch;
    @ViewInject(R.id.tvListTitle)
    private AppCompatTextView mTvListTitle;
    @ViewInject(R.id.tvClearHistory)
    private AppCompatTextView mTvClearHistory;
    @ViewInject(R.id.rv)
    private RecyclerView mRv;

    /**
     * Names the caller passed in for matching. It is never null after initData.
     */
    private ArrayList<String> mNameList;
    private List<String> mHistoryList;
    /**
     * For example, page type 2 gives search_history_2. A missing extra falls back to type 1.
     */
    private String mHistoryKey;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mNameList = intent.getStringArrayListExtra(IntentConstant.STRING_LIST);
        if (mNameList == null) mNameList = new ArrayList<>();
        // 每种类型（page_type）各有一份历史
        mHistoryKey = "search_history_" + intent.getIntExtra(IntentConstant.PAGE_TYPE, 1);
        // A missing preference is parsed from "[]" into an empty list, so mHistoryList is never
        // null and is changed in place from then on.
        mHistoryList = JSON.parseArray(Preferences.getStringValue(mHistoryKey, "[]"), String.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_search_with_history;
    }

    @Override
    protected void initView() {
        setTitle("搜索");
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Registering the child click on R.id.tv is what makes a row tappable for the
                // listener set below.
                helper.setText(R.id.tv, item).addOnClickListener(R.id.tv);
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> search(mAdapter.getItem(position)));
        mTvSearch.setOnClickListener(v -> search(mEtKeyword.getText().toString()));
        mEtKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(mEtKeyword.getText().toString());
            return true;
        });
        // The stored key is removed rather than rewritten. The list is redrawn as an empty
        // history, which also hides this link.
        mTvClearHistory.setOnClickListener(v -> {
            mHistoryList.clear();
            Preferences.remove(mHistoryKey);
            showList("");
        });
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input of only spaces counts as empty and shows the history.
                showList(s.toString().trim());
            }
        });
        showList("");
    }

    /**
     * An empty keyword lists the history; otherwise the loaded names that contain it.
     */
    private void showList(String keyword) {
        boolean isHistory = keyword.isEmpty();
        mTvListTitle.setText(isHistory ? "搜索历史" : "相关名称");
        // The clear link shows only in history mode and only when there is at least one entry.
        mTvClearHistory.setVisibility(isHistory && !mHistoryList.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> list = new ArrayList<>();
        if (isHistory) {
            list.addAll(mHistoryList);
        } else {
            for (String name : mNameList) {
                // Matching ignores case: typing "ab" matches "Abc". Null names are skipped.
                if (name != null && name.toLowerCase().contains(keyword.toLowerCase())) list.add(name);
            }
        }
        mAdapter.setNewData(list);
    }

    /**
     * The newest keyword goes first in the history, without repeats; an empty one is not kept.
     */
    private void search(String keyword) {
        keyword = keyword == null ? "" : keyword.trim();
        if (!keyword.isEmpty()) {
            // Removing first moves an existing keyword to the front instead of duplicating it. For
            // example, history [a, b] with a search for b gives [b, a].
            mHistoryList.remove(keyword);
            mHistoryList.add(0, keyword);
            while (mHistoryList.size() > MAX_HISTORY) mHistoryList.remove(mHistoryList.size() - 1);
            Preferences.put(mHistoryKey, JSON.toJSONString(mHistoryList));
        }
        // The screen finishes on every search, even an empty one, returning the keyword under the
        // STRING extra.
        setResult(RESULT_CODE, new Intent().putExtra(IntentConstant.STRING, keyword));
        finish();
    }
}
