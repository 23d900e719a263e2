// Stand-in for com.wx.wheelview.common.WheelConstants of the wheel view library
// (com.wx.wheelview:wheelview, which no registry serves here): its defaults. The row height is not
// final because the app sets it by screen density before it sets up a wheel.
package com.wx.wheelview.common;

import android.graphics.Color;

public class WheelConstants {

    /** Height of one wheel row, in dp. */
    public static int WHEEL_ITEM_HEIGHT = 45;

    /** Text size of a row, in sp. */
    public static final int WHEEL_TEXT_SIZE = 16;
    public static final int WHEEL_TEXT_COLOR = Color.BLACK;
    /** Opacity of the rows that are not selected. */
    public static final float WHEEL_TEXT_ALPHA = 0.7f;

    public static final int WHEEL_SKIN_HOLO_BG = Color.WHITE;
    public static final int WHEEL_SKIN_HOLO_BORDER_COLOR = Color.parseColor("#83cde6");
    public static final int WHEEL_SKIN_COMMON_BG = Color.parseColor("#dddddd");
    public static final int WHEEL_SKIN_COMMON_BORDER_COLOR = Color.parseColor("#666666");

    private WheelConstants() {
    }
}
