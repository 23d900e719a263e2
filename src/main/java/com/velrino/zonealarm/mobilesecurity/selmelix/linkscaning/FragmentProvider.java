/*
 * Returns the captured fragment itself, as the producer of the view model store owner, so the view
 * model is scoped to this fragment.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import kotlin.jvm.functions.Function0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment $this_viewModels;

    public FragmentProvider(Fragment $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }

    @Override
    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
