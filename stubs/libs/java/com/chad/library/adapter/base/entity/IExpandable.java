// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): IExpandable, an
// item whose sub items BaseQuickAdapter.expand/collapse show below it or take away.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
