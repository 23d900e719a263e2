package com.velrino.zonealarm.mobilesecurity.Utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.log.Logger;

import runtime.DefaultConstructorMarker;
import runtime.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks whether the whole process is in the foreground once registered with
 * ProcessLifecycleOwner.
 */
public final class ForegroundObserver implements DefaultLifecycleObserver {
    /**
     * Static, so every instance reports the same state. It is false until the first foreground
     * callback, so isInBackground is true before then.
     */
    private static final AtomicBoolean inForeground = new AtomicBoolean(false);

    public static final Companion companion = new Companion(null);

    public final void registerLifecycleObserver() {
        Logger.infoMessage("initializing LifecycleObserver");
        ProcessLifecycleOwner.Companion.get().getLifecycle().a(this);
    }

    @Override
    public void p(LifecycleOwner owner) {
        Intrinsics.f(owner, "owner");
        DefaultLifecycleObserver.super.p(owner);
        // Set after the super call, so the flag changes only once the default handling has run.
        inForeground.set(false);
        Logger.infoMessage("app is in background");
    }

    @Override
    public void w(LifecycleOwner owner) {
        Intrinsics.f(owner, "owner");
        DefaultLifecycleObserver.super.w(owner);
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

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
