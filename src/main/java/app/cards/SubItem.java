package app.cards;

import android.content.Context;
import android.view.View;

import gr.cosmote.mobilesecurity.R;

/**
 * An entry of a card's inner list. getType tells the list which row layout to use.
 */
public abstract class SubItem {
    /**
     * Height of one inner row with its bottom margin, shared by all entries. It stays 0 until
     * register is called.
     */
    private static int itemHeight = 0;

    private final View.OnClickListener clickListener;

    protected SubItem(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract String getType();

    public static int getItemHeight() {
        return itemHeight;
    }

    public static void register(Context context) {
        itemHeight = (int) (context.getResources().getDimension(R.dimen.sub_row_height)
                + context.getResources().getDimension(R.dimen.sub_row_margin_bottom));
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
