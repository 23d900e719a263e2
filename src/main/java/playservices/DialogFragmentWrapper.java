package playservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

public class DialogFragmentWrapper extends DialogFragment {
    private Dialog dialog;

    private DialogInterface.OnCancelListener cancelListener;

    private Dialog defaultDialog;

    /**
     * Create a DialogFragmentWrapper that shows the given Dialog
     *
     * @param dialog         - the {@linkplain Dialog} to be shown
     * @param cancelListener - the {@link DialogInterface.OnCancelListener} to be notified of user cancelations
     * @return a new {@linkplain DialogFragmentWrapper}
     */
    public static DialogFragmentWrapper newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        DialogFragmentWrapper result = new DialogFragmentWrapper();
        Dialog safeDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already on the dialog are dropped, so cancellation is reported only through
        // the cancelListener given here, via onCancel.
        safeDialog.setOnCancelListener(null);
        safeDialog.setOnDismissListener(null);
        result.dialog = safeDialog;
        // A null listener leaves the field null, and onCancel then does nothing.
        if (cancelListener != null) {
            result.cancelListener = cancelListener;
        }
        return result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // The dialog is kept only in a field, so a fragment created without newInstance has none.
        // It then stops showing a dialog and returns an empty AlertDialog, built once and reused,
        // to meet @NonNull.
        if (dialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                defaultDialog = (new AlertDialog.Builder(Preconditions.checkNotNull(getActivity()))).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    /**
     * Callback to be invoked when the user cancels the dialog.
     *
     * @param dialogInterface pointer to the {@link DialogInterface}
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }

    }

    /**
     * Shows this {@link DialogFragmentWrapper} using the given {@link FragmentManager}.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
