/*
 * Lists stored security events. When its view is created, it loads the events from
 * eventRepository, tallies them into an EventCounts by type code, adds the number of inspections
 * from the last 30 days, sorts the list and hands the list and the counts to an EventsAdapter in a
 * RecyclerView. v0 fills eventRepository and screenNavigator through the app component, and C0
 * reads eventRepository, so the injection must have run first. T0 passes 5 to screenNavigator and
 * logs.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.adapters.EventsAdapter;
import com.velrino.zonealarm.mobilesecurity.events.SecurityEvent;
import com.velrino.zonealarm.mobilesecurity.events.SecurityEventComparator;
import com.velrino.zonealarm.mobilesecurity.fragments.Abstract.MainActivityFragment;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class RecentEventsFragment extends MainActivityFragment {



    /**
     * Public, static and not final; within this file it is only read by T0's log line.
     */
    public static String logTag = "RecentEventsFragment";

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Both are created in C0 each time the view is built.
     */
    private RecyclerView.g_2 adapter;
    private RecyclerView.o_2 layoutManager;

    /**
     * Filled by injectRecentEventsFragment in v0.
     */
    Callback screenNavigator;
    EventDatabase eventRepository;

    /**
     * Counts the given security events by type and adds the number of URL inspections
     * of the last 30 days.
     *
     * @return the counts to display in the fragment
     */
    private EventCounts buildEventCounts(ArrayList<SecurityEvent> events) {


        EventCounts counts = EventCounts.create();

        for (SecurityEvent event : events) {


            // Codes 0 and 1 count as safe, 5 as warning, 2 as suspicious, 4 and 13 as blocked, and
            // 6 as phishing. Any other code is counted nowhere. For example, the types [0, 1, 4,
            // 13, 6, 3] give safe 2, blocked 2, phishing 1 and zero for the rest.
            switch (event.getEventType()) {
                case 0:
                case 1:
                    counts.safeCount++;
                    break;
                case 5:
                    counts.warningCount++;
                    break;
                case 2:
                    counts.suspiciousCount++;
                    break;
                case 4:
                case 13:
                    counts.blockedCount++;
                    break;
                case 6:
                    counts.phishingCount++;
                    break;

            }

        }

        // The cutoff is now minus 30 × 86,400,000 = 2,592,000,000 ms.
        long daysAgo30 = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);

        // This count comes from a static call and does not depend on the events list; the long
        // result is narrowed to int.
        counts.inspectionCount = (int) SelmeLixManager.getInspectionsCountAfterSpecifiedTime(daysAgo30);

        return counts;

    }


    /**
     * Views must be bound before mRecyclerView is used. The counts do not depend on the order of
     * the list, so they can be built before the sort.
     */
    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.C0(inflater, container, savedInstanceState);

        AppLogger.info("onCreateView");
        View view = inflater.inflate(R.layout.recent_events, container, false);

        ButterKnife.bind(this, view);

        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        // LinearLayoutManager lays its items out vertically by default.
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        ArrayList<SecurityEvent> events = this.eventRepository.getEvents();
        EventCounts counts = buildEventCounts(events);

        // Collections.sort reorders the same list in place, so the adapter receives the sorted
        // list.
        Collections.sort(events, new SecurityEventComparator());
        adapter = new EventsAdapter(events, counts, activity);
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Calls onSizeChanged(5) on screenNavigator after the super call, then logs.
     */
    @Override
    public void T0() {
        super.T0();

        screenNavigator.onSizeChanged(5);
        AppLogger.info(logTag + " - onResume");
    }

    /**
     * Uses the component's dedicated injectRecentEventsFragment method.
     */
    @Override
    public void v0(Context context) {
        super.v0(context);
        ((ZaApplication) context.getApplicationContext()).getZaComponent().injectRecentEventsFragment(this);
    }



    /**
     * Mutable tally filled by buildEventCounts, which increments the private fields directly
     * because the outer class may access members of its nested class. The getters expose the
     * totals to the adapter.
     */
    public static class EventCounts {
        private int suspiciousCount;


        private int blockedCount;
        private int phishingCount;

        private int inspectionCount;
        private int warningCount;
        private int safeCount;

        /**
         * The explicit zeros match Java's field defaults, so create() and new EventCounts() give
         * equal state.
         */
        public static EventCounts create() {
            EventCounts counts = new EventCounts();

            counts.blockedCount = 0;
            counts.warningCount = 0;
            counts.safeCount = 0;
            counts.suspiciousCount = 0;
            counts.inspectionCount = 0;
            counts.phishingCount = 0;
            return counts;
        }

        public int getSuspiciousCount() {

            return suspiciousCount;
        }

        public int getBlockedCount() {
            return blockedCount;
        }

        public int getWarningCount() {
            return warningCount;
        }

        public int getPhishingCount() {
            return phishingCount;
        }

        public int getInspectionCount() {
            return inspectionCount;
        }

        public int getSafeCount() {
            return safeCount;
        }
    }
}
