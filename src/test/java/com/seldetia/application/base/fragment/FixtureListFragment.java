/*
 * Serves three fixed rows to the two-pane list base class, so tests can filter and read them
 * without the server. The left pane shows each row's code, and the right pane binds the generated
 * columns from the row's fields. Both panes read the same list, so their rows line up by index.
 * The rows are loaded in initView, because the presenter hooks do nothing.
 */
package com.seldetia.application.base.fragment;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list tab the way the area tabs build theirs (generated columns, the search filter, the head
 * that opens the column order screen), over rows of its own.
 */
public class FixtureListFragment extends BaseListFragment<BasePresenter, BaseModel, FixtureListFragment.Row, FixtureListFragment.Row> {

    /**
     * The public field names match the column keys given in getDefaultItemColumnViews.
     */
    public static class Row {
        public String Code;
        public String Name;
        public String City;
        public String Amount;
        public String Note;
        public String Phone;

        Row(String code, String name, String city) {
            Code = code;
            Name = name;
            City = city;
            // Amount, Note and Phone are the same on every row, so only Code, Name and City tell
            // rows apart when filtering.
            Amount = "100";
            Note = "";
            Phone = "110";
        }
    }

    /**
     * A2 has no city, so a filter on City meets a null value.
     */
    private final List<Row> rows = new ArrayList<>(Arrays.asList(
            new Row("A1", "Alpha", "上海"), new Row("A2", "Beta", null), new Row("A3", "Gamma", "上海东")));

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
    }

    @Override
    public void initView() {
        super.initView();
        // The rows are handed over and shown here, after the base class's own setup, rather than
        // loaded in initData.
        resetAllData(rows);
        refreshRecyclerView();
    }

    @Override
    protected boolean isSearchFilterVisible() {
        // Turning the filter on shows the column spinner and the text field that the filter test
        // drives.
        return true;
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The false on Phone keeps it out of the spinner, which therefore offers four columns.
        return new ArrayList<>(Arrays.asList(new NestedRecyclerView.ItemColumnView("名称", "Name"),
                new NestedRecyclerView.ItemColumnView("城市", "City"), new NestedRecyclerView.ItemColumnView("金额", "Amount"),
                new NestedRecyclerView.ItemColumnView("备注", "Note"), new NestedRecyclerView.ItemColumnView("电话", "Phone", false)));
    }

    @Override
    protected String getSPColumnStrKeyName() {
        // The base class keeps this list's column order under this key, and a name of its own
        // keeps it apart from other lists.
        return "fixture_columns";
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("单号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public List<Row> getLeftRvList() {
        return rows;
    }

    @Override
    public List<Row> getRightRvList() {
        return rows;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, Row item, int position) {
        // ListScreens.codes reads this text back from the left rows.
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, Row item, int position) {
        // Binds the row's values into the container view of the right row.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);
    }
}
