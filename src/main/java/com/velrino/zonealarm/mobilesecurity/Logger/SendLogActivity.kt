/*
 * Lets the user describe a problem and email it to the support address with the app's log file
 * attached. onCreate injects dependencies, binds the views, wires the text box and send button,
 * then observes the view model's state before asking it to prepare the logs. render switches
 * between a loading view, the report form and a failure dialog. Sending requires non-empty text
 * and builds a send intent that attaches the log file through FileProvider when it exists, then
 * opens a chooser. Returning from the chooser, missing mail apps and confirming the failure dialog
 * all close the screen.
 */
package com.velrino.zonealarm.mobilesecurity.Logger

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.log.Logger
import app.log.LoadState as SendLogsState
import app.log.SendLogsViewModel
import app.navigation.AppUtils
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import gr.cosmote.mobilesecurity.R
import java.io.File
import javax.inject.Inject

class SendLogActivity : AppCompatActivity() {
    private lateinit var reportLayout: View
    private lateinit var loadingLayout: View

    @Inject
    lateinit var utils: AppUtils

    private lateinit var sendLogsEditText: EditText
    private lateinit var sendLogsButton: Button
    private val viewModel: SendLogsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as ZaApplication).zaComponent.inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.report_bug_dialog)

        reportLayout = requireViewById<View>(R.id.reportLayout)
        loadingLayout = requireViewById<View>(R.id.loadingLayout)
        sendLogsEditText = requireViewById<EditText>(R.id.sendLogsEditText)
        sendLogsButton = requireViewById<Button>(R.id.sendLogsButton)

        setupInputHandling()

        // Observing is set up before prepareLogs, so the states produced by preparation reach
        // render, which runs only while this activity is at least started.
        viewModel.stateLiveData.observe(this, ::render)
        viewModel.prepareLogs()
    }

    private fun render(state: SendLogsState) {
        Logger.infoMessage("Rendering logs state: $state")

        when (state) {
            SendLogsState.LOADING -> {
                loadingLayout.visibility = View.VISIBLE
                reportLayout.visibility = View.GONE
            }

            SendLogsState.READY -> {
                loadingLayout.visibility = View.GONE
                reportLayout.visibility = View.VISIBLE
            }

            // Both layouts are hidden so that only the dialog shows. Its OK button finishes the
            // activity.
            SendLogsState.ERROR -> {
                loadingLayout.visibility = View.GONE
                reportLayout.visibility = View.GONE
                showFailureDialog()
            }

            else -> {}
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started. Whatever result code comes back, the screen closes.
     */
    private val emailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Logger.infoMessage("returning from shared app with result: [${result.resultCode}]")
            finish()
        }

    private fun sendLogsByEmail(issueMessage: String) {
        val bugEmail = getString(R.string.email_address_report_a_bug)
        // The user's message is appended directly after the support body, with no separator
        // inserted.
        val messageBody = utils.buildSupportEmailBody() + issueMessage

        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "vnd.android.cursor.dir/email"
            putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.short_app_name) + " - Android"
            )
            putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(bugEmail)
            )
            putExtra(Intent.EXTRA_TEXT, messageBody)
        }

        // The logDirectory path is treated as one file. If it does not exist, the email is sent
        // without an attachment.
        val logFile = File(viewModel.logDirectory)

        if (logFile.exists()) {
            // The authority is the package name plus ".FileProvider" and must match a provider
            // declared for this package, or getUriForFile throws.
            val attachment = FileProvider.getUriForFile(
                this,
                applicationInfo.packageName + ".FileProvider",
                logFile
            )

            emailIntent.apply {
                putExtra(Intent.EXTRA_STREAM, attachment)
                // Without this flag the receiving app could not read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        emailLauncher.launch(
            Intent.createChooser(
                emailIntent,
                resources.getString(R.string.send_email_dialog_title)
            )
        )
    }

    private fun trySendLogsByEmail(messageBody: String) {
        // Only ActivityNotFoundException is caught, for example when no app handles the chooser.
        // The user sees a toast and the screen closes.
        try {
            sendLogsByEmail(messageBody)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Failed to send logs: $e", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun setupInputHandling()  {
        sendLogsEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The colour only signals whether text was entered. The click is validated again
                // in onSendClicked.
                if (s.isNotEmpty())
                    sendLogsButton.setBackgroundColor(
                        ContextCompat.getColor(
                            this@SendLogActivity,
                            R.color.scan
                        )
                    )
                else
                    sendLogsButton.setBackgroundResource(R.color.grey)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        sendLogsButton.setOnClickListener(::onSendClicked)
    }

    private fun onSendClicked(view: View) {
        val issueMessage = sendLogsEditText.text.toString()

        // Whitespace-only text counts as non-empty. Empty text shows a hint toast and keeps the
        // screen open.
        if (issueMessage.isNotEmpty()) {
            trySendLogsByEmail(issueMessage)

        } else {
            Toast.makeText(
                applicationContext,
                R.string.please_tell_us_problem,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showFailureDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(R.string.report_bug)
            .setMessage(R.string.log_failed_to_prepare)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(
                R.string.ok
            ) { dialogInterface, which -> onFailureDialogDismissed(dialogInterface, which) }
            .show()
    }

    private fun onFailureDialogDismissed(dialog: DialogInterface, which: Int) {
        finish()
    }

    @Suppress("MissingSuperCall")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {
        /**
         * Builds an explicit intent, so any context can open this screen.
         */
        fun start(context: Context) =
            context.startActivity(Intent(context, SendLogActivity::class.java))
    }
}
