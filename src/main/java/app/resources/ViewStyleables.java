/*
 * Holds index constants and two int arrays; for each array, the index constants run from 0 to 2,
 * matching its three entries. The arrays are public and final but not read-only.
 */
package app.resources;

public final class ViewStyleables {


    public static final int LoadingImageView_circleCrop = 0x0;
    public static final int LoadingImageView_imageAspectRatio = 0x1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0x2;

    public static final int SignInButton_buttonSize = 0x0;
    public static final int SignInButton_colorScheme = 0x1;
    public static final int SignInButton_scopeUris = 0x2;


    public static final int[] LoadingImageView = {
            2130968849, 2130969286, 2130969287
    };

    public static final int[] SignInButton = {
            2130968736, 2130968924, 2130969700
    };
}
