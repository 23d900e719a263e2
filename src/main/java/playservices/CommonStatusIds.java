/*
 * Holds one integer constant, exposed as a public static final field.
 */
package playservices;

public final class CommonStatusIds {
    public static final int common_google_play_services_unknown_issue = 2131951830;
}
