/*
 * Declares the typed view references for a permissions screen: an accept button, a free-trial
 * text, a container, a linear progress indicator, and a VPN row and a notifications row that each
 * have a clickable layout and a switch. It holds no bound variables. A concrete subclass finds the
 * views and passes them through the constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class PermissionsBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final TextView freeTrialText;
    public final LinearLayout notificationsButton;
    public final LinearLayout notificationsLayout;
    public final SwitchCompat notificationsSwitch;
    public final LinearLayout permissionsContainer;
    public final LinearProgressIndicator progressIndicator;
    public final LinearLayout vpnButton;
    public final LinearLayout vpnLayout;
    public final SwitchCompat vpnSwitch;
    /**
     * Reached through a subclass's super call; _localFieldCount goes straight to ViewDataBinding,
     * and each view lands in the field named like its parameter, so a subclass must pass them in
     * exactly this order.
     */
    protected PermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button acceptButton, TextView freeTrialText, LinearLayout notificationsButton
        , LinearLayout notificationsLayout, SwitchCompat notificationsSwitch
        , LinearLayout permissionsContainer, LinearProgressIndicator progressIndicator
        , LinearLayout vpnButton, LinearLayout vpnLayout, SwitchCompat vpnSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptButton = acceptButton;
        this.freeTrialText = freeTrialText;
        this.notificationsButton = notificationsButton;
        this.notificationsLayout = notificationsLayout;
        this.notificationsSwitch = notificationsSwitch;
        this.permissionsContainer = permissionsContainer;
        this.progressIndicator = progressIndicator;
        this.vpnButton = vpnButton;
        this.vpnLayout = vpnLayout;
        this.vpnSwitch = vpnSwitch;
    }
}
