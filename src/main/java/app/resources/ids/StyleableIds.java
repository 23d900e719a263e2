/*
 * Pairs the RecyclerView attribute id array with indexes into it, for reading a TypedArray
 * obtained with that array. Each index must match its element's position: for example,
 * RecyclerView_spanCount is 10, and element 10 is AttrIds.spanCount.
 */
package app.resources.ids;

public final class StyleableIds {
    public static final int[] RecyclerView;
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;

    static {
        // Ids are kept in ascending order, as obtainStyledAttributes requires, so the three
        // android_ entries come first.
        int[] iArr = {16842948, 16842987, 16842993, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969353, 2130969691, 2130969759, 2130969775};
        RecyclerView = iArr;
    }
}
