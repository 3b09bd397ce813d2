/*
 * Shows a MaterialDialog that lists the given entries so the user can pick one. The list is a
 * RecyclerView whose adapter binds product number, lot number and valid date per entry. The
 * adapter is wrapped so that an extra row, inflated from the same item layout, sits on top as a
 * header. Tapping a data row dismisses the dialog and reports that entry, together with the
 * barcode and num passed in, to the listener. The dialog is kept in a static field so the click
 * handler can close it.
 */
package com.seldetia.application.wiget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.bean.base.IBaseTempStore;
import com.seldetia.application.wiget.recyclerview.DividerItemDecoration;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

public class PopUpWindowUtil {
    /**
     * Holds only the most recent dialog; each call overwrites it, and the click handler uses it to
     * close the list.
     */
    private static MaterialDialog materialDialog;

    public static <T extends IBaseTempStore> void showSelectTempStorePopUpWindow(Context context,
                                                                                 String barcode, int num,
                                                                                 List<T> baseTempStoreList,
                                                                                 OnSelectTempStoreListener<T> onSelectTempStoreListener) {
        //创建一个RecycleView
        RecyclerView recyclerView = new RecyclerView(context);
        //设置布局管理器
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(context));
        // Adds dividers between the vertical rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));


        // Every data row uses the same layout as the header; convert greys the whole row and gives
        // each of the three cells black text on the list_head background.
        CommonAdapter<T> adapter = new CommonAdapter<T>(context, R.layout.view_show_tempstore, baseTempStoreList) {
            @Override
            protected void convert(ViewHolder viewHolder, T baseTempStore, int position) {
                //设置Item显示内容
                viewHolder.getConvertView().setBackgroundColor(Color.GRAY);
                viewHolder.setText(R.id.productno, baseTempStore.getProductNo());
                viewHolder.setText(R.id.LotNo, baseTempStore.getLotNo());
                viewHolder.setText(R.id.ValidDate, baseTempStore.getValidDate());

                viewHolder.setTextColor(R.id.productno, Color.BLACK);
                viewHolder.setBackgroundRes(R.id.productno, R.color.list_head);

                viewHolder.setTextColor(R.id.ValidDate, Color.BLACK);
                viewHolder.setBackgroundRes(R.id.ValidDate, R.color.list_head);


                viewHolder.setTextColor(R.id.LotNo, Color.BLACK);
                viewHolder.setBackgroundRes(R.id.LotNo, R.color.list_head);
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dismissal comes before the bounds check, so tapping the header also closes the
                // dialog, just without a callback.
                if (materialDialog != null)
                    materialDialog.dismiss();
                // 减去表头所占的位置
                position = position - 1;
                // The header takes row 0, so data item n sits at position n+1: position 1 becomes
                // index 0, and the header's 0 becomes -1, which this range check rejects.
                if (baseTempStoreList.size() > position && position >= 0) {
                    onSelectTempStoreListener.onSelectTempStore(baseTempStoreList.get(position), barcode, num);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });


        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The header is inflated from the item layout but never bound to an entry.
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_show_tempstore, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerAndFooterWrapper.addHeaderView(headerView);
        // The wrapper, not the inner adapter, is attached to the RecyclerView, which is why click
        // positions are shifted by one for the header.
        recyclerView.setAdapter(headerAndFooterWrapper);

        // Passing true to customView wraps the list in a scroll view, and show builds and displays
        // the dialog in one step.
        materialDialog = new MaterialDialog.Builder(context)
                .title("存在多个批号的货物,请选择其中一个进行明细创建")
                .negativeText("取消")
                .customView(recyclerView, true)
                .show();
    }

    /**
     * Receives the chosen entry plus the barcode and num that were given to
     * showSelectTempStorePopUpWindow, passed through unchanged.
     */
    public interface OnSelectTempStoreListener<T extends IBaseTempStore> {
        void onSelectTempStore(T tempStore, String barcode, int num);
    }
}
