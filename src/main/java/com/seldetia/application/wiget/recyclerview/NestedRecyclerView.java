/*
 * Builds a horizontal layout with two columns. On the left is a head over a RecyclerView; on the
 * right, inside a HorizontalScrollView, is a head over a second RecyclerView. Each RecyclerView's
 * scroll listener passes vertical deltas to the other, and layout listeners raise the shorter of
 * each paired head or row. Two RvAdapter instances hold copies of the InitHelp lists and call back
 * into createHolder and bind. When InitHelp supplies columns, cells are generated into
 * R.id.container. notifyDataSetChanged rebuilds those cells and bumps mColumnsVersion, which
 * serves as the right rows' view type.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-pane list: a fixed left column (rows of A under the left head) beside right columns that
 * scroll sideways under their head (rows of B). Both lists scroll up and down together and row i
 * of one is kept as tall as row i of the other. Everything comes from an {@link InitHelp}; the
 * rows shown are copies of its lists taken at construction and at each notifyDataSetChanged().
 */
public class NestedRecyclerView<A, B> extends LinearLayout {

    /**
     * Hears the right list being scrolled to its end.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Consulted on every bind, click and refresh, not only at construction.
     */
    private final InitHelp<A, B> mInitHelp;
    private final RvAdapter<A> mLeftRvAdapter;
    private final RvAdapter<B> mRightRvAdapter;
    private final RecyclerView mLeftRv;
    private final RecyclerView mRightRv;
    private final View mRightHead;
    /**
     * True only if the head's container was empty before the cells were generated. Only then does
     * notifyDataSetChanged rebuild the head's cells; a head that lays out its own cells is left
     * untouched.
     */
    private final boolean mHeadColumnsGenerated;
    /**
     * Null means no cells are generated.
     */
    private ArrayList<ItemColumnView> mColumns;
    /**
     * View type of the right rows; bumped when the generated columns change so that no row
     * built with the old columns is reused.
     */
    private int mColumnsVersion;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set while one list is being scrolled to follow the other, so the follower's own onScrolled
     * does not send the move back again.
     */
    private boolean mSyncingScroll;

    public NestedRecyclerView(Context context, InitHelp<A, B> initHelp) {
        super(context);
        mInitHelp = initHelp;
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Read before the right head is inflated, because fillColumns reads mColumns.
        mColumns = initHelp.getItemColumnViews();

        LinearLayout leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        View leftHead = inflater.inflate(initHelp.getLeftRvItemLayoutId(), leftColumn, false);
        leftColumn.addView(leftHead);
        initHelp.afterInflaterLeftHead(leftHead);
        initHelp.initLeftRvHead(leftHead);
        mLeftRv = newRecyclerView(context);
        // Zero height with weight 1 gives the list all the space below the head.
        leftColumn.addView(mLeftRv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The column is still built and given its adapter; GONE only takes it out of the layout.
        if (initHelp.needDismissLeftRv()) {
            leftColumn.setVisibility(GONE);
        }

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        // Stretches the right column to the scroll view's width when its cells are narrower.
        scrollView.setFillViewport(true);
        LinearLayout rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(VERTICAL);
        mRightHead = inflater.inflate(initHelp.getRightRvItemLayoutId(), rightColumn, false);
        rightColumn.addView(mRightHead);
        ViewGroup headContainer = columnContainer(mRightHead);
        // Must be checked before fillColumns, which leaves the container non-empty.
        mHeadColumnsGenerated = headContainer != null && headContainer.getChildCount() == 0;
        fillColumns(mRightHead, true);
        initHelp.afterInflaterMainHead(mRightHead);
        initHelp.initRightRvHead(mRightHead);
        mRightRv = newRecyclerView(context);
        rightColumn.addView(mRightRv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        // Wrap-content width lets the columns grow wider than the screen and scroll sideways.
        scrollView.addView(rightColumn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        keepSameHeight(leftHead, mRightHead);

        mLeftRvAdapter = new RvAdapter<>(this, true);
        mRightRvAdapter = new RvAdapter<>(this, false);
        // Lists are set before the adapters are attached, so the first layout already has its
        // rows.
        mLeftRvAdapter.setDataList(initHelp.getLeftRvList());
        mRightRvAdapter.setDataList(initHelp.getRightRvList());
        mLeftRv.setAdapter(mLeftRvAdapter);
        mRightRv.setAdapter(mRightRvAdapter);
    }

    private RecyclerView newRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(context));
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy is 0 for sideways-only moves, which need no syncing.
                if (mSyncingScroll || dy == 0) {
                    return;
                }
                mSyncingScroll = true;
                (rv == mLeftRv ? mRightRv : mLeftRv).scrollBy(0, dy);
                mSyncingScroll = false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Runs on both lists: it fires when one settles, has rows, and cannot scroll
                // further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnLoadMoreListener != null
                        && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && !rv.canScrollVertically(1)) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
        return recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Takes fresh copies of both lists (and the columns) from the InitHelp and redraws.
     */
    public void notifyDataSetChanged() {
        // RecyclerView rejects adapter notifications while it is computing a layout.
        if (mLeftRv.isComputingLayout() || mRightRv.isComputingLayout()) {
            // asked from inside a row's binding: redraw once this layout pass is over
            post(this::notifyDataSetChanged);
            return;
        }
        ArrayList<ItemColumnView> columns = mInitHelp.getItemColumnViews();
        // Columns are compared by content, so a new list object with equal columns keeps the
        // current rows.
        if (!sameColumns(columns, mColumns)) {
            mColumns = columns;
            // Example: version 0 becomes 1. Rows created as type 0 are no longer reused, so every
            // right row is rebuilt with the new cells.
            mColumnsVersion++;
            ViewGroup headContainer = columnContainer(mRightHead);
            if (mHeadColumnsGenerated && headContainer != null) {
                // Emptied first because fillColumns skips a container that already has children.
                headContainer.removeAllViews();
                fillColumns(mRightHead, true);
            }
        }
        // Fresh copies, so changes to the InitHelp lists show only from this point on.
        mLeftRvAdapter.setDataList(mInitHelp.getLeftRvList());
        mRightRvAdapter.setDataList(mInitHelp.getRightRvList());
        mLeftRvAdapter.notifyDataSetChanged();
        mRightRvAdapter.notifyDataSetChanged();
    }

    /**
     * The number of rows shown (those of the right list).
     */
    public int getItemCount() {
        // The left list may hold a different number of rows.
        return mRightRvAdapter.getItemCount();
    }

    public RvAdapter<A> getLeftRvAdapter() {
        return mLeftRvAdapter;
    }

    public RvAdapter<B> getRightRvAdapter() {
        return mRightRvAdapter;
    }

    /**
     * Both null counts as equal, and one null as different. String.valueOf turns a null tag or
     * title into "null", so null and "null" compare equal.
     */
    private static boolean sameColumns(List<ItemColumnView> a, List<ItemColumnView> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            ItemColumnView x = a.get(i);
            ItemColumnView y = b.get(i);
            if (x.isVisible() != y.isVisible() || !String.valueOf(x.getTag()).equals(String.valueOf(y.getTag()))
                    || !String.valueOf(x.getText()).equals(String.valueOf(y.getText()))) {
                return false;
            }
        }
        return true;
    }

