// Stand-in for com.wx.wheelview.adapter.BaseWheelAdapter of the wheel view library
// (com.wx.wheelview:wheelview, which no registry serves here).
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The rows of a WheelView: the data, with half a wheel of empty rows before and after it so that
 * the first and last items can reach the middle row.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    protected int mWheelSize = 1;
    protected int mCurrentPosition;

    public final void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public final void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** The data index drawn as selected from the next bind on. */
    public final void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    /** The number of data items. */
    public final int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    private int padding() {
        return mWheelSize / 2;
    }

    @Override
    public final int getCount() {
        return getDataCount() == 0 ? 0 : getDataCount() + 2 * padding();
    }

    /** The data item of the row, or null for an empty row. */
    @Override
    public final T getItem(int position) {
        int index = position - padding();
        return index >= 0 && index < getDataCount() ? mList.get(index) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position - padding(), convertView, parent);
    }

    /**
     * The view of the data item at {@code position}; a position outside the data is an empty row.
     * The item at the current position is drawn as selected.
     */
    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
