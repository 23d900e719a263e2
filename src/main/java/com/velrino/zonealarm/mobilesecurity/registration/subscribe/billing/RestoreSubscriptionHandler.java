/*
 * Restores owned subscription purchases from Google Play and activates a license with them. Setup
 * completion triggers a query of owned subscriptions. That response goes to handleBillingResult
 * with a failure reporter and a continuation that calls restorePurchases. Each purchase's JSON and
 * signature are turned into a checkresult Purchase tagged with the device id, then passed to
 * activateWithPurchase, whose listener ends in onSuccess or onFail. onFail takes a string resource
 * id and a boolean, which is false for failures detected here and true when the activation
 * listener reports progress.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import app.sdkconfig.AlarmScheduler;
import com.velrino.zonealarm.mobilesecurity.core.BillingUtilsKt;
import com.velrino.zonealarm.mobilesecurity.core.DeviceIdProvider;
import state.StateListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Serves as both the setup listener and the purchases listener, so the query started in
 * onBillingSetupFinished returns to this same object.
 */
public final class RestoreSubscriptionHandler implements BillingClientStateListener, PurchasesResponseListener {
    private final Context context;
    private final StateListener tracker;
    private final AlarmScheduler licenseRestClientUsage;
    private final BillingClient billingClient;
    private final Function0<Unit> onSuccess;
    /**
     * Takes an error string resource id and a boolean flag; see the calls below for which value
     * each path passes.
     */
    private final Function2<Integer, Boolean, Unit> onFail;

    @Override
    public void onBillingServiceDisconnected() {
        AppLogger.warn("Billing service disconnected");
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(purchases, "purchases");
        // Adapts the one-argument error callback that handleBillingResult expects to the
        // two-argument onFail, always passing false.
        final class FailureReporter extends Lambda implements Function1 {
            public final void reportFailure(int errorResId) {
                RestoreSubscriptionHandler.getOnFail(RestoreSubscriptionHandler.this).invoke(errorResId, false);
            }

            @Override
            public Object invoke(Object value) {
                this.reportFailure(((Number) value).intValue());
                return Unit.INSTANCE;
            }

            FailureReporter() {
                super(1);
            }
        }
        // Continuation that forwards the received purchases to restorePurchases.
        final class RestoredPurchasesHandler extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.invokeHandle();
                return Unit.INSTANCE;
            }

            public final void invokeHandle() {
                RestoreSubscriptionHandler.handleRestoredPurchases(RestoreSubscriptionHandler.this, purchases);
            }