    private static ViewGroup columnContainer(View row) {
        // The row itself may be the container.
        View container = row.getId() == R.id.container ? row : row.findViewById(R.id.container);
        return container instanceof ViewGroup ? (ViewGroup) container : null;
    }

    /**
     * Puts one cell per column into an empty R.id.container of the row: tagged with the column's
     * field name (what ViewUtil.viewAutoBindData reads), titled in the head, gone when hidden.
     */
    private void fillColumns(View row, boolean head) {
        ViewGroup container = columnContainer(row);
        // A container that already has children is taken to lay out its own cells and is left
        // alone.
        if (mColumns == null || container == null || container.getChildCount() != 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ItemColumnView column : mColumns) {
            TextView cell = (TextView) inflater.inflate(R.layout.item_column_cell, container, false);
            cell.setTag(column.getTag());
            if (head) {
                cell.setText(column.getText());
            }
            // Hidden columns still get a cell, set to GONE, so the cells stay in column order.
            cell.setVisibility(column.isVisible() ? VISIBLE : GONE);
            container.addView(cell);
        }
    }

    /**
     * Makes the shorter of the two views as tall as the other whenever either is laid out.
     */
    private static void keepSameHeight(View one, View other) {
        // One listener serves both views; v tells which one changed. It only ever raises a minimum
        // height and never lowers it.
        View.OnLayoutChangeListener listener = (v, l, t, r, b, ol, ot, or, ob) -> {
            View peer = v == one ? other : one;
            // A peer height of 0 means the peer has not been laid out yet.
            if (peer.getHeight() > 0 && v.getHeight() < peer.getHeight()) {
                v.setMinimumHeight(peer.getHeight());
                v.requestLayout();
            }
        };
        one.addOnLayoutChangeListener(listener);
        other.addOnLayoutChangeListener(listener);
    }

