/*
 * Shows the scan of a single URL. The URL arrives in the navigation arguments and is handed to the
 * view model to start scanning. Each view state the view model publishes goes from the LiveData
 * observer through dispatchState to renderState, which shows a spinner, a verdict or an error. The
 * view model is built lazily through the provider objects wired in the constructor, which share
 * one store owner: this fragment. The open-link button hands the view model's URL to a browser
 * chooser and finishes the activity.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavArgsLazy;

import at.grabner.circleprogress.CircleProgressView;

import app.browser.BrowserUtils;
import app.databinding.ScanResultBinding;
import gr.cosmote.mobilesecurity.R;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Collection;

public final class LinkScanningFragment extends Fragment {
    /**
     * Reads ScanRequestBuilder from the fragment arguments on first access; getArgs throws
     * IllegalStateException through FragmentArgumentsProvider if the fragment has no arguments.
     */
    private final NavArgsLazy args = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ScanRequestBuilder.class), new FragmentArgumentsProvider(this));
    /**
     * Set once in the constructor; the view model itself is created on the first getViewModel
     * call, which onCreateView makes.
     */
    private final Lazy viewModelDelegate;
    /**
     * Assigned in onCreateView; any read through getBinding before then throws.
     */
    public ScanResultBinding binding;

    /**
     * Lets the observer's function reach the private renderState.
     */
    public static final void dispatchState(LinkScanningFragment fragment, LinkScanningViewState state) {
        fragment.renderState(state);
    }

    private final ScanRequestBuilder getArgs() {
        return (ScanRequestBuilder) args.getValue();
    }

    private final LinkScanningViewModel getViewModel() {
        return (LinkScanningViewModel) viewModelDelegate.getValue();
    }

    /**
     * A state that is none of the three known subclasses is logged but changes nothing on screen.
     */
    private final void renderState(LinkScanningViewState state) {
        Logger.infoMessage("rendering state: " + state);
        if (state instanceof LinkScanningViewState.ScanningState) {
            showScanningState();
        } else if (state instanceof LinkScanningViewState.ResultState) {
            showResult(((LinkScanningViewState.ResultState) state).getInfo());
        } else if (state instanceof LinkScanningViewState.ErrorState) {
            showErrorState(((LinkScanningViewState.ErrorState) state).isConnected());
        }
    }

    private final void showScanningState() {
        // Spinner first, then the scanning text in the neutral colour with a blinking animation;
        // details and recommendation stay hidden until a result arrives.
        setProgressVisible(true);
        setScanText(R.string.link_scanning_scanning_link, R.color.main_screen_text_color, true);
        ScanResultBinding viewBinding = getBinding();
        viewBinding.detailsContainer.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while scanning.
        viewBinding.openLinkButton.setVisibility(View.INVISIBLE);
        viewBinding.scanText.setText(getString(R.string.link_scanning_scanning_link));
        viewBinding.recommendedActionText.setVisibility(View.GONE);
    }

    /**
     * Either spins and shows the ring, or hides it and stops spinning; the view is returned,
     * though no caller here uses it.
     */
    private final CircleProgressView setProgressVisible(boolean visible) {
        CircleProgressView progressView = getBinding().circleProgress;
        if (visible) {
            progressView.spin();
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.INVISIBLE);
            progressView.stopSpinning();
        }
        Intrinsics.checkNotNullExpressionValue(progressView, "binding.progressBar.appl…pinning()\n        }\n    }");
        return progressView;
    }

    /**
     * text and color are resource ids resolved against the fragment's context, so this must run
     * while the fragment is attached; requireContext throws otherwise.
     */
    private final TextView setScanText(int text, int color, boolean animate) {
        TextView scanText = getBinding().scanText;
        scanText.setText(text);
        scanText.setTextColor(ContextCompat.getColor(requireContext(), color));
        if (animate) {
            // Fades the text from alpha 0 to 1 over 500 ms after a 20 ms offset, then back again,
            // without end, giving a blink that lasts until clearAnimation.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            scanText.startAnimation(anim);
        } else {
            // A later non-animated call stops any blink left from the scanning state.
            scanText.clearAnimation();
        }
        Intrinsics.checkNotNullExpressionValue(scanText, "binding.scanText.apply {…imation()\n        }\n    }");
        return scanText;
    }

    /**
     * Maps the result's risk level to a headline, colour, ring drawable, icon, recommended action
     * and open-button visibility, then applies them. Level 1 gets the threat colour, red-edged
     * ring and X icon. Level 2 gets the risk colour, yellow-edged ring and warning icon. Any other
     * level gets the green safe styling. For example, level 2 shows the threats headline in the
     * risk colour and hides the open button.
     */
    private final void showResult(LinkScanningResult scanResult) {
        int archivedTextStringId;
        int recommendedActionStringId;
        int circleColor;
        int circleBg;
        int statusIconRes;
        int openLinkVisibility;
        switch (scanResult.getRiskLevel()) {
            case 1:
                archivedTextStringId = R.string.link_scanning_text_threats;
                circleColor = R.color.threat;
                circleBg = R.drawable.circle_background_with_red_edge;
                statusIconRes = R.drawable.x;
                recommendedActionStringId = R.string.link_scanning_recommended_action_restricted_unsafe;
                openLinkVisibility = View.GONE;
                break;
            case 2:
                archivedTextStringId = R.string.link_scanning_text_threats;
                circleColor = R.color.risk;
                circleBg = R.drawable.circle_background_with_yellow_edge;
                statusIconRes = R.drawable.warning_icon;
                recommendedActionStringId = R.string.link_scanning_recommended_action_restricted_unsafe;
                openLinkVisibility = View.GONE;
                break;
            default:
                // Only a safe link that is not restricted gets the open button
                if (!(RestrictedState.ALLOWED == scanResult.getRestrictedState())) {
                    // Any state other than ALLOWED, including null, lands here: same green
                    // styling, but a different recommendation and no open button.
                    archivedTextStringId = R.string.link_scanning_text_safe;
                    openLinkVisibility = View.GONE;
                    circleColor = R.color.safe;
                    circleBg = R.drawable.circle_background_with_green_edge;
                    statusIconRes = R.drawable.v;
                    recommendedActionStringId = R.string.link_scanning_recommended_action_restricted_safe;
                    break;
                } else {
                    archivedTextStringId = R.string.link_scanning_text_safe;
                    openLinkVisibility = View.VISIBLE;
                    circleColor = R.color.safe;
                    circleBg = R.drawable.circle_background_with_green_edge;
                    statusIconRes = R.drawable.v;
                    recommendedActionStringId = R.string.link_scanning_recommended_action_safe_link;
                    break;
                }
        }
        // Stops the spinner before the verdict text replaces the blinking scanning text.
        setProgressVisible(false);
        setScanText(archivedTextStringId, circleColor, false);
        ScanResultBinding viewBinding = getBinding();
        // The verdict colour is resolved from its resource id to a colour value before it becomes
        // the ripple's filter.
        setRippleColor(viewBinding, ContextCompat.getColor(requireContext(), circleColor));
        viewBinding.circleBackground.setImageResource(circleBg);
        viewBinding.statusIcon.setImageResource(statusIconRes);
        viewBinding.statusIcon.setVisibility(View.VISIBLE);
        viewBinding.circleBackground.setImageResource(circleBg);
        viewBinding.detailsContainer.setVisibility(View.VISIBLE);
        viewBinding.recommendedActionText.setVisibility(View.VISIBLE);
        viewBinding.recommendedActionText.setText(recommendedActionStringId);
        // Categories are optional; when the list is null, the categories text keeps whatever it
        // showed before.
        if (scanResult.getReputationInfo().getCategories() != null) {
            TextView textView = viewBinding.categoriesText;
            Iterable<Category> categories = (Iterable) scanResult.getReputationInfo().getCategories();
            Collection<String> categoryNames = new ArrayList<>();
            // Categories with a null name are skipped; the rest are joined one per line, and a
            // limit of -1 means no truncation, so the "..." marker never appears.
            for (Category category : categories) {
                String name = category.getName();
                if (name != null) {
                    categoryNames.add(name);
                }
            }
            textView.setText(CollectionsKt.joinToString(categoryNames, "\n", "", "", -1, "...", (Function1) null));
        }
        // Visibility chosen by the risk-level switch above; only the safe, ALLOWED case shows the
        // button.
        viewBinding.openLinkButton.setVisibility(openLinkVisibility);
    }

    /**
     * The ripple view takes its colour only from its rb_color attribute, so the verdict colour is
     * laid over its layer: the circles keep their shape and fading and take the colour.
     */
    private static void setRippleColor(ScanResultBinding viewBinding, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        viewBinding.ripple.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Every error uses the threat styling; isConnected only chooses between the scanning-error and
     * the connectivity-required texts. Details and the open button are removed with GONE.
     */
    private final void showErrorState(boolean isConnected) {
        setProgressVisible(false);
        ScanResultBinding viewBinding = getBinding();
        viewBinding.detailsContainer.setVisibility(View.GONE);
        viewBinding.openLinkButton.setVisibility(View.GONE);
        viewBinding.recommendedActionText.setVisibility(View.VISIBLE);
        if (isConnected) {
            setScanText(R.string.link_scanning_scanning_error, R.color.threat, false);
            viewBinding.recommendedActionText.setText(R.string.link_scanning_recommended_action_scanning_error);
        } else {
            setScanText(R.string.link_scanning_connectivity_required_error, R.color.threat, false);
            viewBinding.recommendedActionText.setText(R.string.link_scanning_recommended_action_connectivity_error);
        }
        setRippleColor(viewBinding, ContextCompat.getColor(requireContext(), R.color.threat));
        viewBinding.circleBackground.setImageResource(R.drawable.circle_background_with_red_edge);
        viewBinding.statusIcon.setImageResource(R.drawable.x);
        viewBinding.statusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.verboseMessage("Link scanning fragment created");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.link_scanning_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layo…agment, container, false)");
        setBinding((ScanResultBinding) inflate);
        LiveData<LinkScanningViewState> viewState = getViewModel().getViewState();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Bridges each LiveData value to dispatchState; checkNotNullExpressionValue makes a null
        // state throw instead of reaching renderState.
        final class RenderStateFunction extends Lambda implements Function1 {
            RenderStateFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                // Returns Unit because a Function1 must produce a value.
                invoke((LinkScanningViewState) o);
                return Unit.INSTANCE;
            }

            public final void invoke(LinkScanningViewState state) {
                LinkScanningFragment fragment = LinkScanningFragment.this;
                Intrinsics.checkNotNullExpressionValue(state, "it");
                LinkScanningFragment.dispatchState(fragment, state);
            }
        }
        RenderStateFunction renderFunction = new RenderStateFunction();
        Function1 onChanged = renderFunction;
        Observer observer = new FunctionObserver(onChanged);
        viewState.observe(viewLifecycleOwner, observer);
        // The same argument URL feeds both the binding's resultMessage variable and startScanning.
        String requestedUrl = getArgs().getUrl();
        getBinding().setResultMessage(requestedUrl);
        // Each onCreateView call, including one for a recreated view, starts a scan.
        getViewModel().startScanning(requestedUrl);
        getBinding().openLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onOpenLinkClick(LinkScanningFragment.this, view);
            }
        });
        View root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    private static final void onOpenLinkClick(LinkScanningFragment linkScanningFragment, View view) {
        Intrinsics.checkNotNullParameter(linkScanningFragment, "this$0");
        linkScanningFragment.openLink();
    }

    /**
     * Opens the view model's URL, not the argument, in a chooser titled with the button's text,
     * then finishes the host activity, which closes this screen with it.
     */
    private final void openLink() {
        FragmentActivity activity = requireActivity();
        BrowserUtils browserUtils = BrowserUtils.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(activity, "it");
        // Logs the default browser package before the chooser opens.
        Logger.infoMessage("opening url with [" + browserUtils.getDefaultBrowserPackage(activity) + "]");
        String chooserTitle = activity.getString(R.string.link_scanning_open_link_button_text);
        Intrinsics.checkNotNullExpressionValue(chooserTitle, "it.getString(R.string.li…ng_open_link_button_text)");
        browserUtils.openUrlChooser(activity, getViewModel().getUrl(), chooserTitle, LinkScanningReceiverActivity.class);
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ripple runs only between onResume and onPause.
        getBinding().ripple.startRippleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        getBinding().ripple.stopRippleAnimation();
    }

    /**
     * Throws UninitializedPropertyAccessException while the binding is unset; the return null
     * after it is never reached.
     */
    public final ScanResultBinding getBinding() {
        ScanResultBinding scanResultBinding = this.binding;
        if (scanResultBinding != null) {
            return scanResultBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(ScanResultBinding scanResultBinding) {
        Intrinsics.checkNotNullParameter(scanResultBinding, "<set-?>");
        this.binding = scanResultBinding;
    }

    /**
     * Wires the lazy view model: the fragment is the store owner, and one owner Lazy feeds the
     * store, extras and factory providers. No extras producer is given, so the extras come from
     * the fragment's defaults.
     */
    public LinkScanningFragment() {
        LinkScanningFragment fragment = this;
        Function0 extrasProducer = null;
        FragmentProvider fragmentProvider = new FragmentProvider(fragment);
        // LazyThreadSafetyMode.NONE takes no lock, so this Lazy must be read from one thread only.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(LinkScanningViewModel.class), new ViewModelStoreProvider(owner), new CreationExtrasProvider(extrasProducer, owner), new FactoryProvider(fragment, owner));
    }
}
