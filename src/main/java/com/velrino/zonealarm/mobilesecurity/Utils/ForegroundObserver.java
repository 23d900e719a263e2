/*
 * Tracks whether the app process is visible by observing ProcessLifecycleOwner. onStart and onStop
 * flip one static AtomicBoolean, which the two query methods read. The flag starts false and stays
 * false until registerLifecycleObserver has run and the process reaches started, so early callers
 * see the app as in the background.
 */
package com.velrino.zonealarm.mobilesecurity.Utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ForegroundObserver implements DefaultLifecycleObserver {
    /**
     * Static and atomic, so every instance and thread reads the same value without locking.
     */
    private static final AtomicBoolean inForeground = new AtomicBoolean(false);

    public static final Companion companion = new Companion(null);

    public final void registerLifecycleObserver() {
        Logger.infoMessage("initializing LifecycleObserver");
        // The process lifecycle fires onStart when the first activity starts and onStop shortly
        // after the last one stops, not for each activity.
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStop(owner);
        inForeground.set(false);
        Logger.infoMessage("app is in background");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStart(owner);
        inForeground.set(true);
        Logger.infoMessage("app is in foreground");
    }

    public final boolean isInBackground() {
        return !inForeground.get();
    }

    public final boolean isInForeground() {
        return inForeground.get();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is unused.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