    private ViewHolder createHolder(ViewGroup parent, boolean left) {
        // Right rows use the same layout as the right head, so the generated cells line up under
        // the titles.
        View itemView = LayoutInflater.from(getContext()).inflate(
                left ? mInitHelp.getLeftRvItemLayoutId() : mInitHelp.getRightRvItemLayoutId(), parent, false);
        if (!left) {
            fillColumns(itemView, false);
        }
        ViewHolder holder = ViewHolder.createViewHolder(getContext(), itemView);
        itemView.setOnClickListener(v -> {
            // Looked up at click time because a holder is reused for other positions. NO_POSITION
            // means the row is pending an update, so the click is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (left) {
                mInitHelp.onTitleItemClick(v, holder, position, mLeftRvAdapter.mDataList.get(position));
            } else {
                mInitHelp.onContentItemClick(v, holder, position, mRightRvAdapter.mDataList.get(position));
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            return left ? mInitHelp.onTitleItemLongClick(v, holder, position, mLeftRvAdapter.mDataList.get(position))
                    : mInitHelp.onContentItemLongClick(v, holder, position, mRightRvAdapter.mDataList.get(position));
        });
        itemView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Finds the same line in the other list, which is null if that row is off screen.
            // Example: a left row 48 tall and a right row 64 tall leave the left row raised to 64.
            RecyclerView.ViewHolder peer = (left ? mRightRv : mLeftRv).findViewHolderForAdapterPosition(holder.getAdapterPosition());
            if (peer != null && v.getHeight() > peer.itemView.getHeight()) {
                peer.itemView.setMinimumHeight(v.getHeight());
                peer.itemView.requestLayout();
            }
        });
        // The hooks run after the listeners are set, so they can replace them.
        if (left) {
            mInitHelp.afterLeftViewHolderCreated(holder);
        } else {
            mInitHelp.afterMainViewHolderCreated(holder);
        }
        return holder;
    }

    private void bind(ViewHolder holder, int position, boolean left) {
        // Both halves of the line start from their own height again; the taller one then raises
        // the other when laid out.
        holder.itemView.setMinimumHeight(0);
        RecyclerView.ViewHolder peer = (left ? mRightRv : mLeftRv).findViewHolderForAdapterPosition(position);
        if (peer != null) {
            peer.itemView.setMinimumHeight(0);
        }
        if (left) {
            A item = mLeftRvAdapter.mDataList.get(position);
            mInitHelp.convertLeftRvItem(holder, item, position);
            // Even positions get list_row_even and odd ones list_row_odd. Left and right rows use
            // the same positions, so a line keeps one colour.
            autoSetColor(holder, position);
            mInitHelp.afterAutoConvertLeft(holder, item, position);
        } else {
            B item = mRightRvAdapter.mDataList.get(position);
            mInitHelp.convertRightRvItem(holder, item, position);
            autoSetColor(holder, position);
            mInitHelp.afterAutoConvertContent(holder, item, position);
        }
    }

    private void autoSetColor(ViewHolder holder, int position) {
        if (!mInitHelp.forbidAutoSetContentListColor()) {
            // Replaces any background from the row layout.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                    position % 2 == 0 ? R.color.list_row_even : R.color.list_row_odd));
        }
    }

    /**
     * The adapter of one pane. Its rows are a copy of the screen's list, so removing a row here
     * (then notifyItemRemoved) changes the screen without touching the screen's own list.
     */
    public static class RvAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

        private final NestedRecyclerView<?, ?> mOwner;
        private final boolean mLeft;
        /**
         * Empty until setDataList is first called.
         */
        private List<T> mDataList = new ArrayList<>();

        RvAdapter(NestedRecyclerView<?, ?> owner, boolean left) {
            mOwner = owner;
            mLeft = left;
        }

        void setDataList(List<T> list) {
            // Null becomes an empty list. The copy keeps later edits to the InitHelp list out of
            // view until the next notifyDataSetChanged.
            mDataList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        public List<T> getDataList() {
            // Returns the adapter's own copy; edits made to it show once the adapter is notified.
            return mDataList;
        }

        public int getItemIndex(T item) {
            // Uses equals, so for duplicates it returns the first match, and -1 when the item is
            // absent.
            return mDataList.indexOf(item);
        }

        @Override
        public int getItemViewType(int position) {
            // Left rows are always type 0. Right rows take the columns version, so a version bump
            // changes the type of every right row.
            return mLeft ? 0 : mOwner.mColumnsVersion;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mOwner.createHolder(parent, mLeft);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mOwner.bind(holder, position, mLeft);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * One generated right column: its title, the bean field it shows (tag) and whether it is
     * shown. Kept per user as JSON (fastjson) and passed between screens as a Parcelable.
     */
    public static class ItemColumnView implements Parcelable {

        private String text;
        private String tag;
        /**
         * Defaults to true for the no-argument constructor.
         */
        private boolean visible = true;

        public ItemColumnView() {
        }

        public ItemColumnView(String text, String tag) {
            this(text, tag, true);
        }

        public ItemColumnView(String text, String tag, boolean visible) {
            this.text = text;
            this.tag = tag;
            this.visible = visible;
        }

        /**
         * Reads in the same order writeToParcel writes: text, tag, then visible as a byte.
         */
        protected ItemColumnView(Parcel in) {
            text = in.readString();
            tag = in.readString();
            visible = in.readByte() != 0;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public String toString() {
            // Returns the title, which may be null.
            return text;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(tag);
            dest.writeByte((byte) (visible ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ItemColumnView> CREATOR = new Creator<ItemColumnView>() {
            @Override
            public ItemColumnView createFromParcel(Parcel in) {
                return new ItemColumnView(in);
            }

            @Override
            public ItemColumnView[] newArray(int size) {
                return new ItemColumnView[size];
            }
        };
    }
}
