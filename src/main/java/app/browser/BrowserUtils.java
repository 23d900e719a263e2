/*
 * Helpers for web links: finding the package that opens https links by default, getting a URL or
 * shared text out of an incoming intent, checking that text is a web URL, and opening a URL
 * through a system chooser. The methods keep no state and can be called in any order on the single
 * instance.
 */
package app.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.webkit.URLUtil;

import app.log.Logger;

public final class BrowserUtils {
    public static final BrowserUtils INSTANCE = new BrowserUtils();

    private BrowserUtils() {
    }

    /**
     * Resolves a plain https VIEW intent with MATCH_DEFAULT_ONLY and returns the package of the
     * matched activity. It returns null when nothing resolves, when the match has no activityInfo,
     * or when the lookup throws.
     */
    public final String getDefaultBrowserPackage(final Context context) {
        /*
        check if we can resolve a browser for google.com
        PackageManager.MATCH_DEFAULT_ONLY means that only default handlers are considered
        for non-default, use PackageManager.MATCH_ALL
         */

        try {
            Intent defaultBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));

            // From API 33 resolveActivity takes a ResolveInfoFlags object, and older releases only
            // have the int-flag overload, so the call is split by SDK level.
            ResolveInfo resolveInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? context.getPackageManager().resolveActivity(defaultBrowserIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY))
                    : context.getPackageManager().resolveActivity(defaultBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                return resolveInfo.activityInfo.packageName;
            }

            return null;

        } catch (Exception e) {
            // Any failure is logged and turned into null, so callers only have to handle the null
            // case.
            Logger.errorWithTag("LINK", "error getting default browser", e);
            return null;
        }
    }

    /**
     * A VIEW intent gives its data URI as a string and a SEND intent gives its text extra. Any
     * other action, or a null action, ends in an IllegalStateException.
     */
    public final String getIntentUrlOrText(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Each case checks the action again with equals, so only an exact VIEW or SEND action
            // returns. Anything else breaks out of the switch to the exception.
            switch (action.hashCode()) {
                case -1173171990:
                    if (action.equals("android.intent.action.VIEW")) {
                        Uri data = intent.getData();
                        return data.toString();
                    }
                    break;
                case -1173264947:
                    if (action.equals("android.intent.action.SEND")) {
                        CharSequence text = intent.getCharSequenceExtra("android.intent.extra.TEXT");

                        return text.toString();
                    }
                    break;
            }
        }

        throw new IllegalStateException("Unsupported intent: " + intent);
    }


    /**
     * Both tests must pass: the text must carry an http or https scheme, and the whole string must
     * match the platform web URL pattern. A bare host with no scheme therefore fails.
     */
    public final boolean isWebUrl(String text) {
        return URLUtil.isNetworkUrl(text) && Patterns.WEB_URL.matcher(text).matches();
    }

    public final void openUrlChooser(
            final Context context,
            final String url,
            final String chooserTitle,
            final Class<?> excludedActivityClz
    ) {
        /*
        explicitly exclude the given activity from the chooser
         */

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndNormalize(Uri.parse(url));

        Intent chooser = Intent.createChooser(intent, chooserTitle);

        // Excludes the given activity component so the chooser does not offer it as a target for
        // the link.
        chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, new ComponentName[]{
                new ComponentName(context, excludedActivityClz),
        });

        // NEW_TASK lets the chooser start even when the context is not an activity.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(chooser);

    }
}
