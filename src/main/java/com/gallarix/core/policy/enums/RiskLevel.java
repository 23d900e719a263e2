/*
 * Risk levels where a lower order number means higher risk, from HI at 1 to UN at 5.
 */
package com.gallarix.core.policy.enums;

public enum RiskLevel {
    HI(1),
    MD(2),
    LW(3),
    NN(4),
    UN(5);

    private final int mOrder;
    RiskLevel(int order) {
        mOrder = order;
    }

    /**
     * Unlike PolicyItemType's lookup, an unmatched or null name throws IllegalArgumentException.
     */
    public static RiskLevel fromName(String name) {
        for (RiskLevel rl : RiskLevel.values()) {
            if (rl.name().equals(name)) {
                return rl;
            }
        }

        throw new IllegalArgumentException("Cannot create risk level enum from " + name + " value!");
    }

    /**
     * Returns the argument with the smaller order, e.g. MD and LW give MD. On a tie the first
     * argument wins, and a null argument throws.
     */
    public static RiskLevel getHigherRisk(RiskLevel aRl, RiskLevel bRl) {
        return (aRl.getOrder() <=  bRl.getOrder()) ? aRl : bRl;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public String toString() {
        return name();
    }
}
