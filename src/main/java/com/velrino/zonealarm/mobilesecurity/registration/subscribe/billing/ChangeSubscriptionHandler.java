/*
 * Changes an owned subscription to a different one through Google Play Billing, as a chain of
 * asynchronous callbacks on one handler object. After billing setup finishes, it queries the
 * details of newSku, then the owned subscription purchases, picks the purchase whose first SKU
 * equals oldSku, and launches a billing flow that replaces that purchase by its token. At each
 * stage the BillingResult, onFail and the next stage are handed to handleBillingResult. Errors
 * reach the caller as a string resource id passed to onFail. The public static accessors at the
 * end let the nested callback classes reach private members.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.BillingUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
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
 * Serves as both the setup listener and the SKU details listener; queryNewSkuDetails passes this
 * as the listener, so the same instance receives the details of its own query.
 */
public final class ChangeSubscriptionHandler implements BillingClientStateListener, SkuDetailsResponseListener {
    private final Activity activity;
    private final BillingClient billingClient;
    private final String newSku;
    private final String oldSku;
    /**
     * Receives a string resource id describing the error to show.
     */
    private final Function1<Integer, Unit> onFail;

    public ChangeSubscriptionHandler(Activity activity, BillingClient billingClient, String newSku, String oldSku, Function1<? super Integer, Unit> onFail) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(billingClient, "billingClient");
        Intrinsics.checkParameterIsNotNull(newSku, "newSku");
        Intrinsics.checkParameterIsNotNull(oldSku, "oldSku");
        Intrinsics.checkParameterIsNotNull(onFail, "onFail");
        this.activity = activity;
        this.billingClient = billingClient;
        this.newSku = newSku;
        this.oldSku = oldSku;
        this.onFail = (Function1<Integer, Unit>) onFail;
    }

    /**
     * Runs once the newSku details have arrived. A null or empty list means no details came back
     * for newSku, so onFail gets the general error and no purchase query is issued. Otherwise the
     * owned subscriptions are queried and matched against oldSku.
     */
    private final void queryOldPurchase(List<SkuDetails> skuDetails) {
        if (skuDetails == null || skuDetails.isEmpty()) {
            this.onFail.invoke(gr.cosmote.mobilesecurity.R.string.subscription_general_error);
        } else {
            this.billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                @Override
                public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
                    Intrinsics.checkParameterIsNotNull(purchases, "purchases");
                    ChangeSubscriptionHandler handler = ChangeSubscriptionHandler.this;
                    // The details query asked for newSku alone, so the first entry is taken as its
                    // details.
                    SkuDetails newSkuDetails = CollectionsKt.first(skuDetails);
                    Iterator<Purchase> skuIterator = purchases.iterator();

                    // Find the purchase whose first SKU is the old SKU
                    Object next;
                    ArrayList<String> skus;
                    // Linear search that stops at the first purchase whose first SKU equals
                    // oldSku; next stays null when the iterator runs out without a match.
                    while (true) {
                        if (!skuIterator.hasNext()) {
                            next = null;
                            break;
                        }

                        next = skuIterator.next();
                        skus = ((Purchase) next).getSkus();
                        Intrinsics.checkExpressionValueIsNotNull(skus, "it.skus");
                        // first() throws NoSuchElementException if a purchase has an empty SKU
                        // list, so the search needs every owned purchase to carry at least one
                        // SKU.
                        if (CollectionsKt.first(skus).equals(ChangeSubscriptionHandler.getOldSku(handler))) {
                            break;
                        }
                    }
                    // If no owned purchase matches oldSku, this throws a NullPointerException
                    // rather than calling onFail, so oldSku must name a subscription the user
                    // currently owns.
                    if (next == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    String token = ((Purchase) next).getPurchaseToken();
                    Intrinsics.checkExpressionValueIsNotNull(token, "purchases.find { it.skus…oldSku) }!!.purchaseToken");
                    // The result checked before launching is the one from the purchases query, not
                    // the earlier details query.
                    ChangeSubscriptionHandler.startChange(handler, billingResult, newSkuDetails, token);
                }
            });
        }
    }

    /**
     * Builds a subscription update flow for the given details and the old purchase token, but only
     * as the continuation handed to handleBillingResult together with onFail.
     */
    private final void launchChangeFlow(BillingResult billingResult, SkuDetails skuDetails, String purchaseToken) {
        final class ChangeFlowLauncher extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.launchFlow();
                return Unit.INSTANCE;
            }

            public final void launchFlow() {
                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                BillingFlowParams.SubscriptionUpdateParams.Builder updateParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
                // The token ties this flow to the owned subscription being replaced.
                updateParamsBuilder.setOldSkuPurchaseToken(purchaseToken);
                // Proration mode controls how remaining time on the old subscription is handled;
                // it is given here as the raw int 1.
                updateParamsBuilder.setReplaceSkusProrationMode(1);
                flowParamsBuilder.setSubscriptionUpdateParams(updateParamsBuilder.build());
                flowParamsBuilder.setSkuDetails(skuDetails);
                BillingFlowParams params = flowParamsBuilder.build();
                Intrinsics.checkExpressionValueIsNotNull(params, "BillingFlowParams.newBui…\n                .build()");
                // Opens the Play purchase screen on the stored activity; its returned
                // BillingResult is not used here.
                ChangeSubscriptionHandler.getBillingClient(ChangeSubscriptionHandler.this).launchBillingFlow(ChangeSubscriptionHandler.getActivity(ChangeSubscriptionHandler.this), params);
            }

            ChangeFlowLauncher() {
                super(0);
            }
        }
        BillingUtilsKt.handleBillingResult(billingResult, this.onFail, new ChangeFlowLauncher());
    }

    /**
     * Asks for details of newSku alone as a subscription SKU; the answer arrives in
     * onSkuDetailsResponse on this object.
     */
    private final void queryNewSkuDetails() {
        List<String> skuList = CollectionsKt.listOf(new String[]{this.newSku});
        SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder();
        skuBuilder.setSkusList(skuList);
        skuBuilder.setType("subs");
        SkuDetailsParams params = skuBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(params, "SkuDetailsParams.newBuil…UBS)\n            .build()");
        this.billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        // A no-argument function bound to the handler passed in, whose call runs
        // queryNewSkuDetails; getName, getOwner and getSignature describe that target for Kotlin
        // reflection.
        final class QueryNewSkuDetailsReference extends FunctionReference implements Function0 {
            @Override
            public Object invoke() {
                this.invokeQuery();
                return Unit.INSTANCE;
            }

            public final void invokeQuery() {
                ChangeSubscriptionHandler.queryNewSkuDetails2((ChangeSubscriptionHandler) this.receiver);
            }

            QueryNewSkuDetailsReference(ChangeSubscriptionHandler handler) {
                super(0, handler);
            }

            @Override
            public final String getName() {
                return "queryNewSkuDetails";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(ChangeSubscriptionHandler.class);
            }

            @Override
            public final String getSignature() {
                return "queryNewSkuDetails()V";
            }
        }
        // The details query is handed to handleBillingResult as the next step after setup,
        // together with onFail.
        BillingUtilsKt.handleBillingResult(result, this.onFail, new QueryNewSkuDetailsReference(this));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection is only logged; onFail is not invoked from here.
        AppLogger.warn("Billing service disconnected on ChangeSubscriptionHandler");
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
        Intrinsics.checkParameterIsNotNull(billingResult, "billingResult");
        final class SkuDetailsHandler extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.applyPurchases();
                return Unit.INSTANCE;
            }

            public final void applyPurchases() {
                ChangeSubscriptionHandler.handleSkuDetails(ChangeSubscriptionHandler.this, skuDetails);
            }

            SkuDetailsHandler() {
                super(0);
            }
        }
        // Passes the details result and the step that continues with queryOldPurchase to
        // handleBillingResult.
        BillingUtilsKt.handleBillingResult(billingResult, this.onFail, new SkuDetailsHandler());
    }

    /**
     * Static accessors give the nested callback classes access to private fields and methods.
     */
    public static final Activity getActivity(ChangeSubscriptionHandler handler) {
        return handler.activity;
    }

    public static final BillingClient getBillingClient(ChangeSubscriptionHandler handler) {
        return handler.billingClient;
    }

    public static final String getOldSku(ChangeSubscriptionHandler handler) {
        return handler.oldSku;
    }

    public static final void handleSkuDetails(ChangeSubscriptionHandler handler, List skuDetails) {
        handler.queryOldPurchase(skuDetails);
    }

    /**
     * Forwards to launchChangeFlow from the purchases callback.
     */
    public static final void startChange(ChangeSubscriptionHandler handler, BillingResult billingResult, SkuDetails skuDetails, String purchaseToken) {
        handler.launchChangeFlow(billingResult, skuDetails, purchaseToken);
    }

    public static final void queryNewSkuDetails2(ChangeSubscriptionHandler handler) {
        handler.queryNewSkuDetails();
    }
}
