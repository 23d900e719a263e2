package app.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import gr.cosmote.mobilesecurity.R;

/**
 * A card with its own icon: an app's icon for an app card, otherwise the warning icon for
 * severities 1 and 2 and the check icon for any other.
 */
public class DrawableStatusItem extends StatusItem {
    private final Drawable icon;
    /**
     * The app's full name on app cards, null on the others.
     */
    private final String appName;
    private String displayTitle;

    private DrawableStatusItem(String title, int severity, int state, Drawable icon, String appName) {
        super(title, severity, state);
        this.icon = icon;
        this.appName = appName;
    }

    public static DrawableStatusItem create(String title, Context context) {
        return createWithSeverity(title, context, 0, 5);
    }

    public static DrawableStatusItem createWithSeverity(String title, Context context, int severity, int state) {
        int iconRes = (severity == 1 || severity == 2) ? R.drawable.warning_icon_app_row : R.drawable.v;
        return new DrawableStatusItem(title, severity, state, ContextCompat.getDrawable(context, iconRes), null);
    }

    public static DrawableStatusItem createForApp(String appName, int severity, int state, String packageName, Drawable icon) {
        return new DrawableStatusItem(appName, severity, state, icon, appName);
    }

    /**
     * An app name longer than 27 characters is shortened to 27 and "...", and the row then shows
     * the full name as its header.
     */
    @Override
    public void addRow(AppRowItem row) {
        super.addRow(row);
        if (appName != null && appName.length() > 27) {
            displayTitle = appName.substring(0, 27) + "...";
            rows.get(0).setHeaderText(appName);
        }
    }

    @Override
    public String getTitle() {
        return displayTitle == null ? super.getTitle() : displayTitle;
    }

    public Drawable getIcon() {
        return icon;
    }
}
