/*
 * Base fragment for a category screen that shows RowGroup rows in a RecyclerView and tracks one
 * expanded row in expandedPosition. A subclass hands its rows to setRows, which installs a fresh
 * RowAdapter wired to rowExpandListener and can schedule an automatic expand. Tapping a row
 * collapses the previously expanded one before expanding the new one. bindRowActions attaches mute
 * and unmute listeners that write a boolean into the mute preferences, dismiss the status holder
 * and refresh notifications according to the key. onAttach must see a MainActivity, and
 * onCreateView must run before any action listener fires, because it creates the preferences
 * editor.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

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

import butterknife.BindView;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceThreatNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.MaliciousAppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.Dismissible;
import com.velrino.zonealarm.mobilesecurity.callbacks.SimpleCallback;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.MainActivityFragment;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.rows.RowAdapter;
import com.velrino.zonealarm.mobilesecurity.alertrows.GroupRowViewHolder;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowItem;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryBaseFragment extends MainActivityFragment {

    /**
     * Mute preferences: keys come from ProtectionStatus.getKey, and the action listeners store
     * true for muted and false for unmuted.
     */
    protected SharedPreferences preferences;

    /**
     * One editor is shared by both listeners, and each put is committed at once.
     */
    protected SharedPreferences.Editor editor;

    protected ProtectionStatusManager settings;

    protected RowAdapter adapter;
    protected LinearLayoutManager layoutManager;

    /**
     * Category identifier sent with every tracker event raised here.
     */
    protected int categoryId;
    /**
     * Same list given to RowAdapter in setRows; the listeners and tasks index it by adapter
     * position, so it is null until setRows runs.
     */
    private ArrayList<RowGroup> rows;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.dragView)
    public View dragView;

    @BindView(R.id.categoryHeaderTextView)
    TextView categoryHeaderTextView;

    protected List<String> sectionTitles = new ArrayList<>();
    protected List<Boolean> rowFlags = new ArrayList<>();

    /**
     * Read only when setRows builds the adapter, so it must be set before that call.
     */
    protected int adapterMode;

    /**
     * Assigned in onAttach and dismissed after every mute or unmute.
     */
    protected Dismissible statusHolder = null;
    protected SimpleCallback navigator = null;

    /**
     * Adapter position of the expanded row, -1 when none.
     */
    protected int expandedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = this.activity.getSharedPreferences(PrefKeys.MuteKeys.muteSharedPreferences, Context.MODE_PRIVATE);
        editor = preferences.edit();

        settings = ProtectionStatusManager.getInstance();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Example: with row 1 expanded and its holder found, a tap on row 4 collapses row 1, sets
     * expandedPosition to 4 and expands row 4 300 ms later. If row 1 has no holder, row 4 expands
     * at once. The adapter flag for row 4 is set immediately in both cases.
     */
    private RowAdapter.RowClickListener rowExpandListener = (position, holder, isAlreadyExpanded) -> {
        AppLogger.info("Position: " + position + ", does row expand: " + !isAlreadyExpanded);
        RowGroup item = rows.get(position);

        if (isAlreadyExpanded) {
            // Only clears the tracked position when this row is the tracked one.
            if (position == expandedPosition) {
                expandedPosition = -1;
            }

            holder.collapse(true);
            adapter.setExpanded(position, false, false);
            activity.tracker.trackRowExpand(categoryId, item.getId(), false, item.getCount());

        } else {
            // Gives the holder the group's detail items before expand is called.
            bindRowItems(holder, item);

            boolean proceed = false;

            // collapse the row that is currently expanded, if any
            if (expandedPosition != -1) {
                // A null holder means there is no collapse to wait for, but the adapter flag is
                // still cleared.
                GroupRowViewHolder expandedHolder = (GroupRowViewHolder) recyclerView.Y(expandedPosition);
                if (expandedHolder != null) {
                    expandedHolder.collapse(true);
                    proceed = true;
                }
                adapter.setExpanded(expandedPosition, false, false);
            }

            // Updated before any delayed expand, so a tap during the delay already sees the new
            // position.
            expandedPosition = position;

            if (proceed) {
                // The 300 ms wait lets the previous row's collapse run before the new expand
                // starts.
                new Handler().postDelayed(() -> {
                    activity.runOnUiThread(() -> {
                        // expand returns a height, which is stored on the group;
                        // scrollToExpandedTask is passed along to it.
                        item.setHeight(holder.expand(true, this.scrollToExpandedTask, item));
                    });

                }, 300L);
            } else {
                item.setHeight(holder.expand(true, this.scrollToExpandedTask, item));
            }
            adapter.setExpanded(position, true, false);
            activity.tracker.trackRowExpand(categoryId, item.getId(), true, item.getCount());

        }
    };

    private void bindRowItems(GroupRowViewHolder holder, RowGroup item) {
        List items = item.getDetails().getItems();
        holder.getItemsAdapter().setItems(activity.getApplicationContext(), items);
    }

    /**
     * Runs on the UI thread and acts only when rows is non-empty and expandedPosition is below its
     * size. For 5 rows, position 7 does nothing and position -1 is logged and reported.
     */
    private Runnable scrollToExpandedTask = new Runnable() {
        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                if (rows != null && rows.size() > 0) {
                    if ((rows.size() > expandedPosition)) {
                        if (expandedPosition != -1) recyclerView.r1(expandedPosition);
                        else {
                            AppLogger.warn("Failed to smoothScrollToPosition - position = -1");
                            AppUtils2.reportMessage("Failed to smoothScrollToPosition - position = -1");
                        }
                    }
                }
            });
        }
    };

    /**
     * After 600 ms, expands the first row whose state is not 3 and whose count is nonzero.
     * Example: states [3, 1, 1] with counts [2, 0, 4] skips rows 0 and 1 and expands row 2. If no
     * row qualifies, nothing happens.
     */
    private void scheduleAutoExpand() {
        new Handler().postDelayed(() -> {
            int position = 0;
            for (RowGroup row : rows) {
                if (row.getState() == 3 || row.getCount() == 0) {
                    position++;
                    continue;
                }
                // Copied into a final local so the lambda can capture it.
                int finalPosition = position;

                activity.runOnUiThread(() -> {
                    int y = bindRowAndMeasure(row, finalPosition, true);
                    row.setHeight(y);
                    adapter.setExpanded(finalPosition, true, false);
                    expandedPosition = finalPosition;
                });

                // Stops after the first qualifying row, so only one expand is scheduled.
                break;
            }
        }, 600);
    }

    /**
     * The flag goes straight to collapse; the mute listener calls this with true, the same
     * argument the click listener gives collapse.
     */
    protected void setRowExpanded(int position, boolean isExpand) {
        GroupRowViewHolder holder = (GroupRowViewHolder) recyclerView.Y(position);
        if (holder != null) {
            holder.collapse(isExpand);
        }
    }

    /**
     * Returns the height from expand when a holder exists; otherwise returns the row_height
     * dimension in pixels, truncated to int. The group passed to expand is read from rows, not
     * from the row parameter.
     */
    protected int bindRowAndMeasure(RowGroup row, int finalPosition, boolean smooth) {
        GroupRowViewHolder holder = (GroupRowViewHolder) recyclerView.Y(finalPosition);
        if (holder != null) {
            bindRowItems(holder, row);

            return holder.expand(smooth, scrollToExpandedTask, rows.get(finalPosition));
        }
        return (int) activity.getResources().getDimension(R.dimen.row_height);
    }

    /**
     * Each call builds a new adapter and layout manager; expandedPosition is not reset here.
     */
    protected void setRows(ArrayList<RowGroup> rows, boolean runAutoExpand) {
        this.rows = rows;
        adapter = new RowAdapter(rows, rowExpandListener, adapterMode, activity.getApplicationContext());
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        if (runAutoExpand) scheduleAutoExpand();

    }

    /**
     * Installs listeners only when the status has a non-null key, which is also the preference key
     * written.
     */
    protected void bindRowActions(RowItem rowItem, ProtectionStatusManager.ProtectionStatus protectionStatus) {
        NotificationHelper notificationHelper = activity.notificationManager;

        String key = protectionStatus.getKey();

        if (key != null) {
            rowItem.setActionClickListener((view) -> {
                activity.tracker.trackRowAction(categoryId, rowItem.getGroup().getId(), "mute");
                // position that was expanded before the row gets collapsed
                int mutedPosition = expandedPosition;
                if (mutedPosition != -1) {
                    adapter.setExpanded(mutedPosition, false, false);
                    activity.runOnUiThread(() -> {
                        // Click listeners run on the UI thread, where runOnUiThread executes
                        // immediately, so this reads expandedPosition before it is reset.
                        setRowExpanded(expandedPosition, true);
                    });
                    expandedPosition = -1;
                }
                AppLogger.info(key + " muted");
                // commit writes synchronously; its boolean result is not checked.
                editor.putBoolean(key, true).commit();
                statusHolder.dismiss();

                // The key checks are independent, so a key that matches several of them triggers
                // each matching action.
                if (key.equals(PrefKeys.MuteKeys.rootMuteKey))
                    activity.getRootChecker().recheck();

                if (key.startsWith(PrefKeys.MuteKeys.stageFrightMuteKey))
                    notificationHelper.showNotification(new DeviceThreatNotification(2));

                if (key.startsWith(PrefKeys.MuteKeys.appMuteKeyPrefix) || key.equals(PrefKeys.MuteKeys.ransomewareMuteKey))
                    notificationHelper.showNotification(new MaliciousAppsNotification(activity.threatFactorUtils, activity.appsManager));

                if (key.startsWith(PrefKeys.MuteKeys.apkFileMuteKeyPrefix))
                    notificationHelper.showNotification(new ApkNotification());

                // Muting the VPN cancels notification 11, while unmuting shows a
                // NetworkNotification instead.
                if (key.startsWith(PrefKeys.MuteKeys.vpnMuteKey))
                    notificationHelper.cancelNotification(11);

                // State 3 marks the row that was expanded before the mute; scheduleAutoExpand
                // skips rows in this state.
                if (mutedPosition != -1) {
                    RowGroup group = adapter.getRows().get(mutedPosition);
                    group.setState(3);
                    activity.runOnUiThread(() -> {
                        GroupRowViewHolder holderDis = (GroupRowViewHolder) recyclerView.Y(mutedPosition);
                        if (holderDis != null) {
                            holderDis.showMuted(group);
                        }
                    });
                }
            });
            rowItem.setDismissClickListener((view) -> {
                AppLogger.info(key + " unmute");
                activity.tracker.trackRowAction(categoryId, rowItem.getGroup().getId(), "unmute");

                editor.putBoolean(key, false).commit();
                statusHolder.dismiss();

                if (key.equals(PrefKeys.MuteKeys.rootMuteKey))
                    activity.getRootChecker().recheck();

                if (key.startsWith(PrefKeys.MuteKeys.stageFrightMuteKey))
                    notificationHelper.showNotification(new DeviceThreatNotification(2));

                if (key.startsWith(PrefKeys.MuteKeys.appMuteKeyPrefix) || key.equals(PrefKeys.MuteKeys.ransomewareMuteKey))
                    notificationHelper.showNotification(new MaliciousAppsNotification(activity.threatFactorUtils, activity.appsManager));

                if (key.startsWith(PrefKeys.MuteKeys.apkFileMuteKeyPrefix))
                    notificationHelper.showNotification(new ApkNotification());

                if (key.startsWith(PrefKeys.MuteKeys.vpnMuteKey))
                    notificationHelper.showNotification(new NetworkNotification(activity, activity.vpnManager));

                // Unlike mute, unmute leaves the expanded row open and marks it with state 4.
                if (expandedPosition != -1) {
                    RowGroup group = adapter.getRows().get(expandedPosition);
                    group.setState(4);
                    GroupRowViewHolder holderDis = (GroupRowViewHolder) recyclerView.Y(expandedPosition);
                    if (holderDis != null) {
                        activity.runOnUiThread(() -> {
                            holderDis.showUnmuted(group);
                        });
                    }
                }
            });
        }
    }

    /**
     * Both fields receive the same main-screen fragment, so its type must be usable as both
     * SimpleCallback and Dismissible. Any other context throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            navigator = activity.getMainScreenFragment();
            statusHolder = activity.getMainScreenFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must be of MainActivity class");
        }
    }

    /**
     * Types 1 and 2 are not expandable; every other value, including negatives, is.
     */
    protected boolean isExpandableType(int rowType) {
        return rowType != 2 && rowType != 1;
    }

}
