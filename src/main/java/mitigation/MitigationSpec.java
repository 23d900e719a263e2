package mitigation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import yd.Command;
import yd.RiskLevel;

/**
 * A detection's mitigation: its risk level, the commands to run while the detection is on and
 * after it goes off, and its mitigation group. On the wire the name is the key of the object that
 * holds the other fields (see com.gallarix.core.gson.DetectionActionsAdapter), so it is not part
 * of the body.
 */
public class MitigationSpec {

    private transient String name;

    @SerializedName("risk_level")
    private RiskLevel riskLevel;

    @SerializedName("actions_on")
    private List<Command> actionsOn;

    @SerializedName("actions_off")
    private List<Command> actionsOff;

    @SerializedName("group")
    private String group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RiskLevel getRiskLevel() {
        return riskLevel;
    }

    public List<Command> getActionsOn() {
        return actionsOn;
    }

    public List<Command> getActionsOff() {
        return actionsOff;
    }

    public String getGroup() {
        return group;
    }
}
