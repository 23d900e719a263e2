package playservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class SupportDialogFragmentWrapper extends DialogFragment {
    private Dialog dialog;

    private DialogInterface.OnCancelListener cancelListener;

    private Dialog defaultDialog;

    /**
     * Create a SupportDialogFragmentWrapper that shows the given Dialog.
     *
     * @param dialog         - the {@linkplain Dialog} to be shown to the user.
     * @param cancelListener - listener to be notified if user cancels the dialog.
     * @return A new instance of SupportDialogFragmentWrapper.
     */
    public static SupportDialogFragmentWrapper newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SupportDialogFragmentWrapper result = new SupportDialogFragmentWrapper();
        // Listeners already on the dialog are dropped, so cancellation is reported only through
        // the cancelListener given here, via onCancel.
        Dialog safeDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        safeDialog.setOnCancelListener(null);
        safeDialog.setOnDismissListener(null);
        result.dialog = safeDialog;
        // A null listener leaves the field null, and onCancel then does nothing.
        if (cancelListener != null) {
            result.cancelListener = cancelListener;
        }
        return result;
    }

    /**
     * @return the cached {@linkplain Dialog}
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // The dialog is kept only in a field, so a fragment created without newInstance has none.
        // An empty AlertDialog is then built once and reused to meet @NonNull.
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
     * Notifies the {@link DialogInterface.OnCancelListener} if the dialog has been canceled.
     *
     * @param dialogInterface the {@link DialogInterface} that was canceled.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }

    }

    /**
     * Shows the dialog.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
