// Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (not served): a
// list adapter with header views, item clicks (position within the data), view types via getViewType, and a
// load-more footer. The footer shows once there is data: "more" asks onLoadMore when it comes into view; an
// addAll that adds nothing switches it to "no more"; pauseMore shows "error"; resumeMore re-arms "more".
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface ItemView { View onCreateView(ViewGroup parent); void onBindView(View headerView); }
    public interface OnItemClickListener { void onItemClick(int position); }
    public interface OnLoadMoreListener { void onLoadMore(); }
    public interface OnNoMoreListener { void onNoMoreShow(); void onNoMoreClick(); }
    public interface OnErrorListener { void onErrorShow(); void onErrorClick(); }

    private static final int TYPE_HEADER = Integer.MIN_VALUE / 2, TYPE_FOOTER = TYPE_HEADER - 10;
    private static final int MORE = 1, NO_MORE = 2, ERROR = 3;
    protected final List<T> mObjects = new ArrayList<T>();
    private final List<ItemView> headers = new ArrayList<ItemView>();
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener moreListener;
    private OnNoMoreListener noMoreListener;
    private OnErrorListener errorListener;
    private int moreRes, noMoreRes, errorRes, footerState = MORE;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) { return 0; }

    public void add(T item) { addAll(Collections.singletonList(item)); }

    public void addAll(Collection<? extends T> items) {
        loading = false;
        footerState = items == null || items.isEmpty() ? NO_MORE : MORE;
        if (items != null) mObjects.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() { mObjects.clear(); loading = false; footerState = MORE; notifyDataSetChanged(); }

    public T getItem(int position) { return mObjects.get(position); }

    public List<T> getAllData() { return new ArrayList<T>(mObjects); }

    public int getCount() { return mObjects.size(); }

    public void addHeader(ItemView view) { headers.add(view); notifyItemInserted(headers.size() - 1); }

    public void setOnItemClickListener(OnItemClickListener l) { itemClickListener = l; }

    public void setMore(int layoutRes, OnLoadMoreListener l) { moreRes = layoutRes; moreListener = l; }

    public void setNoMore(int layoutRes, OnNoMoreListener l) { noMoreRes = layoutRes; noMoreListener = l; }

    public void setError(int layoutRes, OnErrorListener l) { errorRes = layoutRes; errorListener = l; }

    public void resumeMore() { setFooter(MORE); }

    public void pauseMore() { setFooter(ERROR); }

    public void stopMore() { setFooter(NO_MORE); }

    private void setFooter(int state) { footerState = state; loading = false; notifyDataSetChanged(); }

    private int footerRes() {
        if (mObjects.isEmpty()) return 0;
        return footerState == MORE ? (moreListener == null ? 0 : moreRes) : footerState == NO_MORE ? noMoreRes : errorRes;
    }

    @Override
    public int getItemCount() { return headers.size() + mObjects.size() + (footerRes() != 0 ? 1 : 0); }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER + position;
        position -= headers.size();
        return position < mObjects.size() ? getViewType(position) : TYPE_FOOTER + footerState;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size())
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        if (viewType > TYPE_FOOTER && viewType <= TYPE_FOOTER + ERROR)
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(footerRes(), parent, false));
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int p = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && p >= 0 && p < mObjects.size()) itemClickListener.onItemClick(p);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) { headers.get(position).onBindView(holder.itemView); return; }
        position -= headers.size();
        if (position < mObjects.size()) { holder.setData(mObjects.get(position)); return; }
        final int state = footerState;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (state == NO_MORE && noMoreListener != null) noMoreListener.onNoMoreClick();
                if (state == ERROR && errorListener != null) errorListener.onErrorClick();
            }
        });
        // Listeners run after this layout pass, as they may change the data.
        handler.post(new Runnable() {
            public void run() {
                if (state != footerState) return;
                if (state == MORE && !loading && moreListener != null) { loading = true; moreListener.onLoadMore(); }
                if (state == NO_MORE && noMoreListener != null) noMoreListener.onNoMoreShow();
                if (state == ERROR && errorListener != null) errorListener.onErrorShow();
            }
        });
    }
}
