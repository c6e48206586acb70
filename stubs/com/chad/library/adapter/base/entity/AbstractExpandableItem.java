// Stand-in for BaseRecyclerViewAdapterHelper 2.x's AbstractExpandableItem (com.chad.library, not
// served on Maven Central): an item with sub items that BaseQuickAdapter.expandAll() shows after it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> {
    protected boolean mExpanded = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public abstract int getLevel();
}
