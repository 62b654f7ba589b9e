/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written for this app
 * from its callers. Not the library's own code. It offers what the app's 42 adapters and their screens
 * use: one layout per adapter, holders built from the adapter's generic holder type, item clicks, and a
 * load-more footer row that asks the screen for the next page when it comes into view.
 */
package com.chad.library.adapter.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this has no header, footer or empty views, no item child clicks, and no
 * setNewData or getData; callers work on mData itself.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the load-more footer row; data rows keep RecyclerView's default type 0. */
    private static final int LOAD_MORE_VIEW = 0x00000222;

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    private final int mLayoutResId;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable = true;
    private boolean mLoading;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    /** Set by disableLoadMoreIfNotFullPage: load-more is off until the rows overflow the RecyclerView. */
    private boolean mWaitFullPage;
    private boolean mWatchingScroll;
    private Class<?> mHolderClass;
    private boolean mHolderClassLooked;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- rows ----

    @Override
    public int getItemCount() {
        return mData.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mData.size() && loadMoreCount() == 1) return LOAD_MORE_VIEW;
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW) return (K) new BaseViewHolder(createLoadMoreView(parent));
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
            return;
        }
        if (position < 0 || position >= mData.size()) return;
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null && pos >= 0 && pos < mData.size()) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        fitFooterSpan(recyclerView);
    }

    /** Builds K, the holder type named in the subclass' BaseQuickAdapter<T, K>, by its (View) constructor. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> c = holderClass();
        if (c != null) {
            try {
                Object holder;
                if (c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) {
                    // inner class: its constructor takes the outer instance first
                    Class<?> outer = c.getEnclosingClass();
                    if (!outer.isInstance(this)) throw new NoSuchMethodException(c + " needs a " + outer);
                    Constructor<?> ctor = c.getDeclaredConstructor(outer, View.class);
                    ctor.setAccessible(true);
                    holder = ctor.newInstance(this, view);
                } else {
                    Constructor<?> ctor = c.getDeclaredConstructor(View.class);
                    ctor.setAccessible(true);
                    holder = ctor.newInstance(view);
                }
                return (K) holder;
            } catch (InvocationTargetException e) {
                // the holder's own constructor failed (e.g. a view missing from the layout): show it
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException e) {
                // fall back to a plain holder below
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        if (!mHolderClassLooked) {
            mHolderClassLooked = true;
            for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
                Type sup = c.getGenericSuperclass();
                if (!(sup instanceof ParameterizedType)) continue;
                for (Type arg : ((ParameterizedType) sup).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        mHolderClass = (Class<?>) raw;
                        return mHolderClass;
                    }
                }
            }
        }
        return mHolderClass;
    }

    // ---- item clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        if (recyclerView != null) {
            mRecyclerView = recyclerView;
            fitFooterSpan(recyclerView);
        }
        mLoading = false;
        mLoadMoreStatus = STATUS_DEFAULT;
        mWaitFullPage = false;
        switchLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        mWaitFullPage = false;
        switchLoadMore(enable);
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** The load that was asked for is done and more pages may follow. */
    public void loadMoreComplete() {
        finishLoad(STATUS_DEFAULT);
    }

    /** There are no more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        finishLoad(STATUS_END);
    }

    /** The load failed: the footer offers a retry on click. */
    public void loadMoreFail() {
        finishLoad(STATUS_FAIL);
    }

    /**
     * The app calls this after a page arrived (or failed) to stop the footer's loading state. The
     * running load is ended; the footer asks again the next time it is bound (no rebind here, so a
     * failing request is not repeated in a loop).
     */
    public void closeLoadAnimation() {
        // In the library this only turns off item entry animations; here it ends a running
        // load-more instead.
        mLoading = false;
        if (mLoadMoreStatus == STATUS_LOADING) mLoadMoreStatus = STATUS_DEFAULT;
    }

    /**
     * Turns load-more off while all rows fit in the RecyclerView (or it has not been laid out yet);
     * it comes back on by itself after a layout or scroll in which the rows overflow it.
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        if (isFullPage(recyclerView)) return;
        mWaitFullPage = true;
        switchLoadMore(false);
        if (mWatchingScroll) return;
        mWatchingScroll = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView rv, int dx, int dy) {
                // also called with (0, 0) after a layout that changed the visible rows
                if (!mWaitFullPage || rv.getAdapter() != BaseQuickAdapter.this || !isFullPage(rv)) return;
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mWaitFullPage) return;
                        mWaitFullPage = false;
                        switchLoadMore(true);
                    }
                });
            }
        });
    }

    private boolean isFullPage(RecyclerView rv) {
        int n = mData.size();
        if (n == 0 || rv.getChildCount() == 0 || rv.getAdapter() != this) return false;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            return llm.findFirstCompletelyVisibleItemPosition() != 0
                    || llm.findLastCompletelyVisibleItemPosition() < n - 1;
        }
        return rv.canScrollVertically(1) || rv.canScrollVertically(-1)
                || rv.canScrollHorizontally(1) || rv.canScrollHorizontally(-1);
    }

    private int loadMoreCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private void switchLoadMore(boolean enable) {
        int before = loadMoreCount();
        mLoadMoreEnable = enable;
        int after = loadMoreCount();
        if (after == 1 && before == 0 && !mLoading) mLoadMoreStatus = STATUS_DEFAULT;
        // a whole refresh, not an insert/remove: the app may have changed mData without telling
        if (before != after) safeNotify(-1);
    }

    private void finishLoad(int status) {
        mLoading = false;
        mLoadMoreStatus = status;
        if (loadMoreCount() == 1) safeNotify(mData.size());
    }

    /** position -1: whole data set; otherwise the footer row. Never during a layout pass. */
    private void safeNotify(final int position) {
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    safeNotify(position);
                }
            });
            return;
        }
        if (position < 0) {
            notifyDataSetChanged();
        } else if (position == mData.size() && loadMoreCount() == 1) {
            notifyItemChanged(position);
        }
    }

    private void startLoadMore(View host) {
        mLoadMoreStatus = STATUS_LOADING;
        mLoading = true;
        View target = mRecyclerView != null ? mRecyclerView : host;
        target.post(new Runnable() {
            @Override
            public void run() {
                // skipped if the load was ended or the listener removed in between
                if (mLoading && mLoadMoreStatus == STATUS_LOADING && mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * A plain TextView with fixed texts, where the library's default footer inflates a layout with
     * a progress bar.
     */
    private View createLoadMoreView(ViewGroup parent) {
        TextView tv = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void bindLoadMoreView(final TextView tv) {
        if (mLoadMoreStatus == STATUS_DEFAULT && !mLoading) startLoadMore(tv);
        if (mLoadMoreStatus == STATUS_END) {
            tv.setText("没有更多了");
        } else if (mLoadMoreStatus == STATUS_FAIL) {
            tv.setText("加载失败，点击重试");
        } else {
            tv.setText("加载中...");
        }
        if (mLoadMoreStatus == STATUS_FAIL) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreStatus != STATUS_FAIL) return;
                    tv.setText("加载中...");
                    tv.setOnClickListener(null);
                    tv.setClickable(false);
                    startLoadMore(tv);
                }
            });
        } else {
            tv.setOnClickListener(null);
            tv.setClickable(false);
        }
    }

    /** In a grid the footer takes the whole row. */
    private void fitFooterSpan(final RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) lm;
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof FooterSpanLookup) return;
        grid.setSpanSizeLookup(new FooterSpanLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rv.getAdapter() == BaseQuickAdapter.this && position == mData.size() && loadMoreCount() == 1) {
                    return grid.getSpanCount();
                }
                return inner.getSpanSize(position);
            }
        });
    }

    private abstract static class FooterSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }

    // ---- listener types ----

    public interface OnItemClickListener {
        @SuppressWarnings("rawtypes")
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
