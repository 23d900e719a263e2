/*
 * Pairs a policy action name with a map of string parameters. The map can be given directly or
 * taken from a PolicyActionParam, and toString renders both as multi-line text.
 */
package com.gallarix.core.model;

import com.gallarix.core.model.policy.PolicyActionParam;

import org.apache.commons.collections4.MapUtils;

import java.util.Map;

public class PolicyActionParamModel {
    public static final String TABLE_NAME = "policy_action_params";

    public Long id;
    public String action;
    public Map<String, String> actionParams;

    public PolicyActionParamModel() {
    }

    public PolicyActionParamModel(String action, Map<String, String> actionParams) {
        this.action = action;
        this.actionParams = actionParams;
    }

    /**
     * Stores whatever map getActionsParameters returns as the same reference; a null argument
     * throws NullPointerException.
     */
    public PolicyActionParamModel(PolicyActionParam policyActionParam) {
        this.action = policyActionParam.getAction();
        this.actionParams = policyActionParam.getActionsParameters();
    }

    public void clone(PolicyActionParamModel clonedParam) {
        action = clonedParam.action;
        actionParams = clonedParam.actionParams;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();

        res.append("PolicyActionParam: ");
        res.append(action == null ? "null" : action)
                .append("\n")
                .append("Params: ");

        // MapUtils.isEmpty is true for both null and an empty map, so either prints "[]".
        // Otherwise each entry ends with a newline, the first following "Params: " on the same
        // line, in the map's iteration order; action "block" with {a=1} gives "PolicyActionParam:
        // block", newline, "Params: a: 1", newline.
        if (MapUtils.isEmpty(actionParams)) {
            res.append("[]");
        } else {
            for (Map.Entry<String, String> entry : actionParams.entrySet()) {
                res.append(entry.getKey())
                        .append(": ")
                        .append(entry.getValue())
                        .append("\n");
            }
        }

        return res.toString();
    }
}
