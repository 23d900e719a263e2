/*
 * Immutable value holding two packed color longs, card border and card background, with value
 * equality and a readable toString built from ComposeInterop color helpers.
 */
package app.theme;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class ZaColors {
    private final long cardBackground;
    private final long cardBorder;

    /**
     * The marker argument is ignored, and getZaColors passes null for it; the border comes first,
     * then the background.
     */
    public ZaColors(long cardBorder, long cardBackground, DefaultConstructorMarker marker) {
        this(cardBorder, cardBackground);
    }

    public final long getCardBackground() {
        return this.cardBackground;
    }

    public final long getCardBorder() {
        return this.cardBorder;
    }

    private ZaColors(long cardBorder, long cardBackground) {
        this.cardBorder = cardBorder;
        this.cardBackground = cardBackground;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZaColors)) {
            return false;
        }
        ZaColors zaColors = (ZaColors) o;
        // Both colors are compared with ComposeInterop.colorEquals rather than ==.
        if (!ComposeInterop.colorEquals(this.cardBorder, zaColors.cardBorder) || !ComposeInterop.colorEquals(this.cardBackground, zaColors.cardBackground)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two color hashes in the same order that equals compares them: border times
        // 31, plus background.
        return (ComposeInterop.colorHashCode(this.cardBorder) * 31) + ComposeInterop.colorHashCode(this.cardBackground);
    }

    @Override
    public String toString() {
        // Prints border before background, matching the constructor's argument order.
        return "ZaColors(cardBorder=" + ComposeInterop.colorToString(this.cardBorder) + ", cardBackground=" + ComposeInterop.colorToString(this.cardBackground) + ")";
    }
}
