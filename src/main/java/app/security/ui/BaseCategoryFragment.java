/*
 * Shared base for category screens that show status cards in a RecyclerView, where one card at a
 * time is tracked as expanded and cards can carry mute and unmute actions. A subclass binds its
 * views, sets adapterMode, then hands a card list to setCards, which builds the adapter around the
 * expand listener. Row toggles move expandedPosition, and mute actions store a boolean per key in
 * a private preferences file, then refresh notifications and the affected row. onAttach requires a
 * MainActivity host and takes its dismiss and done callbacks from the main screen fragment.
 * onCreateView opens the preferences before the subclass inflates its layout.
 */
package app.security.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.AppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.Dismissible;
import com.velrino.zonealarm.mobilesecurity.callbacks.SimpleCallback;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseMainFragment;

import app.cards.AppRowItem;
import app.cards.StatusItem;

import app.log.Logger;

import app.prefs.PreferenceKeys.MuteKeys;

import app.ui.subapps.StatusRowHolder;

import app.adapter.CardAdapter;


import policy.AppPolicy;

public abstract class BaseCategoryFragment extends BaseMainFragment {
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected TextView categoryHeader;
    protected View dragView;

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    protected AppPolicy categoryStore;

    /**
     * The list last passed to setCards; the toggle listener and the scroll task index into it by
     * adapter position.
     */
    private ArrayList<StatusItem> cards;
    protected CardAdapter cardAdapter;
    protected List<String> names = new ArrayList<>();
    protected List<Boolean> flags = new ArrayList<>();
    protected Dismissible finishListener = null;
    protected SimpleCallback registrationController = null;
    /**
     * expandedPosition is the adapter position of the tracked expanded row, or -1 for none.
     * adapterMode is read when setCards builds the adapter, so a subclass must set it before
     * calling setCards.
     */
    protected int expandedPosition = -1, panelVisibility, adapterMode;

    /**
     * Handed to a row's collapse call; when run it moves to the UI thread and scrolls so the
     * tracked row is visible.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            mainActivity.runOnUiThread(this::scrollToExpanded);
        }

        private void scrollToExpanded() {
            // Guards the index: with 3 cards, expandedPosition 3 or more skips the scroll, while
            // -1 passes this check and is only logged below.
            if(cards != null && cards.size() > 0 && cards.size() > expandedPosition) {
                if (expandedPosition != -1) {
                    recyclerView.smoothScrollToPosition(expandedPosition);
                } else {
                    Logger.warnMessage("Failed to smoothScrollToPosition - position = -1");
                }
            }
        }
    };
    /**
     * Reacts to taps on a row's expand control and keeps expandedPosition and the adapter's
     * expansion state in step.
     */
    private CardAdapter.RowListener expandListener = new CardAdapter.RowListener() {
        private void collapseRow(StatusRowHolder row, StatusItem item) {
            // The value collapse returns is stored as the item's expanded height, and scrollTask
            // is passed along for the row to run.
            item.setExpandedHeight(row.collapse(true, scrollTask, item));
        }

        private void collapseRowOnUiThread(StatusRowHolder row, StatusItem item) {
            mainActivity.runOnUiThread(() -> collapseRow(row, item));
        }

        @Override
        public void onRowToggled(int position, StatusRowHolder row, boolean isExpanded) {
            StatusItem card;

            Logger.infoMessage("Position: " + position + ", does row expand: " + !isExpanded);
            card = cards.get(position);

            if (isExpanded) {
                // The tracked position is cleared only when the row being closed is the tracked
                // one.
                if (position == expandedPosition) {
                    expandedPosition = -1;
                }
                row.setExpanded(true);
                cardAdapter.updateExpansion(position, false, false);
            } else {
                boolean isAnotherRowExpanded = false;

                // The row's nested list is filled with the card's sub apps before it opens.
                bindRowDetails(row, card);
                if (expandedPosition != -1) {
                    // The holder is null when the old row is off screen; then only the adapter's
                    // state is reset and the new row opens without delay.
                    StatusRowHolder expandedHolder = (StatusRowHolder) recyclerView.findViewHolderForAdapterPosition(expandedPosition);

                    if (expandedHolder != null) {
                        isAnotherRowExpanded = true;
                        expandedHolder.setExpanded(true);
                    }
                    cardAdapter.updateExpansion(expandedPosition, false, false);
                }
                expandedPosition = position;
                // Wait for the previously expanded row to close first
                if (isAnotherRowExpanded) {
                    // 300 ms lets the old row close first; the Handler uses the calling thread's
                    // looper, and the callback posts again to the UI thread.
                    new Handler().postDelayed(() -> collapseRowOnUiThread(row, card), 300);
                } else {
                    collapseRow(row, card);
                }
                // The adapter learns of the new expansion at once, even while the row's own
                // opening is still delayed.
                cardAdapter.updateExpansion(position, true, false);
            }
        }
    };

    private void expandSelectedRow() {
        setRowExpanded(expandedPosition, true);
    }

