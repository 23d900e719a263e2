/*
 * Gives the fragment's argument Bundle to a NavArgsLazy, failing fast when the fragment was
 * started without arguments.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment $this_navArgs;

    public FragmentArgumentsProvider(Fragment $receiver) {
        super(0);
        this.$this_navArgs = $receiver;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.$this_navArgs.getArguments();
        if (arguments != null) {
            return arguments;
        }
        // Missing arguments are an error, not an empty bundle; the message names the fragment so
        // the failed navigation can be traced.
        throw new IllegalStateException("Fragment " + this.$this_navArgs + " has null arguments");
    }
}
