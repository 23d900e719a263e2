package app.cards;

import android.view.View;

/**
 * A two-line message in a card's inner list; the whole row is the click target.
 */
public class AppTypes extends SubItem {
    public static final String MESSAGE_TYPE = "f";

    private final String firstMessage;
    private final String secondMessage;

    protected AppTypes(String firstMessage, String secondMessage, View.OnClickListener clickListener) {
        super(clickListener);
        this.firstMessage = firstMessage;
        this.secondMessage = secondMessage;
    }

    @Override
    public String getType() {
        return MESSAGE_TYPE;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public String getSecondMessage() {
        return secondMessage;
    }
}
