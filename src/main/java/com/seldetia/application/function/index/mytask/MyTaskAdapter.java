/*
 * Binds each MyTask's title, content and creation time into an item_my_task row for the task list.
 */
package com.seldetia.application.function.index.mytask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.bean.MyTask;

import java.util.List;

/**
 * A task row; a tap on it reaches the fragment's child click listener.
 */
public class MyTaskAdapter extends BaseQuickAdapter<MyTask, BaseViewHolder> {

    public MyTaskAdapter(List<MyTask> data) {
        super(R.layout.item_my_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTask item) {
        // addOnClickListener registers ll_task as a child view. Taps on it arrive through the
        // adapter's child click listener with the row position, not as a plain item click.
        helper.setText(R.id.tv_task_title, item.Title)
                .setText(R.id.tv_task_content, item.Content)
                .setText(R.id.tv_task_time, item.CreateTime)
                .addOnClickListener(R.id.ll_task);
    }
}