    /**
     * The expanded row index is saved first because expandedPosition is reset to -1 below, yet the
     * last step still needs the index to update that card.
     */
    private void onMuteClicked(String clickId, NotificationHelper notification, View v) {
        int expandedRowIndex = expandedPosition;

        if(expandedRowIndex != -1) {
            cardAdapter.updateExpansion(expandedRowIndex, false, false);
            mainActivity.runOnUiThread(this::expandSelectedRow);
            expandedPosition = -1;
        }
        Logger.infoMessage(clickId + " muted");
        // commit writes before returning, rather than in the background as apply would.
        prefsEditor.putBoolean(clickId, true).commit();

        finishListener.dismiss();
        // The key checks are independent, so one key could trigger more than one notification
        // refresh.
        if (clickId.equals(MuteKeys.rootKey)) {
            mainActivity.getRootChecker().refresh();
        }
        if (clickId.startsWith(MuteKeys.appMuteKeyPrefix) || clickId.equals(MuteKeys.ransomewareKey)) {
            notification.handleNotificationAction(new AppsNotification(mainActivity.threatAnalyzer,
                    mainActivity.packageInspector));
        }
        if (clickId.startsWith(MuteKeys.apkFileMuteKeyPrefix)) {
            notification.handleNotificationAction(new ApkNotification());
        }
        if (clickId.startsWith(MuteKeys.vpnKey)) {
            // On mute the VPN key cancels notification 11, whereas unmute rebuilds a
            // NetworkNotification.
            notification.cancelNotification(11);
        }
        if (expandedRowIndex != -1) {
            StatusItem card = (StatusItem) cardAdapter.getCards().get(expandedRowIndex);
            // Mute sets state 3 and unmute sets 4; the card is then rebound through bindMuted if
            // its row is on screen.
            card.setMuteState(3);
            mainActivity.runOnUiThread(()-> refreshRow(expandedRowIndex, card));
        }
    }

    /**
     * Mirrors onMuteClicked but stores false, keeps the expanded row open and rebinds its risk
     * view. If the row is off screen, only the card's state changes.
     */
    private void onUnmuteClicked(String clickId, NotificationHelper notification, View v) {
        StatusItem statusItem;
        StatusRowHolder row;

        Logger.infoMessage(clickId + " unmute");
        prefsEditor.putBoolean(clickId, false).commit();

        finishListener.dismiss();
        if (clickId.equals(MuteKeys.rootKey)) {
            mainActivity.getRootChecker().refresh();
        }
        if (clickId.startsWith(MuteKeys.appMuteKeyPrefix) || clickId.equals(MuteKeys.ransomewareKey)) {
            notification.handleNotificationAction(new AppsNotification(mainActivity.threatAnalyzer, mainActivity.packageInspector));
        }
        if (clickId.startsWith(MuteKeys.apkFileMuteKeyPrefix)) {
            notification.handleNotificationAction(new ApkNotification());
        }
        if (clickId.startsWith(MuteKeys.vpnKey)) {
            notification.handleNotificationAction(new NetworkNotification(mainActivity, mainActivity.selmeLixManager));
        }
        if (expandedPosition != -1) {
            statusItem = (StatusItem) cardAdapter.getCards().get(expandedPosition);
            statusItem.setMuteState(4);
            row = (StatusRowHolder) recyclerView.findViewHolderForAdapterPosition(expandedPosition);
            if (row != null) {
                mainActivity.runOnUiThread(()-> {refreshCard(row, statusItem);});
            }
        }
    }

    private static void refreshCard(StatusRowHolder row, StatusItem card) {
        row.bindRisk(card);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, and then the
     * rebind is skipped.
     */
    private void refreshRow(int index, StatusItem statusItem) {
        StatusRowHolder holder = (StatusRowHolder) recyclerView.findViewHolderForAdapterPosition(index);

        if(holder != null) {
            holder.bindMuted(statusItem);
        }
    }

    private void bindRowDetails(StatusRowHolder row, StatusItem item) {
        List details = item.getSubItems().getSubApps();
        row.getExpander().setupList(mainActivity.getApplicationContext(), details);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast, since the mute and expand code relies on accessors that only MainActivity
        // provides.
        if(!(context instanceof MainActivity)) {
            throw new RuntimeException(context.toString() + " must be of MainActivity class");
        }
        MainActivity mainActivity = (MainActivity) context;
        // The same main screen fragment serves as both the done callback and the dismiss callback.
        registrationController = mainActivity.getMainScreenFragment();
        finishListener = mainActivity.getMainScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before super.onCreateView, so subclasses that build their views after calling super
        // find the preferences, editor and policy ready.
        prefs = mainActivity.getSharedPreferences(MuteKeys.muteSharedPreferencesKey, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        categoryStore = AppPolicy.getInstance();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        dragView = v.findViewById(R.id.dragView);
        categoryHeader = v.findViewById(R.id.categoryHeaderTextView);
    }

    protected void setRowExpanded(int index, boolean isExpanded) {
        StatusRowHolder holder = (StatusRowHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if(holder != null) {
            holder.setExpanded(isExpanded);
        }
    }

    /**
     * Each call builds a new adapter and layout manager; expandedPosition is not reset here.
     */
    protected void setCards(ArrayList<StatusItem> cards) {
        this.cards = cards;
        cardAdapter = new CardAdapter(cards, expandListener, adapterMode, mainActivity.getApplicationContext());
        recyclerView.setAdapter(cardAdapter);
        layoutManager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Rows whose status has no mute key get no mute or unmute handlers. Each lambda captures its
     * own key, so a button acts only on its row's threat.
     */
    protected void bindActionListeners(AppRowItem row, AppPolicy.ThreatStatus threatStatus) {
        NotificationHelper n = mainActivity.notificationHelper;
        String muteKey = threatStatus.getKey();

        if(muteKey != null) {
            row.setOnMuteClick(v-> onMuteClicked(muteKey, n, v));
            row.setOnUnmuteClick(v-> onUnmuteClicked(muteKey, n, v));
        }
    }
}
