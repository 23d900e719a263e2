/*
 * Holds int resource identifier constants. Most are initialized inline, so they are compile-time
 * constants that Java copies into the classes that use them. The five fields left blank are set in
 * the static block instead, so they are not compile-time constants and are read from this class
 * when used. Changing an inline value therefore requires recompiling every class that uses it,
 * while changing a block-assigned value does not.
 */
package app.resources;

public final class CommonResIds {

    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230884;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230885;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230886;
    public static final int common_google_signin_btn_icon_disabled = 2131230887;
    public static final int common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = 2131230889;
    public static final int common_google_signin_btn_icon_light_normal = 2131230890;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230891;
    public static final int common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = 2131230893;
    public static final int common_google_signin_btn_text_dark_normal = 2131230894;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230895;
    public static final int common_google_signin_btn_text_disabled = 2131230896;
    public static final int common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = 2131230898;
    public static final int common_google_signin_btn_text_light_normal = 2131230899;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230900;
    public static final int googleg_disabled_color_18 = 2131231167;
    public static final int googleg_standard_color_18 = 2131231168;

    static {
        common_full_open_on_phone = 2131230882;
        common_google_signin_btn_icon_dark= 2131230883;
        common_google_signin_btn_icon_light = 2131230888;
        common_google_signin_btn_text_dark = 2131230892;
        common_google_signin_btn_text_light = 2131230897;
    }
}
