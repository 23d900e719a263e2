/*
 * Shows a dialog for entering an activation code and sends the submitted code down one of two
 * activation paths, reporting results through the optional Runnables passed to the constructor.
 * show builds the dialog, stores it and its EditText in fields, and wires the submit button;
 * autoActivate picks local token checking through registrationManager or the online path. The
 * online path checks connectivity, closes the entry dialog, shows a wait dialog from
 * progressBuilder and calls activateWithOtp, whose listener closes the wait dialog and shows the
 * outcome. Dependencies are injected in init, so the context's application context must be a
 * ZaApplication before construction.
 */
package com.velrino.zonealarm.mobilesecurity.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.RegistrationHelper
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink
import com.velrino.zonealarm.mobilesecurity.tracking.Callback
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject

class ActivationCodeDialog(private val context: Context,
                           private val onSuccess: Runnable?,
                           private val onFailure: Runnable?,
                           private val onNoCode: Runnable?,
                           private val onCancel: Runnable?,
                           private val autoActivate: Boolean) {

  /**
   * The injected fields are filled in init; they are lateinit, so reading one before injection
   * throws.
   */
  @Inject
  lateinit var oneSignalApi: SettingsSink
  @Inject
  lateinit var appUtils: AppUtils
  @Inject
  lateinit var licenseRestClientUsage: TokenManager
  @Inject
  lateinit var tracker: Callback
  @Inject
  lateinit var registrationManager: RegistrationHelper
  /**
   * Null until show runs, and replaced by a new dialog on each show call.
   */
  var activationDialog: Dialog? = null
    private set
  /**
   * Created from progressBuilder only when a non-empty code is sent online, and dismissed by the
   * activateOnline listener or on the offline branch.
   */
  private var progressDialog: Dialog? = null
  /**
   * Built on the first show call and reused afterwards, so later calls keep the builder tied to
   * the first activity.
   */
  var progressBuilder: AlertDialog.Builder? = null
  var activationCodeEditText: EditText? = null
    private set

  /**
   * Gives the submit button the scan colour while the field holds text and restores the default
   * button background once it is empty; a null button leaves the text change with no effect.
   */
  class ActivationCodeWatcher internal constructor(private val editText: EditText, private val button: Button?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      if (s.isNotEmpty()) {
        if (button != null) {
          button.setBackgroundColor(ContextCompat.getColor(editText.context, R.color.scan))
        }
      } else {
        button?.setBackgroundResource(android.R.drawable.btn_default)
      }
    }

    override fun afterTextChanged(s: Editable) {}

  }

  /**
   * The cast throws ClassCastException if the application context is not a ZaApplication.
   */
  init {
    (context.applicationContext as ZaApplication).zaComponent.inject(this)
  }

  private fun submitLicense(activity: Activity) {
    // Runs before the connectivity check, so it fires for offline and empty submissions too.
    tracker.onStarted()

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkInfo = connectivityManager.activeNetworkInfo

    // No callback runs on this branch; the entry dialog stays open, and only a wait dialog from an
    // earlier attempt is dismissed.
    if (networkInfo == null || !networkInfo.isConnected) {
      AppLogger.info("Submit license key, while internet is off")
      progressDialog?.dismiss()
      UiHelper.showPurchaseDialog(activity, R.string.submit_license_key_while_disconnected, null)
      return
    }

    // Stays true for null or empty text, which shows the insert-code prompt and runs onNoCode.
    var showNotValidCodeDialog = true
    if (activationCodeEditText?.text != null) {
      val activationCode = activationCodeEditText?.text.toString()
      if (activationCode.isNotEmpty()) {
        showNotValidCodeDialog = false
        // The entry dialog closes before the wait dialog opens; if progressBuilder is null,
        // progressDialog becomes null and nothing is shown.
        AppUtils.dismissSafely(activationDialog)

        progressDialog = progressBuilder?.show()

        // The outcome arrives later through the listener, so submitLicense returns right away.
        activateOnline(activationCode, activity)
      }
    }

    if (showNotValidCodeDialog) {
      UiHelper.showPurchaseDialog(activity, R.string.insert_activation_code, null)
      onNoCode?.run()
    }
  }

  private fun activateOnline(activationCode: String, activity: Activity) {
    licenseRestClientUsage.activateWithOtp(activationCode, object : ProgressListener {

      // Every onProgress call is handled as a failure. For example, progress 3 shows
      // license_key_not_valid and progress 2 shows network_error, and onFailure runs in both
      // cases.
      override fun onProgress(progress: Int) {
        AppUtils.dismissSafely(progressDialog)

        // error codes 1 and 3 mean the key was rejected, anything else is treated as a network failure
        val dialogMessageResource: Int
        if (progress == 3
            || progress == 1
        ) {
          dialogMessageResource = R.string.license_key_not_valid
        } else {
          dialogMessageResource = R.string.network_error
        }

        UiHelper.showPurchaseDialog(activity, dialogMessageResource, null)
        onFailure?.run()
      }

      // onSuccess is handed to the thank-you dialog rather than run here, and the sink is then
      // told "Valid".
      override fun onComplete() {
        AppUtils.dismissSafely(progressDialog)
        UiHelper.showThankYouDialog(activity, onSuccess)
        oneSignalApi.onValueChanged("Valid")
      }
    })
  }

  /**
   * Returns the builder without showing it; submitLicense calls show on it for each online
   * attempt.
   */
  private fun createProgressBuilder(activity: Activity): AlertDialog.Builder {
    val builder = AlertDialog.Builder(activity)
    builder.setTitle(context.getString(R.string.short_app_name))
    builder.setMessage(R.string.please_wait)
    return builder
  }

  /**
   * Stores the new dialog; cancelling it runs onCancel, while touches outside it do not cancel.
   */
  fun show(activity: Activity) {
    if (progressBuilder == null) {
      progressBuilder = createProgressBuilder(activity)
    }
    val dialog = Dialog(activity)
    dialog
        .requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.enter_activation_code)

    val window = dialog.window
    window?.setBackgroundDrawableResource(android.R.color.transparent)

    dialog.setOnCancelListener(DialogInterface.OnCancelListener {
      if (onCancel != null) {
        onCancel.run()
      }
    })
    dialog.setCanceledOnTouchOutside(false)
    activationDialog = dialog

    // findViewById returns null when the layout lacks an id, so each view is null-checked before
    // use.
    val codeEditText = dialog.findViewById<EditText>(R.id.activationCodeEditText)
    activationCodeEditText = codeEditText
    val btnSubmit = dialog.findViewById<Button>(R.id.submitActionCodeButton)
    btnSubmit?.setBackgroundResource(android.R.drawable.btn_default)
    if (codeEditText != null) {
      codeEditText.hint = codeEditText.context.getString(R.string.activation_code)
      codeEditText.addTextChangedListener(ActivationCodeWatcher(codeEditText, btnSubmit))
    }

    // autoActivate is fixed at construction, so every click takes the same path.
    btnSubmit?.setOnClickListener { if (autoActivate) {
      activateTempLicense(activationCodeEditText, activity)
    } else {
      submitLicense(activity)
    } }
  }

  //Enter temp register code
  private fun activateTempLicense(codeEditText: EditText?, activity: Activity) {
    // Checks the code locally through verifyToken, with no connectivity check and no wait dialog.
    // Both outcomes close the entry dialog, while an empty field only shows a toast and keeps the
    // dialog open.
    if (AppUtils.hasText(codeEditText)) {
      PermissionLogger.logInfo("Trying to temp register (About)")
      if (registrationManager.verifyToken(codeEditText?.text.toString())) {
        PermissionLogger.logInfo("temp license(about: exampletel) - temp activation success")
        // The thank-you dialog opens before the entry dialog is dismissed.
        UiHelper.showThankYouDialog(activity, onSuccess)
        activationDialog?.dismiss()
      } else {
        PermissionLogger.logInfo("temp license (about: exampletel) - wrong temp activation")
        onFailure?.run()
        activationDialog?.dismiss()
      }
    } else {
      Toast.makeText(context, "Please insert code", Toast.LENGTH_LONG).show()
    }
  }
}
