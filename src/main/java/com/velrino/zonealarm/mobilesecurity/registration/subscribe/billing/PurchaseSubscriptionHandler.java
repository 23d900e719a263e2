/*
 * Buys one subscription SKU through Google Play Billing. When billing setup finishes,
 * launchSkuDetailsQuery asks for the details of sku. The response comes back to
 * onSkuDetailsResponse on this same object, and launchPurchaseFlow opens the purchase screen for
 * the first returned entry. Each step is passed to handleBillingResult, together with onFail, as
 * the continuation of the previous result. A null or empty details list sends the general error
 * string id to onFail.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.BillingUtilsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Acts as both the connection listener and the details listener, so one instance carries the whole
 * purchase from setup to launch.
 */
public final class PurchaseSubscriptionHandler implements BillingClientStateListener, SkuDetailsResponseListener {
    private final Activity activity;
    private final BillingClient billingClient;
    private final String sku;
    /**
     * Receives a string resource id for the error message.
     */
    private final Function1<Integer, Unit> onFail;

    @Override
    public void onBillingServiceDisconnected() {
        // Disconnection is only logged and does not call onFail.
        AppLogger.warn("Billing service disconnected on PurchaseSubscriptionHandler");
    }

    /**
     * Uses only the first details entry, since the query asked for a single SKU. A null list and
     * an empty list both go to onFail with the general error instead of launching.
     */
    private final void launchPurchaseFlow(List<SkuDetails> skuDetails) {
        if (skuDetails != null && !skuDetails.isEmpty()) {
            BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
            billingFlowParamsBuilder.setSkuDetails(skuDetails.get(0));
            BillingFlowParams params = billingFlowParamsBuilder.build();
            Intrinsics.checkExpressionValueIsNotNull(params, "BillingFlowParams.newBui…\n                .build()");
            // The launch result is kept in a local variable; this method does not report the
            // purchase outcome.
            BillingResult launchResult = this.billingClient.launchBillingFlow(this.activity, params);
            Intrinsics.checkExpressionValueIsNotNull(launchResult, "billingClient.launchBill\u2026activity, purchaseParams)");
        } else {
            this.onFail.invoke(gr.cosmote.mobilesecurity.R.string.subscription_general_error);
        }
    }

    /**
     * Queries one subscription SKU; results are delivered to onSkuDetailsResponse because this is
     * passed as the listener.
     */
    private final void launchSkuDetailsQuery() {
        List<String> skuList = CollectionsKt.listOf(new String[]{this.sku});
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        Intrinsics.checkExpressionValueIsNotNull(skuDetailsParamsBuilder, "SkuDetailsParams.newBuilder()");
        skuDetailsParamsBuilder.setSkusList(skuList);
        skuDetailsParamsBuilder.setType("subs");
        this.billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        // A no-argument function bound to the handler passed in, whose call runs
        // launchSkuDetailsQuery; getName, getOwner and getSignature describe that target for
        // Kotlin reflection.
        final class LaunchSkuDetailsQueryReference extends FunctionReference implements Function0 {
            @Override
            public Object invoke() {
                this.invokeQuery();
                return Unit.INSTANCE;
            }

            public final void invokeQuery() {
                PurchaseSubscriptionHandler.launchSkuDetailsQuery2((PurchaseSubscriptionHandler) this.receiver);
            }

            LaunchSkuDetailsQueryReference(PurchaseSubscriptionHandler handler) {
                super(0, handler);
            }

            @Override
            public final String getName() {
                return "launchSkuDetailsQuery";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(PurchaseSubscriptionHandler.class);
            }

            @Override
            public final String getSignature() {
                return "launchSkuDetailsQuery()V";
            }
        }
        Function0 query = new LaunchSkuDetailsQueryReference(this);
        // The setup result, onFail and the query step go to handleBillingResult.
        BillingUtilsKt.handleBillingResult(result, this.onFail, query);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        // Continuation that hands the received details to launchPurchaseFlow through
        // handleSkuDetails.
        final class PurchaseFlowLauncher extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.invokePurchaseFlow();
                return Unit.INSTANCE;
            }

            public final void invokePurchaseFlow() {
                PurchaseSubscriptionHandler.handleSkuDetails(PurchaseSubscriptionHandler.this, skuDetails);
            }

            PurchaseFlowLauncher() {
                super(0);
            }
        }
        Function0 launcher = new PurchaseFlowLauncher();
        // skuDetails may be null here; launchPurchaseFlow handles a null or empty list itself.
        BillingUtilsKt.handleBillingResult(billingResult, this.onFail, launcher);
    }

    /**
     * Rejects null arguments with Kotlin's parameter checks before storing them.
     */
    public PurchaseSubscriptionHandler(Activity activity, BillingClient billingClient, String sku, Function1<? super Integer, Unit> onFail) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(billingClient, "billingClient");
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        this.activity = activity;
        this.billingClient = billingClient;
        this.sku = sku;
        this.onFail = (Function1<Integer, Unit>) onFail;
    }

    /**
     * Static bridges let the nested function classes call the private methods.
     */
    public static final void handleSkuDetails(PurchaseSubscriptionHandler handler, List skuDetails) {
        handler.launchPurchaseFlow(skuDetails);
    }

    public static final void launchSkuDetailsQuery2(PurchaseSubscriptionHandler handler) {
        handler.launchSkuDetailsQuery();
    }
}
