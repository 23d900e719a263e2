package app.util;

public class StringUtils {

    /**
     * Treats null the same as empty.
     */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /**
     * Two nulls are equal; null never equals a value.
     */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

}
