package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import animation.QrAnimationHelper;
import barcode.BarcodeScannerActivity;
import app.databinding.QrBaseBinding;
import app.databinding.QrCodeInputBinding;
import gr.cosmote.mobilesecurity.R;
import app.log.Logger;
import app.navigation.NavigationUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class LinkScanningInputDialog extends DialogFragment {
    /**
     * Registered in the constructor, since the Activity Result API needs registration before the
     * fragment is created; launching it later from onScanClick is then allowed.
     */
    private final ActivityResultLauncher<Intent> scanLauncher;
    /**
     * Set in onCreateDialog; getBinding throws before that.
     */
    public QrCodeInputBinding binding;

    /**
     * Only ever shows the error; no method in this class hides it again.
     */
    private final TextView showErrorMessage() {
        TextView errorMessage = getBinding().errorMessage;
        errorMessage.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "binding.errorMessage.app…lity = View.VISIBLE\n    }");
        return errorMessage;
    }

    private static final void onSubmitClick(LinkScanningInputDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.submitUrl();
    }

    private final void submitUrl() {
        String url = String.valueOf(getBinding().inputEdit.getText());
        if (!isValidUrl(url)) {
            url = addHttpsPrefix(url);
            if (!isValidUrl(url)) {
                Logger.infoMessage("Invalid URL inserted, showing error message");
                showErrorMessage();
                return;
            }
        }
        NavController findNavController = FragmentKt.findNavController(this);
        LinkScanningInputDialogDirections.Companion companion = LinkScanningInputDialogDirections.Companion;
        // The accepted URL, with the added prefix if one was needed, goes into the navigation
        // action.
        NavigationUtilsKt.navigateSafely(findNavController, companion.actionScanResult(url));
    }

    private static final void onNavigateUpClick(LinkScanningInputDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentKt.findNavController(this$0).navigateUp();
    }

    private static final void onScanClick(LinkScanningInputDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The scanner's result arrives in the callback registered in the constructor.
        this$0.scanLauncher.launch(new Intent(this$0.requireContext(), BarcodeScannerActivity.class));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinkScanningInputDialog dialog = this;
        // Inflated with a null parent because the view is handed to the AlertDialog below rather
        // than to a container.
        View layoutView = requireActivity().getLayoutInflater().inflate(R.layout.link_scanning_input_dialog, null);
        ViewDataBinding binding2 = DataBindingUtil.bind(layoutView);
        // Throws if binding the layout gave no binding, so the cast that follows never sees null.
        Intrinsics.checkNotNull(binding2);
        setBinding((QrCodeInputBinding) binding2);
        // scanButton runs submitUrl; the barcode scanner is started from the QR layout's root
        // instead.
        dialog.getBinding().scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSubmitClick(dialog, view);
            }
        });
        dialog.getBinding().cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onNavigateUpClick(dialog, view);
            }
        });
        dialog.getBinding().qrLayoutBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onScanClick(dialog, view);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(layoutView);
        AlertDialog create = builder.create();
        Intrinsics.checkNotNullExpressionValue(create, "builder.create()");
        return create;
    }

    private final boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Prepends without checking, so submitUrl calls it only after the plain text has failed
     * validation.
     */
    private final String addHttpsPrefix(String url) {
        return "https://" + url;
    }

    public final QrCodeInputBinding getBinding() {
        QrCodeInputBinding qrCodeInputBinding = this.binding;
        if (qrCodeInputBinding != null) {
            return qrCodeInputBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(QrCodeInputBinding qrCodeInputBinding) {
        Intrinsics.checkNotNullParameter(qrCodeInputBinding, "<set-?>");
        this.binding = qrCodeInputBinding;
    }

    public LinkScanningInputDialog() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // -1 is Activity.RESULT_OK; any other code is logged as a cancelled scan.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    // A missing result intent or BARCODE_DATA extra gives null, which, like an
                    // empty string, leaves the text field untouched.
                    String stringExtra = data != null ? data.getStringExtra("BARCODE_DATA") : null;
                    Logger.infoMessage("URL from scan: " + stringExtra);
                    if (!(stringExtra == null || stringExtra.length() == 0)) {
                        // The scan only fills the field; submitUrl still validates the text when
                        // the user submits.
                        LinkScanningInputDialog.this.getBinding().inputEdit.setText(stringExtra, TextView.BufferType.EDITABLE);
                        return;
                    }
                    return;
                }
                Logger.infoMessage("scan is canceled");
            }
        });
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul…anceled\")\n        }\n    }");
        this.scanLauncher = registerForActivityResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding is set in onCreateDialog, which runs before onResume, so this read does not
        // throw.
        QrBaseBinding qrBaseBinding = getBinding().qrLayoutBinding;
        Intrinsics.checkNotNullExpressionValue(qrBaseBinding, "binding.qrLayout");
        QrAnimationHelper.resume(qrBaseBinding);
    }

    @Override
    public void onPause() {
        super.onPause();
        QrBaseBinding qrBaseBinding = getBinding().qrLayoutBinding;
        Intrinsics.checkNotNullExpressionValue(qrBaseBinding, "binding.qrLayout");
        QrAnimationHelper.pause(qrBaseBinding);
    }
}
