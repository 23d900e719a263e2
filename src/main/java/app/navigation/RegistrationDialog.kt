package app.navigation

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.log.Logger
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener
import com.velrino.zonealarm.mobilesecurity.core.UiHelper
import gr.cosmote.mobilesecurity.R

/**
 * The activation code entry dialog of the registration flow: the code goes to online OTP
 * activation through the application's licence client. All callbacks may be null; builder and
 * activity must be set before build().
 */
class RegistrationDialog(private val context: Context,
                         private val onSuccess: Runnable?,
                         private val onFailure: Runnable?,
                         private val onNoCode: Runnable?,
                         private val onCancel: Runnable?) {

  var builder: AlertDialog.Builder? = null
  var activity: Activity? = null

  /**
   * activationDialog and activationCodeEditText are set only in build(), so they stay null until
   * it has run.
   */
  var activationDialog: AlertDialog? = null
    private set
  private var progressDialog: AlertDialog? = null
  var activationCodeEditText: EditText? = null
    private set

  /**
   * Colours the submit button while the field has text and resets it to the default drawable once
   * the field is empty.
   */
  class ActivationCodeWatcher internal constructor(private val editText: EditText, private val button: Button?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      if (s.isNotEmpty()) {
        button?.setBackgroundColor(ContextCompat.getColor(editText.context, R.color.scan))
      } else {
        button?.setBackgroundResource(android.R.drawable.btn_default)
      }
    }

    override fun afterTextChanged(s: Editable) {}
  }

  private val application: ZaApplication
    get() = context.applicationContext as ZaApplication

  private fun submitLicense(activity: Activity) {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo

    // Without a network, only a message is shown. Neither onFailure nor onNoCode runs.
    if (networkInfo == null || !networkInfo.isConnected) {
      Logger.infoMessage("Submit license key, while internet is off")
      AppUtils.dismissDialog(progressDialog)
      UiHelper.showPurchaseDialog(activity, R.string.submit_license_key_while_disconnected, null)
      return
    }

    val activationCode = activationCodeEditText?.text?.toString().orEmpty()
    if (activationCode.isEmpty()) {
      UiHelper.showPurchaseDialog(activity, R.string.insert_activation_code, null)
      onNoCode?.run()
      return
    }
    // The entry dialog is closed before the progress dialog opens.
    AppUtils.dismissDialog(activationDialog)
    progressDialog = AlertDialog.Builder(activity)
      .setTitle(context.getString(R.string.short_app_name))
      .setMessage(R.string.please_wait)
      .show()
    activateOnline(activationCode, activity)
  }

  private fun activateOnline(activationCode: String, activity: Activity) {
    // Every onProgress call is a failure: it closes the progress dialog and runs onFailure.
    application.licenseRestClientUsage.activateWithOtp(activationCode, object : ProgressListener {

      override fun onProgress(progress: Int) {
        AppUtils.dismissDialog(progressDialog)
        // error codes 1 and 3 mean the key was rejected, anything else is a network failure
        val dialogMessageResource = if (progress == 3 || progress == 1) R.string.license_key_not_valid else R.string.network_error
        UiHelper.showPurchaseDialog(activity, dialogMessageResource, null)
        onFailure?.run()
      }

      override fun onComplete() {
        AppUtils.dismissDialog(progressDialog)
        UiHelper.showThankYouDialog(activity, onSuccess)
        // The licence status tag is sent only after a successful activation.
        application.oneSignalApi.sendTag("License status", "Valid")
      }
    })
  }

  fun build(): AlertDialog {
    val activity = requireNotNull(activity) { "activity" }
    val view = LayoutInflater.from(activity).inflate(R.layout.enter_activation_code, null)
    // This runs only on cancel, not on dismiss; touches outside the dialog cannot cancel it.
    val dialog = requireNotNull(builder) { "builder" }
      .setView(view)
      .setOnCancelListener { onCancel?.run() }
      .create()
    dialog.setCanceledOnTouchOutside(false)
    activationDialog = dialog

    val codeEditText = view.findViewById<EditText>(R.id.activationCodeEditText)
    activationCodeEditText = codeEditText
    val btnSubmit = view.findViewById<Button>(R.id.submitActionCodeButton)
    btnSubmit?.setBackgroundResource(android.R.drawable.btn_default)
    codeEditText?.addTextChangedListener(ActivationCodeWatcher(codeEditText, btnSubmit))
    btnSubmit?.setOnClickListener { submitLicense(activity) }
    return dialog
  }
}
