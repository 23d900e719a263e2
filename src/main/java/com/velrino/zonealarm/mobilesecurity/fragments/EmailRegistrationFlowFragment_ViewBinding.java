/*
 * Wires the fragment's view fields and its button click to the inflated layout, and clears them
 * again. The constructor looks up each view by id with ButterKnife's required lookups, which throw
 * if an id is missing or the view has the wrong type. The sign-in button gets a debouncing
 * listener that forwards to onNextClicked, and the button is kept so unbind can detach it. unbind
 * nulls every view field and the listener, and a second call throws because target is already
 * null.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import gr.cosmote.mobilesecurity.R;

/**
 * One instance serves one fragment and view, and its fields are valid only between construction
 * and unbind.
 */
public class EmailRegistrationFlowFragment_ViewBinding implements Unbinder {
    private EmailRegistrationFlowFragment target;

    private View viewSignInButton;

    public EmailRegistrationFlowFragment_ViewBinding(final EmailRegistrationFlowFragment target, View source) {
        this.target = target;

        View view;
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
        target.emailWrapper = Utils.findRequiredViewAsType(source, R.id.emailWrapper, "field 'emailWrapper'", TextInputLayout.class);
        target.passwordWrapper = Utils.findRequiredViewAsType(source, R.id.passwordWrapper, "field 'passwordWrapper'", TextInputLayout.class);
        target.registrationProgressBar = Utils.findRequiredViewAsType(source, R.id.registrationProgressBar, "field 'registrationProgressBar'", ContentLoadingProgressBar.class);
        // Looked up as a plain View first, because the same view is both cast into the field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.signInButton, "field 'signInButton' and method 'onNextClicked'");
        target.signInButton = Utils.castView(view, R.id.signInButton, "field 'signInButton'", Button.class);
        viewSignInButton = view;
        // ButterKnife's debouncing listener drops clicks that come straight after one already
        // handled, so a fast double tap calls onNextClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNextClicked(clickedView);
            }
        });
        target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcomeTextView, "field 'welcomeTextView'", TextView.class);
        target.layoutWrapper = Utils.findRequiredView(source, R.id.layoutWrapper, "field 'layoutWrapper'");
        target.topImageView = Utils.findRequiredViewAsType(source, R.id.topImageView, "field 'topImageView'", ImageView.class);
    }

    /**
     * Must be called at most once per binding. Setting target to null first makes a repeat call
     * fail fast instead of clearing the fields twice.
     */
    @Override
    public void unbind() {
        EmailRegistrationFlowFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.emailEditText = null;
        target.passwordEditText = null;
        target.emailWrapper = null;
        target.passwordWrapper = null;
        target.registrationProgressBar = null;
        target.signInButton = null;
        target.welcomeTextView = null;
        target.layoutWrapper = null;
        target.topImageView = null;

        // Removing the listener stops the button from holding a reference back to the fragment
        // once the views are released.
        this.viewSignInButton.setOnClickListener(null);
        this.viewSignInButton = null;
    }
}
