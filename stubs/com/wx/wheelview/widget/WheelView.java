// Stand-in for com.wx.wheelview.widget.WheelView of the wheel view library
// (com.wx.wheelview:wheelview, which no registry serves here): a list that shows an odd number of
// rows, settles each scroll so that one row sits in the middle, and takes that row as selected.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.common.WheelConstants;

import java.util.List;

public class WheelView<T> extends ListView {

    /** How the wheel marks its middle row. */
    public enum Skin {
        /** Grey background, dark lines. */
        Common,
        /** Plain background, two coloured lines. */
        Holo,
        /** No marks. */
        None
    }

    /** The look of a wheel; -1 leaves a value at the skin's default. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        /** Text size of the rows, in sp. */
        public int textSize = -1;
    }

    /** Told when the user taps a row. */
    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private static final int SETTLE_DURATION_MILLIS = 50;

    private final Paint mBorderPaint = new Paint();
    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList;
    private int mWheelSize = 3;
    private int mCurrentPosition;
    private boolean mClickable;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemClickListener<T> mOnWheelItemClickListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(android.R.color.transparent);
        mBorderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0) {
                    refreshCurrentPosition();
                }
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            int index = position - mWheelSize / 2;
            if (!mClickable || mList == null || index < 0 || index >= mList.size()) {
                return;
            }
            setSelection(index);
            if (mOnWheelItemClickListener != null) {
                mOnWheelItemClickListener.onItemClick(index, mList.get(index));
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        adapter.setWheelSize(mWheelSize);
        if (mList != null) {
            adapter.setData(mList);
        }
        adapter.setCurrentPosition(mCurrentPosition);
        super.setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        mList = list;
        mCurrentPosition = 0;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
            mWheelAdapter.setCurrentPosition(0);
        }
    }

    /** How many rows show at once; an even number is made odd. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(mWheelSize);
        }
        requestLayout();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        applyStyle();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        applyStyle();
        if (mWheelAdapter != null) {
            mWheelAdapter.notifyDataSetChanged();
        }
    }

    /** Whether tapping a row selects it and tells the {@link OnWheelItemClickListener}. */
    public void setWheelClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        mOnWheelItemClickListener = listener;
    }

    /** Puts the data item at {@code selection} in the middle row. */
    @Override
    public void setSelection(int selection) {
        applySelection(selection);
        // The list's first layout after new data drops a selection made before it: make it again.
        post(() -> applySelection(selection));
    }

    private void applySelection(int selection) {
        mCurrentPosition = selection;
        if (mWheelAdapter != null) {
            mWheelAdapter.setCurrentPosition(selection);
        }
        // The row at the top is the one half a wheel before the middle: the padding makes that the
        // adapter position equal to the data index.
        super.setSelection(selection);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** The item in the middle row, or null when the wheel has no data. */
    public T getSelectionItem() {
        if (mList == null || mCurrentPosition < 0 || mCurrentPosition >= mList.size()) {
            return null;
        }
        return mList.get(mCurrentPosition);
    }

    private int itemHeight() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WheelConstants.WHEEL_ITEM_HEIGHT,
                getResources().getDisplayMetrics()));
    }

    private void applyStyle() {
        int background;
        if (mStyle.backgroundColor != -1) {
            background = mStyle.backgroundColor;
        } else if (mSkin == Skin.Common) {
            background = WheelConstants.WHEEL_SKIN_COMMON_BG;
        } else if (mSkin == Skin.Holo) {
            background = WheelConstants.WHEEL_SKIN_HOLO_BG;
        } else {
            background = 0;
        }
        setBackgroundColor(background);
        if (mStyle.holoBorderColor != -1) {
            mBorderPaint.setColor(mStyle.holoBorderColor);
        } else {
            mBorderPaint.setColor(mSkin == Skin.Common
                    ? WheelConstants.WHEEL_SKIN_COMMON_BORDER_COLOR : WheelConstants.WHEEL_SKIN_HOLO_BORDER_COLOR);
        }
        invalidate();
    }

    /** Scrolls the few pixels that bring the nearest row into the middle. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || first.getHeight() == 0) {
            return;
        }
        int top = first.getTop();
        if (top == 0) {
            refreshCurrentPosition();
        } else if (-top < first.getHeight() / 2) {
            smoothScrollBy(top, SETTLE_DURATION_MILLIS);
        } else {
            smoothScrollBy(first.getHeight() + top, SETTLE_DURATION_MILLIS);
        }
    }

    private void refreshCurrentPosition() {
        View first = getChildAt(0);
        if (first == null || mList == null || mList.isEmpty()) {
            return;
        }
        int position = getFirstVisiblePosition();
        if (first.getHeight() > 0 && -first.getTop() > first.getHeight() / 2) {
            position++;
        }
        position = Math.max(0, Math.min(mList.size() - 1, position));
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mWheelAdapter != null) {
                mWheelAdapter.setCurrentPosition(position);
            }
            // Shows the new middle row as selected without rebinding the rows.
            int firstIndex = getFirstVisiblePosition() - mWheelSize / 2;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(firstIndex + i == position ? 1f : WheelConstants.WHEEL_TEXT_ALPHA);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.None) {
            return;
        }
        float top = itemHeight() * (mWheelSize / 2);
        float bottom = top + itemHeight();
        canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mBorderPaint);
    }
}
