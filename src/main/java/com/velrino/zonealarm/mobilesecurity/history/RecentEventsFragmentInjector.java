/*
 * Static setters that store a tracker, an event repository and a manager into a
 * RecentEventsFragment's package-private fields, which is why they sit in the same package; each
 * one only assigns the value it is given.
 */
package com.velrino.zonealarm.mobilesecurity.history;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import state.StateListener;

import app.events.EventDbHandler;

public final class RecentEventsFragmentInjector {

    public static void injectTracker(RecentEventsFragment fragment, StateListener value) {
        fragment.tracker = value;
    }

    public static void injectEventRepository(RecentEventsFragment fragment, EventDbHandler value) {
        fragment.eventRepository = value;
    }

    public static void injectSelmeLixManager(RecentEventsFragment fragment, SelmeLixManager value) {
        fragment.selmeLixManager = value;
    }
}
