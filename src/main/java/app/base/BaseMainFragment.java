package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

/**
 * Base for fragments hosted only by MainActivity; mainActivity is set in onAttach.
 */
public abstract class BaseMainFragment extends Fragment {
    protected MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host context throws, so mainActivity is never null once onAttach has returned.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must be of MainActivity class");
    }
}
