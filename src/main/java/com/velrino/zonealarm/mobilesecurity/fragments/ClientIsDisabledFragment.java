/*
 * Shows a screen whose single update-now button sends the user on through the injected router. The
 * router is filled in during onAttach via the application's component, before any view exists, so
 * updateNow can rely on it once the button is clickable.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.base.BaseMainFragment;
import gr.cosmote.mobilesecurity.R;
import app.log.Logger;
import app.navigation.AppUtils;

public class ClientIsDisabledFragment extends BaseMainFragment
{
    public static String TAG = "ClientIsDisabledFragment";

    /**
     * Package-private so the injector in this package can assign it; it stays null until that
     * happens.
     */
    AppUtils router;

    public ClientIsDisabledFragment(){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((ZaApplication)context.getApplicationContext()).getZaComponent().inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_client_is_disabled, container, false);

        // The click goes through updateNow, which other code may also call directly.
        view.findViewById(R.id.update_now).setOnClickListener(this::onUpdateNowClicked);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.infoMessage(TAG + " - onResume");
    }

    private void onUpdateNowClicked(View V) {
       updateNow();
    }


    public void updateNow(){
        router.openPlayStore(mainActivity);
    }
}
