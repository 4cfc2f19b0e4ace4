/*
 * Nests a RecyclerView inside an IxnerenSwipeRefreshLayout inside this FrameLayout, with an
 * optional empty view added as a later child. setAdapter moves a data observer from the old
 * adapter to the new one. On change, insert and remove notices, the observer shows the empty view
 * when the adapter has zero items and hides it otherwise. Refresh stays off until
 * setRefreshListener is called, and setItemDecoration replaces every decoration with a drawn
 * divider.
 */
package com.ixneren.reader.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneren.reader.R;
import com.ixneren.reader.view.recyclerview.swipe.IxnerenSwipeRefreshLayout;
import com.ixneren.reader.view.recyclerview.swipe.SwipeRefreshListener;

/**
 * A RecyclerView inside a pull-to-refresh layout, with an empty view (app:layout_empty or
 * setEmptyView) shown over it whenever the adapter has no rows after a change.
 */
public class EasyRecyclerView extends FrameLayout {

    private IxnerenSwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;
    private View mEmptyView;

    /**
     * Only notices that can change the row count are handled; range changes and moves leave the
     * count as it was.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showEmptyIfNoRows();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showEmptyIfNoRows();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showEmptyIfNoRows();
        }
    };

    public EasyRecyclerView(Context context) {
        // With null attributes, the styled lookup yields no empty layout, so no empty view is
        // created.
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mPtrLayout = new IxnerenSwipeRefreshLayout(context);
        mPtrLayout.setEnabled(false);
        mPtrLayout.addView(mRecycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPtrLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        int emptyRes = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
        // The TypedArray is recycled as soon as the one attribute has been read.
        a.recycle();
        if (emptyRes != 0) {
            // Inflating with this as parent but without attaching gives the view FrameLayout
            // params; setEmptyView then adds it.
            setEmptyView(LayoutInflater.from(context).inflate(emptyRes, this, false));
        }
    }

    private void showEmptyIfNoRows() {
        if (mEmptyView != null) {
            // Runs only from the observer, which is registered only on an adapter passed to
            // setAdapter, so getAdapter is that adapter by then.
            mEmptyView.setVisibility(mRecycler.getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecycler.getAdapter() != null) {
            // Unregistering the old adapter stops it from toggling the empty view after it is
            // replaced.
            mRecycler.getAdapter().unregisterAdapterDataObserver(mObserver);
        }
        // Registering before attaching means notices from the new adapter are seen from the start.
        adapter.registerAdapterDataObserver(mObserver);
        mRecycler.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    /**
     * Pull-to-refresh stays off until a listener is set.
     */
    public void setRefreshListener(SwipeRefreshListener listener) {
        // Enabled here because the constructor turned refresh off.
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mPtrLayout.setRefreshing(refreshing);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * The view stays hidden until the adapter next reports no rows.
     */
    public void setEmptyView(View emptyView) {
        // Removes the previous empty view, so at most one is ever a child.
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        mEmptyView.setVisibility(GONE);
        // Added last, so the FrameLayout draws it above the refresh layout and the list.
        addView(mEmptyView);
    }

    public void removeAllItemDecoration() {
        // Removes index 0 repeatedly until no decorations are left.
        while (mRecycler.getItemDecorationCount() > 0) {
            mRecycler.removeItemDecorationAt(0);
        }
    }

    /**
     * Replaces the decorations with a divider of the given colour and height under every row but
     * the last, inset by the paddings.
     */
    public void setItemDecoration(int color, final int height, final int paddingLeft, final int paddingRight) {
        removeAllItemDecoration();
        final Paint paint = new Paint();
        paint.setColor(color);
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last item gets no gap. Example: with 5 items, positions 0 to 3 get
                // height pixels below them, and position 4 gets none.
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, height);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                        // Paints the divider into the gap reserved by getItemOffsets, from the
                        // child's bottom down height pixels, inset by the paddings.
                        c.drawRect(child.getLeft() + paddingLeft, child.getBottom(),
                                child.getRight() - paddingRight, child.getBottom() + height, paint);
                    }
                }
            }
        });
    }
}
