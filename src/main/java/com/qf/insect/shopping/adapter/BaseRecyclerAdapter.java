/*
 * Generic RecyclerView adapter that subclasses complete by supplying a row layout id and a convert
 * method. onCreateViewHolder inflates getLayoutId() into a VH. onBindViewHolder passes convert the
 * holder, the item at that index of mDatas and the index, then sets a whole-row click handler that
 * reports the same index to an optional OnItemClickListener. The list is held by reference, so
 * getItemCount tracks whatever the caller adds to or removes from it.
 */
package com.qf.insect.shopping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 封装RecyclerView适配器
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.VH>{

    public List<T> mDatas;
    public Context mContext;

    public BaseRecyclerAdapter(Context context, List<T> list){
        this.mDatas = list;
        this.mContext = context;
    }

    public abstract void convert(VH vh, T item, int position);

    public abstract int getLayoutId();

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // convert runs before the row click handler is set. Any click listener a subclass puts on
        // the root view is therefore replaced here, while listeners on child views are kept.
        convert(holder, mDatas.get(position), position);
        holder.mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.OnItemClickListener(BaseRecyclerAdapter.this, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Row holder that caches child views by id in a SparseArray, so findViewById runs once per id
     * for each inflated row.
     */
    static class  VH extends RecyclerView.ViewHolder {
        private View mConvertView;
        private SparseArray<View> mViews;

        private VH(@NonNull View itemView) {
            super(itemView);
            mConvertView = itemView;
            mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent, int layoutId){
            // Inflated with attachToRoot false because RecyclerView attaches rows itself. The
            // parent is still passed so the layout root's LayoutParams are built.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            return new VH(convertView);
        }

        /**
         * The return type is inferred from the caller's variable, and a mismatched type fails with
         * ClassCastException at the assignment. An id absent from the layout yields null. Because
         * a cache miss also reads as null, that id is searched again on every call.
         */
        public <T extends View> T getView(int viewId){
            View view = mViews.get(viewId);
            if (view == null){
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }

            return (T)view;
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void OnItemClickListener(BaseRecyclerAdapter adapter, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
