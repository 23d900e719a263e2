/*
 * Holds resource ids of RecyclerView attributes as compile-time constants that are inlined into
 * callers. Each one except recyclerViewStyle also sits in StyleableIds.RecyclerView, so a changed
 * value must change there too.
 */
package app.resources.ids;

public final class AttrIds {
    public static final int fastScrollEnabled = 2130969183;
    public static final int fastScrollHorizontalThumbDrawable = 2130969184;
    public static final int fastScrollHorizontalTrackDrawable = 2130969185;
    public static final int fastScrollVerticalThumbDrawable = 2130969186;
    public static final int fastScrollVerticalTrackDrawable = 2130969187;
    public static final int layoutManager = 2130969353;
    public static final int reverseLayout = 2130969691;
    public static final int spanCount = 2130969759;
    public static final int stackFromEnd = 2130969775;
    public static final int recyclerViewStyle = 2130969684;
}
