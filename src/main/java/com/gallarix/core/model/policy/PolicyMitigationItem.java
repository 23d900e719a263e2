package com.gallarix.core.model.policy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.ThreatFactorDescriptionModel;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.policy.enums.ThreatAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal model representation class used as wrapper for {@link PolicyMitigationModel}
 */
public class PolicyMitigationItem implements Comparable<PolicyMitigationItem> {

    @SuppressWarnings("WeakerAccess")
    public static final String JSON_RISK_LEVEL = "risk_level";

    @SuppressWarnings("WeakerAccess")
    public static final String JSON_ACTIONS_ON = "actions_on";

    @SuppressWarnings("WeakerAccess")
    public static final String JSON_ACTIONS_OFF = "actions_off";

    @SuppressWarnings("WeakerAccess")
    public static final String JSON_GROUP = "group";

    @SuppressWarnings("WeakerAccess")
    public String mName;

    @SerializedName(JSON_RISK_LEVEL)
    public RiskLevel mRiskLevel;

    @SerializedName(JSON_ACTIONS_ON)
    public List<ThreatAction> mActionsOn;

    @SerializedName(JSON_ACTIONS_OFF)
    public List<ThreatAction> mActionsOff;

    @SerializedName(JSON_GROUP)
    public String mGroup;

    /**
     * Transient, so Gson neither reads nor writes it. It is set only by the model-plus-description
     * constructor or the setter.
     */
    @SuppressWarnings("WeakerAccess")
    public transient String description;

    @SuppressWarnings("WeakerAccess")
    public transient String mTitle;

    /**
     * Default public constructor.
     */
    public PolicyMitigationItem() {
    }

    /**
     * Public parametrized constructor.
     * @param name String representing mName.
     * @param riskLevel {@link RiskLevel} object for setting risk level.
     * @param actionsOn List of {@link ThreatAction} objects for setting actions on.
     * @param actionsOff List of {@link ThreatAction} objects for setting actions off.
     * @param group String representing group id.
     */
    public PolicyMitigationItem(String name, RiskLevel riskLevel, List<ThreatAction> actionsOn,
                                List<ThreatAction> actionsOff, String group) {
        this.mName = name;
        this.mRiskLevel = riskLevel;
        this.mActionsOn = actionsOn;
        this.mActionsOff = actionsOff;
        this.mGroup = group;
    }

    /**
     * Constructor used for creating {@code PolicyMitigationItem} from {@link PolicyMitigationModel}
     * class.
     * @param pmm Object for passing to constructor.
     */
    public PolicyMitigationItem(PolicyMitigationModel pmm) {
        // Needs a non-null model. The action strings are parsed here, so both lists are non-null,
        // though they may be empty.
        this.mName = pmm.name;
        this.mRiskLevel = pmm.riskLevel;
        this.mActionsOn = stringToList(pmm.actionsOn);
        this.mActionsOff = stringToList(pmm.actionsOff);
        this.mGroup = pmm.group;
    }

    // Constructor used for creating {@code PolicyMitigationItem} from
    // {@link PolicyMitigationModel} and {@link ThreatFactorDescriptionModel} classes.
    public PolicyMitigationItem(PolicyMitigationModel pmm, ThreatFactorDescriptionModel tfdm) {
        this.mName = pmm.name;
        this.mRiskLevel = pmm.riskLevel;
        this.mActionsOn = stringToList(pmm.actionsOn);
        this.mActionsOff = stringToList(pmm.actionsOff);
        this.mGroup = pmm.group;
        this.description = tfdm.description;
        this.mTitle = tfdm.title;
    }


    /**
     * Leaves the risk level null, so compareTo throws NullPointerException on an item built this
     * way until setRiskLevel is called.
     */
    public PolicyMitigationItem(String name, String group) {
        this.mName = name;
        this.mGroup = group;
    }

    /**
     * A null list becomes "", the same as an empty list, so the two cannot be told apart
     * afterwards.
     */
    private String listToString(List<ThreatAction> list) {
        String listStr = "";
        if (list != null) {
            listStr = TextUtils.join(",", list);
        }
        return listStr;
    }

    /**
     * Parses comma-separated ThreatAction constant names. Empty tokens are skipped, and unknown
     * names are logged and dropped rather than failing the whole list. Null input gives an empty
     * list, never null.
     */
    private List<ThreatAction> stringToList(String actionsString) {
        List<ThreatAction> resultList = new ArrayList<>();
        String[] actionStringsArray;
        if (actionsString != null) {
            // split(",") drops trailing empty tokens, and the isEmpty check skips the inner ones,
            // so "A,,B," yields two tokens. Tokens are not trimmed, and valueOf is case-sensitive,
            // so " A" or "a" is rejected.
            actionStringsArray = actionsString.split(",");
            for (String actionString : actionStringsArray) {
                try {
                    if ((!TextUtils.isEmpty(actionString))) {
                        resultList.add(ThreatAction.valueOf(actionString));
                    }
                } catch (IllegalArgumentException e) {
                    SdkLogger.error(String.format("Wrong ThreatAction: %s", actionString));
                }
            }
        }
        return resultList;
    }

