package model;

/**
 * Row of policy_mitigations: what the policy says about one threat factor or detection name - its
 * risk level, the actions while it is on and after it is off (";"-joined action names) and the
 * mitigation group it belongs to.
 */
public class PolicyMitigation {
    public Long id;
    public String name;
    public String riskLevel;
    public String actionsOn;
    public String actionsOff;
    public String policyGroup;

    public PolicyMitigation(Long id, String name, String riskLevel, String actionsOn, String actionsOff, String policyGroup) {
        this.id = id;
        this.name = name;
        this.riskLevel = riskLevel;
        this.actionsOn = actionsOn;
        this.actionsOff = actionsOff;
        this.policyGroup = policyGroup;
    }
}
