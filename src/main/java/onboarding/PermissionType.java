/*
 * Pairs each permission the onboarding flow can ask for with two string resource IDs, a title and
 * a description, set in the constructor and read back through the two getters.
 */
package onboarding;

import gr.cosmote.mobilesecurity.R;

public enum PermissionType
        {

    VPN(R.string.permission_vpn_title, R.string.permission_vpn_description),
    NOTIFICATIONS(R.string.permission_notifications_title, R.string.permission_notification_description),;


    private final int title;
    private final int description;

    private PermissionType(int title, int description) {
        this.title = title;
        this.description = description;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getTitle() {
        return this.title;
    }

}