    /**
     * Method for getting the actions off.
     * @return List of {@link ThreatAction} objects representing actions off.
     */
    public List<ThreatAction> getActionsOff() {

        // Returns the live list; callers that modify it change this item. It is null after the
        // default constructor unless set.
        return this.mActionsOff;
    }

    /**
     * Method for getting the string representation of the actions off.
     * @return String representing list of actions off.
     */
    public String getActionsOffString() {
        return listToString(mActionsOff);
    }

    /**
     * Method for getting the actions on.
     * @return List of {@link ThreatAction} objects representing actions on.
     */
    public List<ThreatAction> getActionsOn() {

        return this.mActionsOn;
    }

    /**
     * Method for getting the string representation of the actions on.
     * @return String representing list of actions on.
     */
    public String getActionsOnString() {
        return listToString(mActionsOn);
    }

    /**
     * Method for getting the description.
     * @return String representing the description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Method for getting the group id.
     * @return String representing the group id.
     */
    public String getGroup() {
        return this.mGroup;
    }

    /**
     * Method for getting the name.
     * @return String representing the name.
     */
    public String getName() {
        return this.mName;
    }

    /**
     * Method for getting the risk level representation.
     * @return {@link RiskLevel} object representing the risk level.
     */
    public RiskLevel getRiskLevel() {
        return mRiskLevel;
    }

    /**
     * Method for getting the title.
     * @return String representing the title.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * @param o other instance to test equality.
     * @return boolean equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality uses name, risk level, both action lists and the description. mGroup and mTitle
        // are ignored, so items differing only in group compare equal.
        if (o == null || PolicyMitigationItem.class != o.getClass()) return false;

        PolicyMitigationItem that = (PolicyMitigationItem) o;

        if (!(mName != null ? mName.equals(that.mName) : that.mName == null))
                return false;
        // Enums are singletons, so reference comparison is enough here.
        if (mRiskLevel != that.mRiskLevel) return false;
        if (mActionsOn != null ? !mActionsOn.equals(that.mActionsOn) : that.mActionsOn != null)
            return false;
        if (mActionsOff != null ? !mActionsOff.equals(that.mActionsOff) : that.mActionsOff != null)
            return false;
        return (description != null ? description.equals(that.description) : that.description ==
                null);
    }

    /**
     * Overriding the hash code implementation.
     * @return int representing the hash code of the object.
     */
    @Override
    public int hashCode() {
        // Covers exactly the fields equals compares, so equal items always hash alike.
        int result = (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mRiskLevel != null ? mRiskLevel.hashCode() : 0);
        result = 31 * result + (mActionsOn != null ? mActionsOn.hashCode() : 0);
        result = 31 * result + (mActionsOff != null ? mActionsOff.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    /**
     * Method for setting the actions off.
     * @param actionsOff List of {@link ThreatAction} objects to be set as actions off.
     */
    public void setActionsOff(List<ThreatAction> actionsOff) {
        this.mActionsOff = actionsOff;
    }

    /**
     * Method for setting the actions on.
     * @param actionsOn List of {@link ThreatAction} objects to be set as actions on.
     */
    public void setActionsOn(List<ThreatAction> actionsOn) {
        this.mActionsOn = actionsOn;
    }

    /**
     * Method for setting the description.
     * @param description String representing the description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Method for setting the group id from given param.
     * @param group String representing group id.
     */
    public void setGroup(String group) {
        this.mGroup = group;
    }

    /**
     * Method for setting the name from given param.
     * @param name String representing mName.
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Method for setting the risk level to given {@link RiskLevel} object.
     * @param riskLevel Object for setting risk level.
     */
    public void setRiskLevel(RiskLevel riskLevel) {
        this.mRiskLevel = riskLevel;
    }

    /**
     * Method for setting the title from given param.
     * @param title String representing the title.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Method for getting the string representation of the {@code PolicyMitigationItem} object.
     * @return String representing the {@code PolicyMitigationItem} object.
     */
    @Override
    public String toString() {
        // A null name prints "null", while the other null fields print as empty strings. The
        // action lists are shown comma-joined.
        return "MitigationItem: " + ((mName == null) ? "null" : mName) + "\n" +
                JSON_RISK_LEVEL + ": " + ((mRiskLevel == null) ? "" : mRiskLevel.name()) + "\n" +
                JSON_ACTIONS_ON + ": " + listToString(mActionsOn) + "\n" +
                JSON_ACTIONS_OFF + ": " + listToString(mActionsOff) + "\n" +
                "description: " + ((description == null) ? "" : description) + "\n" +
                "title: " + ((mTitle == null) ? "" : mTitle) + "\n" +
                JSON_GROUP + ": " + ((mGroup == null) ? "" : mGroup);
    }

    /**
     * Method used for comparing this object with others, so items can be ordered by risk level.
     * @param that Item to compare with.
     * @return int representing the order.
     */
    @Override
    public int compareTo(PolicyMitigationItem that) {
        // A null argument sorts before this item. A null mRiskLevel on either side throws
        // NullPointerException.
        if (that == null) return 1;

        // Orders by ascending RiskLevel order, so an item whose level has order 1 sorts before one
        // with order 3 (1 - 3 = -2).
        return this.mRiskLevel.getOrder() - that.getRiskLevel().getOrder();
    }

}
