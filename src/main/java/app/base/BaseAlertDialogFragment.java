/*
 * Base dialog fragment that shows an alert from a data-bound layout inside an AlertDialog and
 * closes its host activity when the alert goes away. onCreateDialog records whether the host
 * activity is its task's root, inflates the binding, lets the subclass read its arguments, wires
 * both buttons, labels the action button, then calls the subclass hooks around building the
 * dialog. The back button and any cancel both end in dismiss, which finishes the host activity and
 * resets the alert type. When the host was the task root, the action button also opens
 * MainActivity on the subclass's chosen fragment.
 */
package app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.ToolbarBinding;
import app.log.Logger;
import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import gr.cosmote.mobilesecurity.R;

public abstract class BaseAlertDialogFragment extends DialogFragment {
    // True when the hosting activity is the root of its task, i.e. the app is not open behind the alert.
    private boolean isAppClosed;
    protected ToolbarBinding binding;

    protected BaseAlertDialogFragment() {}

    /**
     * Read only after onCreateDialog has set the binding; the null path does not give a usable binding.
     */
    protected final ToolbarBinding getBinding() {
        ToolbarBinding toolbarBinding = this.binding;
        if (toolbarBinding != null) {
            return toolbarBinding;
        }
        // Kotlin's Intrinsics throws UninitializedPropertyAccessException naming "binding", so any
        // binding-based call made before onCreateDialog fails here.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    protected final void setBinding(ToolbarBinding toolbarBinding) {
        Intrinsics.checkNotNullParameter(toolbarBinding, "<set-?>");
        this.binding = toolbarBinding;
    }

    protected abstract String getScreenName();

    /**
     * Sent as the "open_fragment" extra to MainActivity by closeApp, only when the host activity
     * was the task root.
     */
    protected abstract int getOpenFragment();

    /**
     * Called after the two button listeners and the action label are set, so subclasses can add
     * their own listeners without those being overwritten.
     */
    protected abstract void initListeners();

    /**
     * Called after the dialog object is created but before it is returned, with the binding
     * already in place.
     */
    protected abstract void initViews();

    /**
     * Called only when getArguments is non-null and before any view setup, so values read here can
     * shape the listeners and views.
     */
    protected abstract void readArguments(Bundle bundle);

    @Override
    public void onResume() {
        super.onResume();
        Logger.infoMessage(getScreenName() + " - onResume");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Snapshot taken once at creation; the button label, dismiss and closeApp all rely on this
        // value rather than rechecking.
        this.isAppClosed = activity.isTaskRoot();
        // No parent and no attach, because the AlertDialog builder supplies the container through
        // setView.
        ViewDataBinding inflatedBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.alert_dialog_layout, null, false);
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(activity.layoutI…alog_layout, null, false)");
        setBinding((ToolbarBinding) inflatedBinding);
        Bundle arg = getArguments();
        if (arg != null) {
            readArguments(arg);
        }
        setupClickListeners();
        Resources resources = activity.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "activity.resources");
        // Must follow the isAppClosed assignment, since the label depends on it.
        updateButtonText(resources);
        initListeners();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(getBinding().getRoot());
        Dialog create = builder.create();
        Intrinsics.checkNotNullExpressionValue(create, "builder.create()");
        // Outside taps no longer cancel; a back press still reaches onCancel because the fragment
        // stays cancelable.
        create.setCanceledOnTouchOutside(false);
        initViews();
        return create;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
        // Dismissing after a cancel makes a cancel also finish the host activity instead of only
        // closing the dialog.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.isAppClosed) {
            // Example: an alert raised while the app is not open is the task root, so the whole
            // task is removed; over an open app only the host activity finishes.
            requireActivity().finishAndRemoveTask();
            Logger.debugMessage("App is closed - " + getScreenName() + " close task");
        } else {
            requireActivity().finish();
        }
        Logger.infoMessage("Close " + getScreenName());
        // Runs after every dismiss, whichever button or cancel led here.
        AlertActivity.resetAlertType();
    }

    private final void setupClickListeners() {
        getBinding().actionButton.setOnClickListener(view -> closeApp());
        getBinding().backButton.setOnClickListener(view -> dismissDialog());
    }

    protected void updateButtonText(Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        if (this.isAppClosed) {
            // Task root case: the label uses the more_details string, matching closeApp opening
            // MainActivity; otherwise it uses the ok string and the button just dismisses.
            getBinding().actionButton.setText(resources.getString(R.string.more_details));
        } else {
            getBinding().actionButton.setText(resources.getString(R.string.ok));
        }
    }

    private final void closeApp() {
        // Dismiss runs first, so the host activity is already finishing when MainActivity is
        // started.
        dismiss();
        Logger.debugMessage("isAppClosed = " + this.isAppClosed);
        if (this.isAppClosed) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("open_fragment", getOpenFragment());
            // New task because dismiss has just removed the alert's own task in this branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireContext().startActivity(intent);
        }
        Logger.infoMessage(getScreenName() + " - Go to app");
    }

    private final void dismissDialog() {
        Dialog dialog = getDialog();
        // The button lives inside the dialog's view, so a dialog exists whenever this runs; the
        // check throws if it does not.
        Intrinsics.checkNotNull(dialog);
        // Routed through onCancel so the back button behaves exactly like a cancel, ending in
        // dismiss.
        onCancel(dialog);
    }
}
