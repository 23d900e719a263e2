/*
 * Defines the closed set of actions a screen can emit. Only the nested classes can extend
 * UiAction, because its constructor is private. Actions without data are singletons compared by
 * identity. Actions with data require non-null references and give value equality over all their
 * fields, so two events carrying the same view and flag compare equal and hash alike.
 */
package app.web;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import app.cards.AppRowItem;

import policy.AppPolicy.ThreatStatus;

/**
 * Actions of the screen; each subtype carries the data of its action.
 */
public abstract class UiAction {
    /**
     * Stateless action shared through INSTANCE; it has no equals override, so comparison is by
     * identity, which is enough because the private constructor allows only this one instance.
     */
    public static final class Idle extends UiAction {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super();
        }
    }

    /**
     * Singleton like Idle, compared by identity.
     */
    public static final class Refresh extends UiAction {
        public static final Refresh INSTANCE = new Refresh();

        private Refresh() {
            super();
        }

    }

    /**
     * Singleton like Idle, compared by identity.
     */
    public static final class Dismiss extends UiAction {
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
            super();
        }
    }


    /**
     * Carries the switch view that fired and the checked state it reported.
     */
    public static final class SslInspectionSwitchClicked extends UiAction {
        private final CompoundButton button;
        private final boolean checked;

        public SslInspectionSwitchClicked(CompoundButton buttonView, boolean isChecked) {
            super();
            // Throws at once on a null view, so getButton never returns null and hashCode can call
            // button.hashCode() without a check.
            Intrinsics.checkNotNullParameter(buttonView, "buttonView");
            this.button = buttonView;
            this.checked = isChecked;
        }

        public final CompoundButton getButton() {
            return this.button;
        }

        public final boolean isChecked() {
            return this.checked;
        }


        /**
         * Returns true for the same instance. Otherwise the other object must be this exact type,
         * its button must be equal under the null-safe areEqual, and its checked flag must match.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof SslInspectionSwitchClicked)) {
                    return false;
                } else {
                    SslInspectionSwitchClicked that = (SslInspectionSwitchClicked) other;
                    if (!Intrinsics.areEqual(this.button, that.button)) {
                        return false;
                    } else {
                        return this.checked == that.checked;
                    }
                }
            } else {
                return true;
            }
        }

        public int hashCode() {
            int result = this.button.hashCode();
            // The flag maps true to 1 and false to 0, so a button hashing to 10 gives 10*31+1 =
            // 311 when checked and 310 when not.
            byte flag = this.checked ? (byte) 1 : 0;
            result = result * 31 + (flag != 0 ? 1 : flag);
            return result;
        }

        public String toString() {
            return "SslInspectionSwitchClicked(buttonView=" + this.button + ", isChecked=" + this.checked + ")";
        }
    }

    /**
     * Same shape and rules as SslInspectionSwitchClicked, but instanceof checks this exact
     * subtype, so it never equals an SSL event for the same button and state.
     */
    public static final class SafeBrowsingSwitchClicked extends UiAction {
        private final CompoundButton button;
        private final boolean checked;

        public SafeBrowsingSwitchClicked(CompoundButton buttonView, boolean isChecked) {
            super();
            // Rejecting null here keeps hashCode free of a null check.
            Intrinsics.checkNotNullParameter(buttonView, "buttonView");
            this.button = buttonView;
            this.checked = isChecked;
        }

        public final CompoundButton getButton() {
            return this.button;
        }

        public final boolean isChecked() {
            return this.checked;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof SafeBrowsingSwitchClicked)) {
                    return false;
                } else {
                    SafeBrowsingSwitchClicked that = (SafeBrowsingSwitchClicked) other;
                    if (!Intrinsics.areEqual(this.button, that.button)) {
                        return false;
                    } else {
                        return this.checked == that.checked;
                    }
                }
            } else {
                return true;
            }
        }

        public int hashCode() {
            int result = this.button.hashCode();
            byte flag = this.checked ? (byte) 1 : 0;
            result = result * 31 + (flag != 0 ? 1 : flag);
            return result;
        }

        public String toString() {
            return "SafeBrowsingSwitchClicked(buttonView=" + this.button + ", isChecked=" + this.checked + ")";
        }
    }

    /**
     * Carries an analytics event name, which must not be null, and a secure flag.
     */
    public static final class SendAnalytic extends UiAction {
        private final String name;
        private final boolean secure;

        public SendAnalytic(String name, boolean secure) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
            this.secure = secure;
        }

        public final String getName() {
            return this.name;
        }

        public final boolean isSecure() {
            return this.secure;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof SendAnalytic)) {
                    return false;
                } else {
                    SendAnalytic that = (SendAnalytic) other;
                    // Two events match only when both name and secure flag match.
                    if (!Intrinsics.areEqual(this.name, that.name)) {
                        return false;
                    } else {
                        return this.secure == that.secure;
                    }
                }
            } else {
                return true;
            }
        }

        public int hashCode() {
            int result = this.name.hashCode();
            // For example, name "a" hashes to 97, so a secure event gives 97*31+1 = 3008 and a
            // non-secure one gives 3007.
            byte flag = this.secure ? (byte) 1 : 0;
            result = result * 31 + (flag != 0 ? 1 : flag);
            return result;
        }

        public String toString() {
            return "SendAnalytic(name=" + this.name + ", secure=" + this.secure + ")";
        }
    }

    /**
     * Singleton like Idle, compared by identity.
     */
    public static final class Retry extends UiAction {
        public static final Retry INSTANCE = new Retry();

        private Retry() {
            super();
        }

    }

    /**
     * Mutes the given threat status on the selected item.
     */
    public static final class AddMuteToItem extends UiAction {
        private final AppRowItem itemToMute;
        private final ThreatStatus threatStatus;

        /**
         * Both arguments are required: a null item or status throws before any field is set.
         */
        public AddMuteToItem(AppRowItem itemToMute, ThreatStatus threatStatus) {
            super();
            Intrinsics.checkNotNullParameter(itemToMute, "itemToMute");
            Intrinsics.checkNotNullParameter(threatStatus, "threatStatus");

            this.itemToMute = itemToMute;
            this.threatStatus = threatStatus;
        }

        public final AppRowItem getItemToMute() {
            return this.itemToMute;
        }

        public final ThreatStatus getThreatStatus() {
            return this.threatStatus;
        }


        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AddMuteToItem)) {
                return false;
            }
            AddMuteToItem that = (AddMuteToItem) other;
            // Checks the item first, then the status; both must be equal for a match.
            if (!Intrinsics.areEqual(this.itemToMute, that.itemToMute)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.threatStatus, that.threatStatus)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two hashes with the usual multiplier of 31; the int arithmetic may
            // overflow and wrap, which is harmless for hashing.
            return this.itemToMute.hashCode() * 31 + this.threatStatus.hashCode();
        }

        @Override
        public String toString() {
            return "AddMuteToItem(itemToMute=" + this.itemToMute + ", threatStatus=" + this.threatStatus + ")";
        }
    }

    /**
     * Private, so no subtype can be declared outside this class.
     */
    private UiAction() {
    }


}
