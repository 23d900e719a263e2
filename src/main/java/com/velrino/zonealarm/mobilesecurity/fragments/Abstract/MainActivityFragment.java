/*
 * Base for fragments that must live inside MainActivity. It checks the host type on attach and
 * keeps a typed reference for subclasses.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.Abstract;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

public abstract class MainActivityFragment extends Fragment {
    // This will hold a reference to the MainActivity.
    public MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates unchanged; subclasses override this to supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Keeps a reference to the containing activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity fails immediately, so once a subclass is attached it can
        // use the activity field without casting or checking.
        if (!(context instanceof MainActivity)) {
            throw new RuntimeException(context.toString() + " must be of MainActivity class");
        }
        activity = (MainActivity) context;
    }
}
