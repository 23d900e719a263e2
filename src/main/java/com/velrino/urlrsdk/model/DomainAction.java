package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

/**
 * Stores an action that is to be performed on a domain, and the additional details required for performing it.
 */
@Keep
public class DomainAction {

    /** Allow the domain. */
    @Keep
    public static final int ACTION_ALLOW = 0;

    /** Block the domain. */
    @Keep
    public static final int ACTION_BLOCK = 1;

    /** Allow the domain temporarily. */
    @Keep
    public static final int ACTION_ALLOW_TEMPORARY = 2;

    /** The action for this domain. Can be one of <code>ACTION_ALLOW</code>, <code>ACTION_BLOCK</code>, or <code>ACTION_ALLOW_TEMPORARY</code> */
    private final int action;

    /** Optional reply for this domain. */
    private final String reply;

    /** Optional HTML for the block page. */
    private final String blockHTML;

    /**
     * Constructor without additional information.
     *
     * @param action The action for this domain. Can be one of <code>ACTION_ALLOW</code>, <code>ACTION_BLOCK</code>, or <code>ACTION_ALLOW_TEMPORARY</code>
     */
    public DomainAction(int action) {
        // reply and blockHTML stay null when no extra details are given.
        this(action, null, null);
    }

    /**
     * Constructor with additional information.
     *
     * @param action    The action for this domain. Can be one of <code>ACTION_ALLOW</code>, <code>ACTION_BLOCK</code>, or <code>ACTION_ALLOW_TEMPORARY</code>.
     * @param reply     Optional reply for this domain.
     * @param blockHTML Optional HTML for the block page.
     */
    public DomainAction(int action, String reply, String blockHTML) {
        this.action = action;
        this.reply = reply;
        this.blockHTML = blockHTML;
    }

    // Getters

    @Keep
    public int getAction() {
        return action;
    }

    @Keep
    public String getBlockHTML() {
        return blockHTML;
    }

    @Keep
    public String getReply() {
        return reply;
    }

    /**
     * Any value other than ACTION_ALLOW and ACTION_ALLOW_TEMPORARY, including unknown codes,
     * reports "BLOCK". The temporary action reports its full constant name rather than a short
     * word.
     */
    public static String getActionString(int action) {
        if (action == ACTION_ALLOW) {
            return "ALLOW";
        } else if (action == ACTION_ALLOW_TEMPORARY) {
            return "ACTION_ALLOW_TEMPORARY";
        } else {
            return "BLOCK";
        }
    }
}
