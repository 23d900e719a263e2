/*
 * Shows the activation-code screen and renders ActivationViewModel states. Idle wires the submit
 * button and Loading shows a progress bar. Error hides the bar and may show a message dialog.
 * Success or AlreadyActivated shows a thank-you dialog and then opens the main activity. The view
 * model is created in onCreateView so that it exists before onViewCreated starts observing it. The
 * fragment must be hosted by ActivationActivity for that final navigation to work.
 */
package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.binding.ActivationBindingBase;
import com.velrino.zonealarm.mobilesecurity.core.UiHelper;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import gr.cosmote.mobilesecurity.R;

/**
 * A fragment for activating with an activation code.
 *
 */
public final class ActivationCodeFragment
    extends Fragment {

    private static final String TAG = ActivationCodeFragment.class.getSimpleName();
    private ActivationBindingBase binding;
    private ActivationViewModel activationViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activation_code_fragment, container, false);
        ActivationViewModelFactory viewModelFactory = new ActivationViewModelFactory(
                requireActivity().getApplication());
        // Scoped to this fragment, so the same view model and its latest state are reused while
        // the fragment lives.
        activationViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ActivationViewModel.class);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view's lifecycle stops updates once the view is destroyed, so binding
        // is not touched afterwards.
        activationViewModel.getState().observe(getViewLifecycleOwner(), (state) -> handleState(state));
    }

    private void handleState(ActivationState state) {
        // Singleton states are matched by equals against their INSTANCE; Error is matched by type,
        // because each carries its own message id.
        if (state.equals(ActivationState.Idle.INSTANCE)) {
            bindSubmitButton();
        }
        else if (state.equals(ActivationState.Loading.INSTANCE)) {
            showProgress();
        }
        else if (state instanceof ActivationState.Error) {
            int stringId = ((ActivationState.Error)state).getErrorMsgId();
            showError(stringId);
        }
        else if (state.equals(ActivationState.Success.INSTANCE) ||
                 state.equals(ActivationState.AlreadyActivated.INSTANCE)) {
            navigateBack();
        }
    }

    private void navigateBack() {
        // The dialog is shown in the activity's scope, not the fragment's.
        UiHelper.showThankYouDialog(requireActivity(),
                () -> ((ActivationActivity) requireActivity()).openMainActivity());
    }

    /**
     * The code is read at click time, and the listener stays attached after an Error, so the user
     * can submit again.
     */
    private void bindSubmitButton() {
        binding.activateButton.setOnClickListener(
                v -> activationViewModel.submitActivationCode(
                        binding.activationCodeEditText.getText().toString(),
                        requireContext()
                )
        );
    }

    private void showProgress() {
        binding.activationCodeProgressBar.setVisibility(View.VISIBLE);
        binding.activationCodeProgressBar.show();
    }

    private void showError(final int errorMsgId) {
        AppLogger.info(TAG + " - error on activating with activation code");
        binding.activationCodeProgressBar.hide();

        // An id of 0 only hides the progress bar, with no dialog.
        if (errorMsgId != 0) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.subscribe)
                    .setMessage(errorMsgId)
                    .setNeutralButton(R.string.ok, DismissListener.INSTANCE)
                    .show();
        }
    }
}
