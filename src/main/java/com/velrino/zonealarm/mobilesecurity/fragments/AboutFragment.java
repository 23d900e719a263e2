package com.velrino.zonealarm.mobilesecurity.fragments;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrino.zonealarm.mobilesecurity.Logger.SendLogActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.BaseFragment;
import com.velrino.zonealarm.mobilesecurity.ActivationManager;
import com.velrino.zonealarm.mobilesecurity.policy.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.tracking.AnalyticsTracker;
import com.google.android.gms.analytics.d_2;

import gr.cosmote.mobilesecurity.R;

import reactive.core.ScheduledAction;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.copyright)
    TextView copyright;

    /**
     * Counts image taps while the bug-report setting is off; it returns to 0 only when it reaches
     * 8, so the count carries across visits within one fragment instance.
     */
    private int bugReportClickCount = 0;
    /**
     * Logo taps in the current window; only the exact value 10 opens the dialog, so taps 11 and
     * later do nothing until the 5-second reset.
     */
    int versionClickCount = 0;
    /**
     * Image taps made while unlicensed; zeroed on the first logo tap of each window, so only image
     * taps after that tap and before the reset count.
     */
    private int unactivatedClickCount = 0;

    /**
     * Called from the image handler whether or not the bug-report branch ran, so each unlicensed
     * image tap counts.
     */
    private void incrementUnactivatedCount(){
        if (!LicenseManager.getInstance().isLicensed()){
            unactivatedClickCount++;
        }
    }

    @Override
    public void W() {
        // Runs super.W() first, then reports screen index 0 to analytics and logs a resume
        // message.
        super.W();
        AnalyticsTracker.getInstance().reportScreen(0);
        AppLogger.info("AboutFragment - onResume");
    }

    @OnClick(R.id.zone_alarm_image)
    public void supportTitleClicked() {
        // The flag is read on every tap; when it is true the counter never moves and the log
        // screen never opens from here.
        boolean isEnabled = context.getResources().getBoolean(R.bool.report_a_bug_enabled_on_setting_screen);
        if (!isEnabled) {
            bugReportClickCount++;
            // Only the eighth tap fires: taps 1 to 7 just increment, tap 8 sends the event, opens
            // the log sender and resets to 0, so tap 16 fires again.
            if (bugReportClickCount == 8){
                d_2 eventBuilder = new d_2();
                eventBuilder.b("Report A Bug");
                eventBuilder.a("About Screen");
                tracker.a(eventBuilder.a());
                SendLogActivity.start(context);
                bugReportClickCount = 0;

                AnalyticsTracker.getInstance().reportLogSent();
            }
        }
        incrementUnactivatedCount();
    }


    private void setupVersionClickListener(View rootView) {
        // Get a handle to the views
        View logoView = rootView.findViewById(R.id.cplogo_version_layout);

        // Regiter a click listener to the logo icon
        logoView.setOnClickListener(v -> {
            // Once licensed, logo taps return at once and neither counter changes.
            if (LicenseManager.getInstance().isLicensed()) return;

            versionClickCount++;
            // Example: logo tap 1 starts the window and zeroes unactivatedClickCount, one
            // unlicensed image tap raises it to 1, nine more logo taps bring versionClickCount to
            // 10 and the dialog opens; without the image tap the tenth tap does nothing.
            if (versionClickCount == 10 && unactivatedClickCount > 0){


                final Dialog activationCodeDialog = new Dialog(context);
                activationCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activationCodeDialog.setContentView(R.layout.enter_activation_code);
                activationCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Starts non-cancelable; the scheduled action below makes it cancelable after one
                // second, so an early back press cannot dismiss it.
                activationCodeDialog.setCancelable(false);
                final EditText activationCodeEditText = (EditText) activationCodeDialog.findViewById(R.id.activationCodeEditText);
                final Button submitActionCodeButton = (Button)activationCodeDialog.findViewById(R.id.submitActionCodeButton);
                submitActionCodeButton.setBackgroundResource(android.R.drawable.btn_default);
                submitActionCodeButton.setOnClickListener(v1 -> {
                    // Empty input never reaches the activation manager; a non-empty key is passed
                    // with the fragment and the open dialog, and the dialog is not dismissed here.
                    if (appUtils.isNotEmpty(activationCodeEditText)) {
                        String key = activationCodeEditText.getText().toString();
                        ActivationManager.getInstance().activate(key, new ActivationResultCallback(this, activationCodeDialog));
                    } else {
                        Toast.makeText(context, "Please insert code", Toast.LENGTH_LONG).show();
                    }
                });
                appUtils.showDialog(activationCodeDialog);

                ScheduledAction.create().delay(1, TimeUnit.SECONDS)
                        .onComplete(()-> activationCodeDialog.setCancelable(true))
                        .subscribe();

            }
            else if (versionClickCount == 1){
                // The first logo tap of a window clears image taps made before it and schedules
                // the 5-second reset of both counters.
                unactivatedClickCount = 0;
                ScheduledAction.create().delay(5, TimeUnit.SECONDS)
                        .onComplete(()->{
                            versionClickCount = 0;
                            unactivatedClickCount = 0; })
                        .subscribe();
            }
        });
    }


    @Override
    protected String getScreenName() {
        return "About Screen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        ButterKnife.bind(this, rootView);
        String copyrightMsg = context.getResources().getString(R.string.copyright_massage);
        // The resource is used as a format string whose argument is the current calendar year, so
        // the text follows the device clock.
        copyrightMsg = String.format(copyrightMsg, Calendar.getInstance().get(Calendar.YEAR));
        copyright.setText(copyrightMsg);

        WebView webView = (WebView)rootView.findViewById(R.id.webView);
        // Scrollbars and overscroll effects are turned off before the page loads.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        loadAboutPage(webView);

        TextView appVersion = (TextView) rootView.findViewById(R.id.app_version);
        try {
            String versionName = appUtils.getVersionName();
            // With a QA build the formatted version text gets " QA" appended; otherwise nothing is
            // added.
            appVersion.setText(String.format(context.getResources().getString(R.string.version_text), versionName) +
                    (appUtils.isQaBuild() ? " QA" : ""));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version line is left blank and the error is only
            // logged.
            appVersion.setText("");
            AppLogger.error("Exception: " + e.toString());
        }

        // The logo listener is set by hand here, unlike the image click, which the generated
        // binding wires.
        setupVersionClickListener(rootView);

        return rootView;
    }

    private void loadAboutPage(WebView webView)
    {

        // Variant checks run in order; variant 210 shows the generic page without reading the
        // locale.
        if (ZaApplication.isVersion(210)) {
            webView.loadUrl("file:///android_asset/about.html");
        }
        else {

            Locale curLocale;
            // API 24 and later read the first locale in the preference list; older releases use
            // the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= 24)
                curLocale = A().getConfiguration().getLocales().get(0);
            else
                curLocale = A().getConfiguration().locale;

            // ISO3 codes are compared; a locale with no country gives an empty country code, so
            // only its language can match.
            String country = curLocale.getISO3Country();
            String language = curLocale.getISO3Language();


            AppLogger.debug("ISO country = " + country);
            AppLogger.debug("ISO languages = " + language);


            if (ZaApplication.isVersion(32))
            {
                Locale ruRuLocale = new Locale("ru", "RU");


                // Country or language can match, so en_RU and ru_US both get Russian because that
                // test runs first; anything unmatched gets the page marked Romanian.
                if (country.equals(ruRuLocale.getISO3Country()) || language.equals(ruRuLocale.getISO3Language()))
                    webView.loadUrl("file:///android_asset/about_ru.html");
                else if (country.equals(Locale.US.getISO3Country()) || country.equals(Locale.UK.getISO3Country()) || language.equals(Locale.ENGLISH.getISO3Language()) /*English*/)
                    webView.loadUrl("file:///android_asset/about_en.html");
                else /*Romanian*/
                    webView.loadUrl("file:///android_asset/about_ro.html");

            }
            else if (ZaApplication.isVersion(256))
            {
                // Checks run French, Italian, German in turn; a device set to de_FR gets the
                // French page because the country FRA matches first.
                if (country.equals(Locale.FRANCE.getISO3Country()) || language.equals(Locale.FRENCH.getISO3Language()) /*French*/)
                    webView.loadUrl("file:///android_asset/about_fr.html");
                else if (country.equals(Locale.ITALY.getISO3Country()) || language.equals(Locale.ITALIAN.getISO3Language()) /*Italian*/)
                    webView.loadUrl("file:///android_asset/about_it.html");
                else if (country.equals(Locale.GERMANY.getISO3Country()) || language.equals(Locale.GERMAN.getISO3Language()) /*German*/)
                    webView.loadUrl("file:///android_asset/about_de.html");
                else
                    webView.loadUrl("file:///android_asset/about.html");

            }
            else if (ZaApplication.isVersion(512))
            {
                Locale czCZLocale = new Locale("cs", "CZ");
                // Czech matches by country or language; every other locale gets the English page
                // rather than the generic one.
                if (country.equals(czCZLocale.getISO3Country()) || language.equals(czCZLocale.getISO3Language()))
                    webView.loadUrl("file:///android_asset/about_cs.html");

                else
                    webView.loadUrl("file:///android_asset/about_en.html");


            }
            else
            {


                // Default variant: the same three checks as the 256 branch, then Spanish, Greek
                // and Chinese.
                if (country.equals(Locale.FRANCE.getISO3Country()) || language.equals(Locale.FRENCH.getISO3Language()) /*French*/)
                    webView.loadUrl("file:///android_asset/about_fr.html");
                else if (country.equals(Locale.ITALY.getISO3Country()) || language.equals(Locale.ITALIAN.getISO3Language()) /*Italian*/)
                    webView.loadUrl("file:///android_asset/about_it.html");
                else if (country.equals(Locale.GERMANY.getISO3Country()) || language.equals(Locale.GERMAN.getISO3Language()) /*German*/)
                    webView.loadUrl("file:///android_asset/about_de.html");
                else {
                    Locale esLocale = new Locale("es", "ES");
                    Locale grLocale = new Locale("el", "GR");

                    if (country.equals(esLocale.getISO3Country()) || language.equals(esLocale.getISO3Language()) /*Spanish*/)
                        webView.loadUrl("file:///android_asset/about_es.html");
                    else if (country.equals(grLocale.getISO3Country()) || language.equals(grLocale.getISO3Language()) /*Greek*/)
                        webView.loadUrl("file:///android_asset/about_el.html");
                    else if (language.equals(Locale.CHINESE.getISO3Language())) {
                        // Chinese needs the language to match plus China or Taiwan as country;
                        // zh_HK, for example, falls back to the generic page.
                        if (country.equals(Locale.SIMPLIFIED_CHINESE.getISO3Country()))
                            webView.loadUrl("file:///android_asset/about_zh-rCN.html");
                        else if (country.equals(Locale.TRADITIONAL_CHINESE.getISO3Country()))
                            webView.loadUrl("file:///android_asset/about_zh-rTW.html");
                        else
                            webView.loadUrl("file:///android_asset/about.html");
                    }


                    else/*default*/
                        webView.loadUrl("file:///android_asset/about.html");
                }

            }
        }

    }
}
