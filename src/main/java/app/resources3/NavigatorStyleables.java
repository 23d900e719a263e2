/*
 * Mirrors styleable attribute arrays for navigator and host elements, each with an index constant
 * for reading that attribute from a TypedArray.
 */
package app.resources3;

public final class NavigatorStyleables {

    public static final int[] DialogFragmentNavigator = {
            android.R.attr.name
    };
    /**
     * Index 0 is the only slot, matching the one-element array above.
     */
    public static final int DialogFragmentNavigator_android_name = 0;

    public final static int[] FragmentNavigator = {
            android.R.attr.name
    };
    public final static int FragmentNavigator_android_name = 0;

    public final static int[] NavHostFragment = {
            gr.cosmote.mobilesecurity.R.attr.defaultNavHost
    };
    public final static int NavHostFragment_defaultNavHost = 0;
}
