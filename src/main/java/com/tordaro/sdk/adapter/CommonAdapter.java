/*
 * The adapter holds the row list and the layout id. getView gets a recycled or new ViewHolder,
 * calls the subclass's convert with that row's item and position, and returns the holder's view.
 * The list starts empty, so no rows appear until setDatas is called.
 */
package com.tordaro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout: subclasses fill each row through its ViewHolder in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /** Replaces the rows and redraws the list. */
    public void setDatas(List<T> datas) {
        // The caller's list itself is kept, not a copy.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items across setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t, int position, View convertView);
}
