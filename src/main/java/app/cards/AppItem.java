package app.cards;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An app in a card's inner list: icon, name and an action button, which system apps don't get.
 */
public class AppItem extends SubItem {
    public static final String APP_TYPE = "d";

    private final String name;
    private final Drawable icon;
    private final boolean buttonHidden;

    public AppItem(String name, Drawable icon, boolean isSystemApp, View.OnClickListener clickListener) {
        super(clickListener);
        this.name = name;
        this.icon = icon;
        this.buttonHidden = isSystemApp;
    }

    @Override
    public String getType() {
        return APP_TYPE;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isButtonHidden() {
        return buttonHidden;
    }
}
