package com.gallarix.core.model.policy;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.Map;

/**
 * Class for holding threat action params.
 */
public class PolicyActionParam {

    /**
     * Threat action name string.
     */
    public String mAction;

    /**
     * Additional params for specified action.
     */
    public Map<String, String> mActionsParameters;

    /**
     * Public constructor.
     */
    public PolicyActionParam() {
        // empty
    }

    /**
     * Constructor with params.
     * @param action Name of action.
     * @param actionsParameters Additional params.
     */
    public PolicyActionParam(String action, Map<String, String> actionsParameters) {
        mAction = action;
        mActionsParameters = actionsParameters;
    }

    /**
     * Method for getting the action name.
     * @return String representing the action name.
     */
    public String getAction() {
        return mAction;
    }

    /**
     * Method for getting all action params.
     * @return Map of action params.
     */
    public Map<String, String> getActionsParameters() {
        return mActionsParameters;
    }

    /**
     * Method for getting action param value.
     * @param paramName Parameter name.
     * @return String representing param value for given param name, null if non exists.
     */
    public String getParameterValue(String paramName) {
        // The lookup happens only when StringUtils.isNotBlank accepts the name and a map is present. Otherwise the
        // result is null, the same as a missing key.
        if (StringUtils.isNotBlank(paramName) && mActionsParameters != null) {
            return mActionsParameters.get(paramName);
        }
        return null;
    }

    /**
     * Method for setting the action name.
     * @param action Action name.
     */
    public void setAction(String action) {
        mAction = action;
    }

    /**
     * Method for setting the action params.
     * @param actionsParameters Param map.
     */
    public void setActionsParameters(Map<String, String> actionsParameters) {
        mActionsParameters = actionsParameters;
    }

    /**
     * Method for getting the string representation of params and values.
     * @return String representation of params.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("PolicyActionParam: ").append((mAction == null) ? "null" : mAction);
        sb.append("\nParams: ");

        // When MapUtils.isEmpty holds, the output shows "[]". Otherwise every entry, including the last, is
        // followed by a newline.
        if (MapUtils.isEmpty(mActionsParameters)) {
            sb.append("[]");
        } else {
            for (Map.Entry<String, String> entry : mActionsParameters.entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
        return sb.toString();
    }
}
