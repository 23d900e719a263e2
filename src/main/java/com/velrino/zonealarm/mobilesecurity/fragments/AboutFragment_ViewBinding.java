package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    private View zoneAlarmImageView;

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
        view = Utils.findRequiredView(source, R.id.zone_alarm_image, "method 'supportTitleClicked'");
        zoneAlarmImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supportTitleClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        // A second call throws, since target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.copyright = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        zoneAlarmImageView.setOnClickListener(null);
        zoneAlarmImageView = null;
    }
}
