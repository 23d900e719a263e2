// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter of the wheel view library
// (com.wx.wheelview:wheelview, which no registry serves here).
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wx.wheelview.common.WheelConstants;
import com.wx.wheelview.widget.WheelView;

/** Shows each item's toString() as one centred text row. */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                WheelConstants.WHEEL_ITEM_HEIGHT, mContext.getResources().getDisplayMetrics()));
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        WheelView.WheelViewStyle style = parent instanceof WheelView ? ((WheelView) parent).getStyle() : null;
        int textSize = style != null && style.textSize != -1 ? style.textSize : WheelConstants.WHEEL_TEXT_SIZE;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setTextColor(WheelConstants.WHEEL_TEXT_COLOR);
        boolean inData = position >= 0 && position < getDataCount();
        text.setText(inData ? String.valueOf(mList.get(position)) : "");
        text.setAlpha(position == mCurrentPosition ? 1f : WheelConstants.WHEEL_TEXT_ALPHA);
        return text;
    }
}
