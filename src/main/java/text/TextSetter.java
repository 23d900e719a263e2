package text;

/**
 * Something whose shown text the caller replaces, such as the summary line of a preference row.
 */
public interface TextSetter {
    void setText(String text);
}
