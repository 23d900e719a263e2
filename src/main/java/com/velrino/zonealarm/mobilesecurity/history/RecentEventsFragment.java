/*
 * Shows the stored scan events as a scrolling list, with a count for each category of event.
 * onAttach must run first: the application component injects the event repository, the manager and
 * the tracker there, and onCreateView reads the first two. onCreateView loads the events, counts
 * them, sorts the same list in place by time and hands both the list and the counts to an
 * EventsAdapter. onResume reports a count change to the tracker each time the screen comes back.
 */
package com.velrino.zonealarm.mobilesecurity.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.EventsBinding;
import app.log.Logger;
import app.scan.events.ScanEvent;
import app.scan.events.ScanEventTimeComparator;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import gr.cosmote.mobilesecurity.R;

import state.StateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import eventlist.EventCounts;
import eventlist.EventsAdapter;

import app.events.EventDbHandler;

public class RecentEventsFragment extends Fragment {
    public static String TAG = "RecentEventsFragment";

    EventsBinding binding;

    /**
     * Built anew on each onCreateView, so it always holds the events as they were when the view
     * was last created.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Package-private so RecentEventsFragmentInjector, in the same package, can set this and the
     * next two fields.
     */
    StateListener tracker;
    EventDbHandler eventRepository;
    SelmeLixManager selmeLixManager;

    @Override
    public void onAttach(Context context) {
        // Injection follows super.onAttach and comes before onCreateView, which would hit null
        // eventRepository and selmeLixManager if the order changed.
        super.onAttach(context);
        ((ZaApplication)context.getApplicationContext())
                .getZaComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle){
        super.onCreateView(layoutInflater, viewGroup, bundle);

        Logger.infoMessage("onCreateView");

        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.recent_events, viewGroup, false);
        binding.eventsRecyclerView.setHasFixedSize(true);

// use a linear layout manager

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        binding.eventsRecyclerView.setLayoutManager(mLayoutManager);

        // This one list is counted, then sorted in place, then shown, so the adapter sees the
        // sorted order.
        ArrayList<ScanEvent> events = eventRepository.getEvents();
        // Counting does not depend on order, so doing it before the sort gives the same totals.
        EventCounts eventCounts = countEvents(events);
        Collections.sort(events, new ScanEventTimeComparator());
        // The feature flag is read once here, so a later change shows only after the view is
        // created again.
        adapter = new EventsAdapter(events, eventCounts, requireContext(), selmeLixManager.isOnpFeatureSupported());

        binding.eventsRecyclerView.setAdapter(adapter);


        return binding.getRoot();
    }

    /**
     * Tallies events by getType: types 0 and 1 share one counter, as do 4 and 13, and any other
     * type, such as 3 or 7, is skipped. For example, types [1, 0, 13, 2, 9] give type0 = 2, type4
     * = 1 and type2 = 1, and the 9 is dropped. An empty list leaves every type counter untouched.
     * The inspections total is set whatever the list holds, and its long value is narrowed to int.
     */
    private EventCounts countEvents(ArrayList<ScanEvent> events){
        EventCounts eventCounts = new EventCounts();

        for (ScanEvent event : events) {
            int type = event.getType();
            switch(type) {
                case 0:
                case 1:
                    eventCounts.setType0Count(eventCounts.getType0Count() + 1);
                    break;
                case 2:
                    eventCounts.setType2Count(eventCounts.getType2Count() + 1);
                    break;
                case 4:
                case 13:
                    eventCounts.setType4Count(eventCounts.getType4Count() + 1);
                    break;
                case 5:
                    eventCounts.setType5Count(eventCounts.getType5Count() + 1);
                    break;
                case 6:
                    eventCounts.setType6Count(eventCounts.getType6Count() + 1);
                    break;
            }
        }
        // URL inspections of the last 30 days
        eventCounts.setInspections((int)SelmeLixManager.getInspectionsCountAfterSpecifiedTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)));

        return eventCounts;
    }

    public void onResume() {
        super.onResume();
        // Passes the fixed value 5 to the tracker on every resume, not only the first.
        tracker.onCountChanged(5);
        Logger.infoMessage(TAG + " - onResume");
    }
}
