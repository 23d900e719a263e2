package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;

/**
 * Base for fragments hosted only by MainActivity; mainActivity is set in H0.
 */
public abstract class BaseMainFragment extends Fragment {
    protected MainActivity mainActivity;

    @Override
    public View O0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.O0(inflater, container, savedInstanceState);
    }

    @Override
    public void H0(Context context) {
        super.H0(context);
        // Any other host context throws, so mainActivity is never null once H0 has returned.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must be of MainActivity class");
    }
}