            RestoredPurchasesHandler() {
                super(0);
            }
        }

        Function1 failureReporter = new FailureReporter();
        Function0 restoredPurchasesHandler = new RestoredPurchasesHandler();
        // Both the reporter and the continuation go to handleBillingResult.
        BillingUtilsKt.handleBillingResult(result, failureReporter, restoredPurchasesHandler);
    }

    /**
     * Parses the purchase's original JSON with Gson. getAsJsonObject throws IllegalStateException
     * if the JSON is not an object. The parsed object, the signature and the device id from
     * DeviceIdProvider form the result.
     */
    private final com.velrino.zonealarm.mobilesecurity.checkresult.Purchase toPurchaseInfo(Purchase purchase) {
        JsonParser startParser = new JsonParser();
        String purchaseData = purchase.getOriginalJson();
        Intrinsics.checkExpressionValueIsNotNull(purchaseData, "purchase.originalJson");
        JsonElement parsedPurchaseData = startParser.parse(purchaseData);
        Intrinsics.checkExpressionValueIsNotNull(parsedPurchaseData, "parser.parse(purchaseData)");
        JsonObject info = parsedPurchaseData.getAsJsonObject();
        String signature = purchase.getSignature();
        Intrinsics.checkExpressionValueIsNotNull(signature, "purchase.signature");
        this.logPurchaseData(purchase, purchaseData, signature);
        return new com.velrino.zonealarm.mobilesecurity.checkresult.Purchase(info, signature, DeviceIdProvider.getDeviceId(this.context));
    }

    /**
     * Writes the SKUs, raw purchase JSON and signature at verbose level.
     */
    private final void logPurchaseData(Purchase purchase, String purchaseData, String signature) {
        ArrayList<String> skus = purchase.getSkus();
        Intrinsics.checkExpressionValueIsNotNull(skus, "purchase.skus");
        AppLogger.verbose("SKU: " + skus);
        AppLogger.verbose("purchaseData: " + purchaseData);
        AppLogger.verbose("signature: " + signature);
    }

    /**
     * An empty list ends with onFail set to the no-purchases message and false. Otherwise every
     * purchase is converted and handled in turn.
     */
    private final void restorePurchases(List<? extends Purchase> purchases) {
        if (purchases.isEmpty()) {
            AppLogger.info("Nothing to restore");
            this.onFail.invoke(gr.cosmote.mobilesecurity.R.string.subscription_no_purchases_found, false);
        } else {
            int index = 0;
            final Iterator<? extends Purchase> iterator = purchases.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                // index++ wraps to a negative value after Integer.MAX_VALUE items, and
                // throwIndexOverflow then throws.
                int i = index++;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                Purchase it = (Purchase) item;
                com.velrino.zonealarm.mobilesecurity.checkresult.Purchase purchase = toPurchaseInfo(it);
                // A failed conversion calls onFail and the loop moves on to the next purchase. One
                // restore can therefore call onFail several times, or call both onFail and
                // onSuccess.
                if (purchase.isFailed()) {
                    AppLogger.warn("Failed to restore purchases - failed to retrieve info from Google Play");
                    this.onFail.invoke(gr.cosmote.mobilesecurity.R.string.subscription_general_error, false);
                } else {
                    // Tracked once, for the first restored purchase
                    if (i == 0) {
                        // Only index 0 reaches this call, and only when that purchase did not
                        // fail; if purchase 0 fails, nothing is tracked even when later purchases
                        // succeed.
                        this.tracker.onItemChanged(2, true);
                    }
                    // Each non-failed purchase starts its own activation, so two valid purchases
                    // can produce two onSuccess calls.
                    verifyRestoredPurchase(purchase);
                }
            }
        }
    }

    /**
     * Asks licenseRestClientUsage to activate with the purchase, passing true as the first
     * argument. The listener maps onProgress to onFail and onComplete to onSuccess.
     */
    private final void verifyRestoredPurchase(com.velrino.zonealarm.mobilesecurity.checkresult.Purchase purchase) {
        this.licenseRestClientUsage.activateWithPurchase(true, purchase, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                AppLogger.info("onFail :((((");
                // This is the only path here that passes true as onFail's second argument.
                RestoreSubscriptionHandler.getOnFail(RestoreSubscriptionHandler.this).invoke(gr.cosmote.mobilesecurity.R.string.subscription_no_purchases_found, true);
            }

            @Override
            public void onComplete() {
                AppLogger.info("On success !!!");
                RestoreSubscriptionHandler.getOnSuccess(RestoreSubscriptionHandler.this).invoke();
            }
        });
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        // The setup result is not passed to handleBillingResult; the subscription purchase query
        // is issued whatever the result is.
        this.billingClient.queryPurchasesAsync("subs", this);
    }

    /**
     * Rejects null arguments before storing them; the restore does not start until the billing
     * setup callback fires.
     */
    public RestoreSubscriptionHandler(Context context, StateListener tracker, AlarmScheduler licenseRestClientUsage, BillingClient billingClient, Function0<Unit> onSuccess, Function2<? super Integer, ? super Boolean, Unit> onFail) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(tracker, "tracker");
        Intrinsics.checkParameterIsNotNull(licenseRestClientUsage, "licenseRestClientUsage");
        Intrinsics.checkParameterIsNotNull(billingClient, "billingClient");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        this.context = context;
        this.tracker = tracker;
        this.licenseRestClientUsage = licenseRestClientUsage;
        this.billingClient = billingClient;
        this.onSuccess = onSuccess;
        this.onFail = (Function2<Integer, Boolean, Unit>) onFail;
    }

    /**
     * Static accessors let the nested callbacks reach the private callbacks and restorePurchases.
     */
    public static final Function2 getOnFail(RestoreSubscriptionHandler handler) {
        return handler.onFail;
    }

    public static final Function0 getOnSuccess(RestoreSubscriptionHandler handler) {
        return handler.onSuccess;
    }

    public static final void handleRestoredPurchases(RestoreSubscriptionHandler handler, List purchases) {
        handler.restorePurchases(purchases);
    }
}
