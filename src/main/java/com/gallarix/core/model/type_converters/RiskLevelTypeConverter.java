/*
 * Maps RiskLevel values to and from their string form; a null name becomes RiskLevel.UN while a
 * null level becomes a null string, so null does not round-trip the same way in both directions.
 */
package com.gallarix.core.model.type_converters;

import com.gallarix.core.policy.enums.RiskLevel;

public class RiskLevelTypeConverter {

    public static RiskLevel toRiskLevel(String riskLevelName) {
        if (riskLevelName == null) {
            return RiskLevel.UN;
        }

        return RiskLevel.fromName(riskLevelName);
    }

    public static String toString(RiskLevel riskLevel) {
        if (riskLevel == null) {
            return null;
        }

        return riskLevel.toString();
    }

}
