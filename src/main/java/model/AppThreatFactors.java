package model;

import java.util.List;

/**
 * Row of app_threat_factors: the threat factor ids cached for one app id, when they were stored,
 * until when they are valid (-1 for never expiring) and where they came from ("ODD",
 * "SERVER_FULL" or "SERVER_FAST").
 */
public class AppThreatFactors {
    public Long id;
    public String appId;
    public String packageName;
    public List<String> threatFactors;
    public Long lastUpdate;
    public Long validUntil;
    public String state;

    public AppThreatFactors(Long id, String appId, String packageName, List<String> threatFactors,
                            Long lastUpdate, Long validUntil, String state) {
        this.id = id;
        this.appId = appId;
        this.packageName = packageName;
        this.threatFactors = threatFactors;
        this.lastUpdate = lastUpdate;
        this.validUntil = validUntil;
        this.state = state;
    }

    @Override
    public String toString() {
        return "AppThreatFactors{id=" + id + ", appId='" + appId + "', packageName='" + packageName
                + "', threatFactors=" + threatFactors + ", lastUpdate=" + lastUpdate
                + ", validUntil=" + validUntil + ", state='" + state + "'}";
    }
}
