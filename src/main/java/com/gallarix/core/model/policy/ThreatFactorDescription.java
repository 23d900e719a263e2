/*
 * Describes one threat factor by name, title, description and risk level, and identifies itself
 * with TYPE_THREAT_FACTOR.
 */
package com.gallarix.core.model.policy;

import com.gallarix.core.policy.enums.RiskLevel;

public class ThreatFactorDescription implements DescriptionItem {
    private String name;
    private String title;
    private String description;
    /**
     * Starts at RiskLevel.UN, and both constructors keep that value. Only setRiskLevel changes it;
     * it accepts null, which toString then prints as null.
     */
    private RiskLevel riskLevel = RiskLevel.UN;

    public ThreatFactorDescription() {
    }

    public ThreatFactorDescription(String name, String title, String description) {
        this.name = name;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public RiskLevel getRiskLevel() {
        return riskLevel;
    }

    @Override
    public String getDescriptionType() {
        // A fixed type string that does not depend on any field.
        return DescriptionItem.TYPE_THREAT_FACTOR;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRiskLevel(RiskLevel riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ThreatFactorDescription{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", riskLevel=" + riskLevel +
                '}';
    }
}
