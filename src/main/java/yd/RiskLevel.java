/*
 * Orders five risk levels by a fixed integer from 1 for HI to 5 for UN, and converts a constant's
 * exact name back to its level.
 */
package yd;

public enum RiskLevel {

    HI(1),
    MD(2),
    LW(3),
    NN(4),
    UN(5);

    private final int value;

    RiskLevel(int value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "hi" fails; a null or unknown name falls through
     * the loop and throws.
     */
    public static RiskLevel fromName(String name) {

        for (RiskLevel riskLevel : values()) {
            if (riskLevel.name().equals(name)) {
                return riskLevel;
            }
        }

        throw new IllegalArgumentException("Cannot create risk level enum from " + name + " value!");
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name();
    }
}
