/*
 * Static setters that write dependencies straight into a RecentEventsFragment's fields. The
 * tracker setter fills the field named screenNavigator, and the database setter fills
 * eventRepository.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class RecentEventsMembersInjector {
    public static void injectEventDatabase(RecentEventsFragment instance, EventDatabase eventDatabase) {
        instance.eventRepository = eventDatabase;
    }

    public static void injectTracker(RecentEventsFragment instance, Callback tracker) {
        instance.screenNavigator = tracker;
    }
}
