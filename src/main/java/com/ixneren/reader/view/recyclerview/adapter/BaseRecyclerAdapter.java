/*
 * Arranges adapter positions as headers first, then data items, then at most one footer. mState
 * picks the footer: a loading spinner for MORE and LOADING, the no-more layout for NO_MORE, and
 * the error layout for ERROR. No footer is shown for NONE or when there is no data. Binding the
 * footer in MORE switches to LOADING and posts onLoadMore. addAll then sets MORE or NO_MORE,
 * pauseMore sets ERROR, and a tap on the error footer sets MORE so loading starts again.
 * Subclasses create data holders in OnCreateViewHolder and choose types in getViewType.
 */
package com.ixneren.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with header views, a load-more footer and item clicks. Positions given to callers
 * count data items only, headers excluded.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A small footer state machine: NONE, then MORE, LOADING, and on to MORE again, NO_MORE or
     * ERROR.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_MORE = 3;
    private static final int STATE_ERROR = 4;

    protected Context mContext;
    private List<T> mObjects = new ArrayList<>();
    private List<HeaderCallback> headers = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * A value of 0 means NO_MORE shows no footer at all.
     */
    private int mNoMoreRes;
    private int mState = STATE_NONE;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public int getCount() {
        return mObjects.size();
    }

    /**
     * An empty or null page while loading more ends the paging.
     */
    public void addAll(Collection<? extends T> collection) {
        boolean empty = collection == null || collection.isEmpty();
        if (!empty) mObjects.addAll(collection);
        if (mLoadMoreListener != null) {
            // Without a load-more listener but with a no-more layout, any addAll shows the no-more
            // footer; with neither, the state is left as it was.
            mState = empty ? STATE_NO_MORE : STATE_MORE;
        } else if (mNoMoreRes != 0) {
            mState = STATE_NO_MORE;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void addHeader(HeaderCallback header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeHeader(HeaderCallback header) {
        headers.remove(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Sets no notification, so the footer appears at the next data change.
        mState = STATE_MORE;
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
    }

    public void stopMore() {
        mState = STATE_NO_MORE;
        notifyDataSetChanged();
    }

    /**
     * Shows the error footer; tapping it loads the next page again.
     */
    public void pauseMore() {
        // Does nothing without a load-more listener, so the error footer never shows when nothing
        // can retry.
        if (mLoadMoreListener == null) return;
        mState = STATE_ERROR;
        notifyDataSetChanged();
    }

    private int getFooterRes() {
        // Empty data shows no footer, so binding a footer never starts the first page; the caller
        // must load it.
        if (mObjects.isEmpty()) return 0;
        switch (mState) {
            case STATE_MORE:
            case STATE_LOADING:
                return R.layout.common_more_view;
            case STATE_NO_MORE:
                return mNoMoreRes;
            case STATE_ERROR:
                return R.layout.common_error_view;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 items and state MORE give 2 + 10 + 1 = 13 positions, with the
        // footer at position 12.
        return headers.size() + mObjects.size() + (getFooterRes() != 0 ? 1 : 0);
    }

    /**
     * Headers get a negative type of their own, the footer its layout id, data items getViewType.
     */
    @Override
    public int getItemViewType(int position) {
        // The type comes from the header object's identity, so each header object gets a type of
        // its own that onCreateViewHolder can match again.
        if (position < headers.size()) return -1 - System.identityHashCode(headers.get(position));
        position -= headers.size();
        // The slot just past the data is the footer. getItemCount adds it only when getFooterRes
        // is non-zero, so the returned layout id is non-zero.
        if (position == mObjects.size()) return getFooterRes();
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finds the header by recomputing the same formula used in getItemViewType.
        for (HeaderCallback header : headers) {
            if (viewType == -1 - System.identityHashCode(header)) {
                return new BaseViewHolder(header.onCreateView(parent));
            }
        }
        // Footer types are the layout ids themselves, so getViewType must not return any of these
        // ids for data items.
        if (viewType == R.layout.common_more_view || viewType == R.layout.common_error_view
                || (mNoMoreRes != 0 && viewType == mNoMoreRes)) {
            BaseViewHolder footer = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            if (viewType == R.layout.common_error_view) {
                footer.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returning to MORE makes the rebound spinner footer call onLoadMore
                        // again.
                        mState = STATE_MORE;
                        notifyDataSetChanged();
                    }
                });
            }
            return footer;
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the adapter position into a data index. A holder with no known position
                // gives a negative index, and the range check ignores it, like header and footer
                // slots.
                int position = holder.getAdapterPosition() - headers.size();
                if (mItemClickListener != null && position >= 0 && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            // Headers are bound before the header offset is subtracted, so a header slot never
            // reaches the data code.
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        position -= headers.size();
        // A footer bound in any state other than MORE does nothing.
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
        } else if (mState == STATE_MORE) {
            // The footer came into view: load the next page once the layout pass is over.
            mState = STATE_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    // Because the state is already LOADING, rebinding the footer before the page
                    // arrives does not call onLoadMore a second time.
                    mLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    public interface HeaderCallback {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
