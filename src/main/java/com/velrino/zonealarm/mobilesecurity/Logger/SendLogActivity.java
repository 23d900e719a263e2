/*
 * Gathers the app's log files into an archive encrypted with logPassword and hands it to an email
 * chooser as a bug report. showReportDialog either asks the user to describe the problem in a
 * dialog or launches this activity at once with default notes; in both cases the text arrives as
 * the EXTRA_TEXT_KEY extra. onCreate names the output file after the current time, sets the
 * password and starts CollectLogsTask. The task shows a progress dialog, fills the archive off the
 * UI thread while AppLogger is disabled, and calls sendEmail on success. The activity finishes
 * when the chooser returns with request code 1000, when an error dialog is acknowledged, or when
 * the progress dialog is cancelled.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import n.a.a.c.a;
import n.a.a.d.e_2;

public class SendLogActivity extends Activity {

    /**
     * Static so that the static writeFileToArchive can read it. It is set in onCreate before any
     * task starts.
     */
    private static char[] logPassword;
    /**
     * The output file inside getFilesDir(). It stays null when that directory is unavailable,
     * which also keeps onResume from starting a task.
     */
    private File logFile;
    /**
     * cancelTask clears this only while the task is running. A finished task stays here, so
     * onResume does not collect a second time.
     */
    private CollectLogsTask logTask;
    private ProgressDialog progressDialog;
    /**
     * The user's problem description, appended after the diagnostics text in the email body.
     * onCreate sets it to an empty string when the extra is absent.
     */
    private String extraText;

    /**
     * The inject call at the start of onCreate supplies these; sendEmail and the background task
     * read them.
     */
    LicenseManager config;
    AppUtils2 utils;
    SecurityMetadataWriter extraLogSource;
	SelmeLixManager urlFilter;
    RequestLogger deviceLogSource;

    /**
     * Called from both onPause and onPostExecute. The null check turns the second call into a
     * no-op.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            //Verify progressDialog as null after dismiss to avoid double dismiss
            progressDialog = null;
        }
    }

    /**
     * Falls back to "?" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String appVersionString;
        try {
            appVersionString = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionString = "?";
        }
        return appVersionString;
    }

    /**
     * The should_display_report_a_bug_dialog resource chooses the path. True asks the user for a
     * description first; false opens the activity at once with the default notes text.
     */
    public static void showReportDialog(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.should_display_report_a_bug_dialog)) {
            showBugDialog(activity);
        } else {
            Intent intent = new Intent(activity, SendLogActivity.class);
            intent.putExtra("EXTRA_TEXT_KEY",
                    activity.getResources().getString(R.string.email_issue_notes_default_text));
            activity.startActivity(intent);
        }
    }

    /**
     * Opens an email chooser with the collected logs attached
     */
    private void sendEmail() {
        final String VIEW_EMAIL_API = "vnd.android.cursor.dir/email";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(VIEW_EMAIL_API);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.short_app_name) + " - Android");

        // The carrier check on config chooses which of two address resources receives the report.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{config.isSpecificCarrier() ? getResources().getString(R.string.email_address_report_a_bug_for_singtel) : getResources().getString(R.string.email_address_report_a_bug)});

        if (logFile != null) {
            // The file is shared as a FileProvider content URI under the authority from
            // file_provider_name. The read-grant flag lets the chosen mail app open it. Without a
            // logFile, no attachment is added.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                    		getResources().getString(R.string.file_provider_name),
                            logFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        String diagnosticsInfo = utils.buildDiagnosticsInfo();
        // When buildDiagnosticsInfo returns null, no body text is set at all, so the user's
        // description is dropped as well.
        if (diagnosticsInfo != null) {
            intent.putExtra(Intent.EXTRA_TEXT, extraText == null ? diagnosticsInfo : diagnosticsInfo + extraText);
        }

        // onActivityResult matches request code 1000 and finishes this activity once the chooser
        // returns.
        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.send_email_dialog_title)),
                1000);
    }

    /**
     * Posts all dialog setup to the UI thread, so it can be called from any thread.
     */
    static void showBugDialog(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog reportBugDialog = new Dialog(activity);

                reportBugDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                reportBugDialog.setContentView(R.layout.report_bug_dialog);

                reportBugDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                final EditText sendLogsEditText = reportBugDialog.findViewById(R.id.sendLogsEditText);
                final Button sendLogsButton = reportBugDialog.findViewById(R.id.sendLogsButton);
                final TextView sendLogsDialogTitleTextView = reportBugDialog.findViewById(R.id.sendLogsDialogTitleTextView);
                final TextView sendLogsDialogMsgTextView = reportBugDialog.findViewById(R.id.SendLogsDialogMsgTextView);
                sendLogsButton.setBackgroundResource(R.color.grey);

                sendLogsEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The colour only signals readiness; the click handler checks the text
                        // again itself.
                        if (s.length() > 0) {
                            sendLogsButton.setBackgroundColor(activity.getResources().getColor(R.color.scan));
                        } else {
                            sendLogsButton.setBackgroundResource(R.color.grey);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                sendLogsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty description only shows a toast and keeps the dialog open. A
                        // non-empty one starts SendLogActivity with the text and then dismisses
                        // the dialog.
                        if (sendLogsEditText.getText() != null
                                && sendLogsEditText.getText().toString().length() > 0) {
                            Intent intent = new Intent(activity, SendLogActivity.class);
                            intent.putExtra("EXTRA_TEXT_KEY", sendLogsEditText.getText().toString());
                            activity.startActivity(intent);
                            AppUtils2.dismissSafely(reportBugDialog);
                        } else {
                            Toast.makeText(activity, R.string.please_tell_us_problem, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AppUtils2.showDialogSafely(reportBugDialog);
            }
        });
    }

    /**
     * Create and write a file into zip-encrypted archive
     *
     * @param file       the file to add
     * @param logArchive the archive to write into
     *
     * @return true if the file had content and was written, false if it was empty
     * @throws IOException
     * @throws a
     */
    private static boolean writeFileToArchive(File file, e_2 logArchive)
            throws IOException, a {
        // Copies the file in 4096-byte chunks.
        final int CHUNK_SIZE = 0x1000;
        // File.length() also returns 0 for a missing file. Absent and empty files are therefore
        // skipped without an exception, and the method returns false.
        if (file.length() > 0) {
            // writing into zip archive as a file
            logArchive.p0(file,
                    AppUtils2.createEncryptionParams(logPassword));

            // reading and writing from file stream to archive as is
            InputStream input = new FileInputStream(file);
            try {
            byte chunk[] = new byte[CHUNK_SIZE];
            int chunklen;
            // read returns -1 at end of stream, which ends the loop. Only the first chunklen bytes
            // of each read are written.
            while((chunklen = input.read(chunk)) >= 0) {
                logArchive.write(chunk, 0, chunklen);
            }

            logArchive.flush();
            logArchive.g();
            } finally {
                // The input is closed even when a write throws; the exception still reaches the
                // caller.
                input.close();
            }

            return true;
        }
        return false;
    }

    void cancelTask() {
        // cancel(true) may interrupt the worker thread. A cancelled AsyncTask gets no
        // onPostExecute, so no email is sent.
        if (null != logTask && AsyncTask.Status.RUNNING == logTask.getStatus()) {
            logTask.cancel(true);
            logTask = null;
        }
    }

    /**
     * Pressing OK finishes the activity, so any error ends the report flow.
     */
    void showError(String errorResText) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.short_app_name))
                .setMessage(errorResText)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SendLogActivity.this.finish();
                    }
                }).show();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.info("onActivityResult");
        // 1000 is the request code sendEmail uses for the chooser.
        if (requestCode == 1000) {
            this.finish();
        }
    }

    /**
     * Injection runs before super.onCreate, so the injected fields are in place before any other
     * lifecycle work.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        ((ZaApplication)getApplication()).getZaComponent().inject(this);

        super.onCreate(savedInstanceState);
        String appVerString = getAppVersion(this);
        Log.d("NEMO", "Version: " + appVerString);

        // Password used to encrypt the log archive
        logPassword = getResources().getString(R.string.log_pass).toCharArray();
        // The timestamp has minute resolution and its spaces become underscores, giving names of
        // the form logfile_<day>_<month>_<year>_<HH-mm>.log. A second report in the same minute
        // reuses that name, and the task recreates the file.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "d MMM yyyy HH-mm");
        Date date = new Date(System.currentTimeMillis());
        String dateString = dateFormat.format(date);
        dateString = dateString.replace(' ', '_');
        File dir = getFilesDir();
        String path = null;
        extraText = "";
        if ((getIntent() != null) && (getIntent().getExtras() != null)
                && getIntent().getExtras().getString("EXTRA_TEXT_KEY") != null) {
            extraText = getIntent().getExtras().getString("EXTRA_TEXT_KEY");
        }
        // getFilesDir() is read a second time for the path, and only when the first call returned
        // non-null.
        if (dir != null) {
            path = getFilesDir().toString();
        }
        if (path != null) {
            logFile = new File(path, "logfile_" + dateString
                    + ".log");
            // Starting the task here means onResume finds a non-null logTask and does not start a
            // second one.
            logTask = (CollectLogsTask) new CollectLogsTask().execute();
        } else {
            // Without a files directory nothing can be collected, so the user is told and the
            // activity ends on OK.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.report_bug))
                    .setMessage(getResources().getString(R.string.collecting_log_error))
                    .setNeutralButton(getApplicationContext().getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels a running collection and closes its dialog. onResume starts a
        // fresh task only if cancelTask cleared logTask.
        cancelTask();
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (logTask == null && logFile != null) {
            logTask = (CollectLogsTask) new CollectLogsTask().execute();
        }
    }

    void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        // Cancelling the dialog, for example with Back, cancels the task and closes the activity.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelTask();
                finish();
            }
        });
        progressDialog.show();
    }

    /**
     * Collects all already existing logs into an archive and prepares it for sending
     * via email.
     */
    private class CollectLogsTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Chooses the error message in onPostExecute. onPreExecute resets it to false before every
         * run.
         */
        boolean mediaNotMounted;

        @Override
        protected Boolean doInBackground(String... urlPath) {
            e_2 zip = null;
            // Read before the try so that the finally block can restore logging even if an
            // exception happens before the second read.
            Boolean isEnabled = AppLogger.isEnabled();
            try {
                boolean success = true;

                // Recreate the archive file
                logFile.delete();
                // Deleting and recreating the file gives each run an empty file. deleteOnExit
                // marks it for removal when the VM exits normally.
                logFile.createNewFile();
                logFile.deleteOnExit();

                // Store the logging status here
                isEnabled = AppLogger.isEnabled();

                // Disable logging while the logs are collected
                AppLogger.setEnabled(false);

                // All later writes go into this stream, which is closed in finally whether or not
                // collection succeeded.
                zip = new e_2(new FileOutputStream(logFile));

                // These names match the two files AppLogger.writeToFile uses: logfile1.txt is the
                // current file and logfile2.txt the rotated one. Disabling AppLogger above makes
                // writeToFile return without writing while they are read.
                String[] logcats = {"logfile1.txt", "logfile2.txt"};
                String dir = utils.getLogDirectory();

                for (final String filename : logcats) {
                    File file = new File(dir, filename);
                    // Missing or empty files are skipped, because writeFileToArchive checks the
                    // length first.
                    writeFileToArchive(file, zip);
                }

                // The metadata file and the file from getRegFile() are added after the log files,
                // in that order.
                File metadataFile = extraLogSource.writeMetadataFile();
                writeFileToArchive(metadataFile, zip);
                File regFile = deviceLogSource.getRegFile();
                writeFileToArchive(regFile, zip);

				// URL-filter logs are added only when both the feature check and the OS check
				// pass. When only the OS check fails, an info line is logged instead.
				if (urlFilter.isOnpFeatureSupported()) {
                    if (SelmeLixManager.isOsSupportFeature()) {
                        final String urlfLogDirPath = urlFilter.getUrlfLogDir();
                        if (!TextUtils.isEmpty(urlfLogDirPath)) {
                            // pause the SDK's file logger while its logs are read
                            UrlReputationSdk.setFileLoggerEnable(false);
                            // The finally block turns the SDK file logger back on even if
                            // archiving one of its files throws.
                            try {

                            File urlfLogDir = new File(urlfLogDirPath);
                            if (urlfLogDir.isDirectory()) {
                                // Only regular files directly inside the directory are added;
                                // subdirectories are not walked.
                                for (File file : urlfLogDir.listFiles()) {
                                    if (file.isFile() && file.exists()) {
                                        writeFileToArchive(file, zip);
                                    }
                                }
                            } else {
                                Log.e("NEMO", "Unable to collect urlf logs");
							}

                            } finally {
                                // enable again
                                UrlReputationSdk.setFileLoggerEnable(true);
                            }
						}
                    } else {
                        AppLogger
                                .info("Device os doesn't support onp (too low, Android < 5.0)");
					}
                }
                // Reaching this point returns true. Any exception skips the remaining files and
                // returns false after being logged.
                return success;
            } catch (Exception e) {
                Log.d("NEMO", "exception", e);
                return false;
            } finally {
                // Restores the logging state saved before collection. setEnabled(true) restarts
                // the collector thread if it was stopped.
                AppLogger.setEnabled(isEnabled);
                try {
                    if (zip != null) {
                        // A failure while closing is only logged and does not change the result
                        // already returned.
                        zip.close();
                    }

                } catch (IOException e) {
                    AppLogger.error("Failed to flush file", e);
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread after doInBackground returns, and not at all if the task was
            // cancelled.
            dismissProgress();
            if (!success) {
                // handle error
                showError(getString(mediaNotMounted ? R.string.log_media_not_mounted
                        : R.string.log_failed_to_prepare));
            } else {
                try {
                    // If starting the chooser throws ActivityNotFoundException, a toast shows the
                    // error and the activity ends.
                    sendEmail();
                } catch (ActivityNotFoundException e) {
                    // Shout out with descriptive message
                    Toast.makeText(SendLogActivity.this, "Failed to send logs: " + e.toString(),
                            Toast.LENGTH_LONG).show();
                    SendLogActivity.this.finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog is already
            // showing when collection starts.
            mediaNotMounted = false;
            showProgress(getString(R.string.log_collecting));
        }
    }
}
