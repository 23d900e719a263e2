/*
 * Shows an alert as a dialog over a host activity and finishes that activity whenever the dialog
 * closes. onCreateDialog binds the shared layout, lets the subclass read its arguments and fill
 * the message, and records whether the host is the root of its task. The close button and a
 * back-key cancel both go through onCancel to dismiss, as does the go-to-app button. dismiss
 * finishes the host, and also removes its task when the host was the task root. When the host was
 * the task root, the go-to-app button also starts MainActivity with the subclass's screen id.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Abstract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import gr.cosmote.mobilesecurity.R;

public abstract class AlertDialogFragment extends DialogFragment {

    @BindView(R.id.dialogMessage)
    protected TextView message;
    @BindView(R.id.goToAppBtn)
    Button goToAppBtn;
    /**
     * Set in onCreateDialog from isTaskRoot and read later by dismiss and goToApp; it stays false
     * until the dialog has been created.
     */
    private boolean taskRoot = false;

    protected AlertDialogFragment() {
    }

    protected abstract void setMessageText();

    protected abstract void readArguments(Bundle arg);

    protected abstract int getOpenFragmentId();

    protected abstract String getLogTag();

    protected abstract void logShown();

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(getLogTag() + " - onResume");
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the host is finished. On API 21 and later a task-root
        // host also has its task removed, while older versions only finish the activity.
        super.dismiss();

        final Activity activity = requireActivity();
        if (taskRoot) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
            AppLogger.debug("App is closed - " + getLogTag() + " close task");
        } else {
            activity.finish();
        }
        AppLogger.info("Close " + getLogTag());
        AlertActivity.resetAlertType();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final Activity activity = requireActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent because the builder's setView attaches it to the dialog.
        View view = inflater.inflate(R.layout.alert_dialog_layout, null);
        // Binding must come before readArguments and setMessageText, since subclasses write into
        // the bound message view.
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        // Without arguments readArguments is skipped, so subclass fields keep their default
        // values.
        if (arguments != null) {
            readArguments(arguments);
        }
        // Must be set before the button text below, which picks "more details" for a task-root
        // host and "ok" otherwise.
        taskRoot = activity.isTaskRoot();

        if(taskRoot) {
            goToAppBtn.setText(requireContext().getString(R.string.more_details));
        } else {
            goToAppBtn.setText(activity.getResources().getString(R.string.ok));
        }
        setMessageText();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        final Dialog dialog = builder.create();

        // Disable cancel when touching outside of the dialog area.
        dialog.setCanceledOnTouchOutside(false);
        logShown();
        return dialog;
    }

    @OnClick(R.id.goToAppBtn)
    public void goToApp() {
        // The task-root flag read below was fixed in onCreateDialog, so calling dismiss first does
        // not change which branch runs.
        dismiss();

        //If app is closed we need to bring the app to foreground
        AppLogger.debug("isAppClosed = " + taskRoot );
        if(taskRoot) {
            Context context = requireActivity();
            Intent startActivity = new Intent(context, MainActivity.class);
            // The subclass's getOpenFragmentId value travels under the open_fragment key.
            startActivity.putExtra("open_fragment", getOpenFragmentId());
            startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActivity);
        }
        AppLogger.info(getLogTag() + " - Go to app");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key cancel and the close button both reach here. They finish the host exactly as
        // the go-to-app button does, but never start MainActivity.
        dismiss();

    }

    @OnClick(R.id.closeBtn)
    public void onCloseButtonPressed() {
        // Routes through onCancel so the close button behaves exactly like a back-key cancel.
        onCancel(requireDialog());
    }
}
