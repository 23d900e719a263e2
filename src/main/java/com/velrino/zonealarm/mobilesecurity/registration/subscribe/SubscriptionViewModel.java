/*
 * Backs the subscription screen with a Play Billing client and publishes each outcome as a
 * SubscriptionViewState through LiveData. The constructor injects dependencies, then connects the
 * client; once connected, it queries owned subscriptions and keeps the first one's SKU in
 * purchaseToken. That value picks the monthly or yearly label and sends later purchases to the
 * change-subscription handler. New purchases return through onPurchasesUpdated, are acknowledged,
 * turned into a purchase record and activated through the license client. Restore and purchase
 * flows run inside handlers passed to startConnection.
 */
package com.velrino.zonealarm.mobilesecurity.registration.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import app.sdkconfig.AlarmScheduler;
import com.velrino.zonealarm.mobilesecurity.core.BillingUtilsKt;
import com.velrino.zonealarm.mobilesecurity.core.DeviceIdProvider;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing.ChangeSubscriptionHandler;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing.PurchaseSubscriptionHandler;
import com.velrino.zonealarm.mobilesecurity.registration.subscribe.billing.RestoreSubscriptionHandler;
import state.StateListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import gr.cosmote.mobilesecurity.R;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionViewModel extends AndroidViewModel implements PurchasesUpdatedListener
{
	public StateListener tracker;

	public SharedPreferences sharedPreferences;

	/**
	 * Injected client whose activateWithPurchase validates a purchase with the license server; it
	 * is also handed to the restore handler.
	 */
	public AlarmScheduler licenseRestClientUsage;

	private final BillingClient billingClient;
	private final MutableLiveData<SubscriptionViewState> viewState;
	/**
	 * Holds the value returned by getSubscriptionSku for the current subscription, not a Play
	 * purchase token; it is null until a query or purchase sets it.
	 */
	private String purchaseToken;

	public SubscriptionViewModel(Application application)
	{
		super(application);
		((ZaApplication) application).getZaComponent().inject(this);

		// Injection has already run at this point, so the tracker and license client are set
		// before this client can deliver callbacks. The library requires enablePendingPurchases,
		// and setListener routes purchase results to onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(application)
									 .enablePendingPurchases()
									 .setListener(this)
									 .build();

		connectBillingClient();
		viewState = new MutableLiveData<>();
	}

	public LiveData<SubscriptionViewState> getViewState()
	{
		return viewState;
	}

	public StateListener getTracker()
	{
		return tracker;
	}

///////////////////////////////////    PrivateFunctions    ///////////////////////////////////

	private void connectBillingClient()
	{
		// Connects asynchronously; on successful setup the owned subscriptions are queried, setup
		// errors go to a handler that ignores them, and a disconnect is only logged.
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				BillingUtilsKt.handleBillingResult(billingResult,
												   NoOpErrorHandler.INSTANCE,
												   () -> {
													   queryPurchases();
													   return Unit.INSTANCE;
												   });
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				AppLogger.info("Billing client disconnected on getSubscriptionDetailsFromPlay");
			}
		});
	}

	private void queryPurchases()
	{
		// The "subs" type restricts the query to subscription purchases; a failed query is logged
		// by PlayFetchErrorHandler.
		billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener()
		{
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
			{
				BillingUtilsKt.handleBillingResult(billingResult,
												   PlayFetchErrorHandler.INSTANCE,
												   () -> {
													   // Only the first returned purchase is read; its SKU
													   // is stored before the waiting state is built, so
													   // that state already carries the monthly or yearly
													   // label.
													   setPurchaseToken(BillingUtilsKt.getSubscriptionSku(CollectionsKt.first(purchases)));
													   viewState.postValue(buildWaitingForPurchaseState());
													   return Unit.INSTANCE;
												   });
			}
		});
	}

	private void onPurchaseFail(int errorMsg)
	{
		this.viewState.postValue(new SubscriptionViewState.PerformPurchaseError(errorMsg));
	}

	private void postRestorePurchaseFailed(int errorMsg, boolean didPassedGooglePlayRestorePurchaseCheck)
	{
		this.viewState.postValue(new SubscriptionViewState.RestorePurchaseError(errorMsg,
																				didPassedGooglePlayRestorePurchaseCheck));
	}

	private void postPurchaseSuccess()
	{
		this.viewState.postValue(SubscriptionViewState.PurchaseSuccess.INSTANCE);
	}

	private void verifyLicense(com.velrino.zonealarm.mobilesecurity.checkresult.Purchase purchase)
	{
		// onProgress is handled as the failure outcome and its value is ignored: it posts the
		// validation error and calls onAvailabilityChanged(false) on the tracker. onComplete posts
		// SubscriptionSuccess.
		licenseRestClientUsage.activateWithPurchase(false, purchase, new ProgressListener()
		{
			@Override
			public void onProgress(int progress)
			{
				AppLogger.info("Settings - onActivityResult - onFail");
				postPerformPurchaseError();
				getTracker().onAvailabilityChanged(false);
			}

			@Override
			public void onComplete()
			{
				AppLogger.info("Settings - onActivityResult - On success !!!");
				postSubscriptionSuccess();
			}
		});
	}

	private void processPurchaseDetails(JsonObject jsonObject, List<Purchase> purchases)
	{
		// Builds the record sent for license activation from the parsed purchase JSON, the
		// signature of the first purchase in the list and this device's id.
		com.velrino.zonealarm.mobilesecurity.checkresult.Purchase purchase =
				new com.velrino.zonealarm.mobilesecurity.checkresult.Purchase(jsonObject,
																				  purchases.get(0).getSignature(),
																				  DeviceIdProvider.getDeviceId(getApplication()));

		// A record that reports failure stops here with the validation error, so the license
		// server is not called for it.
		if (purchase.isFailed())
		{
			AppLogger.warn("Failed to subscribe - failed to retrieve info from Google Play");
			postPerformPurchaseError();
		}
		else
		{
			verifyLicense(purchase);
		}
	}

	// Acknowledges the purchase with Google Play and only then validates it with the license server
	private void acknowledgePurchase(Purchase purchase, JsonObject jsonObject, List<Purchase> purchases)
	{
		AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
																	.setPurchaseToken(purchase.getPurchaseToken())
																	.build();
		// The SKU is stored before acknowledgement, so even if acknowledgement fails, a later
		// launchPurchaseFlow takes the change-subscription branch.
		this.purchaseToken = BillingUtilsKt.getSubscriptionSku(purchase);
		billingClient.acknowledgePurchase(params, billingResult -> {
			// Only an OK acknowledgement continues to license activation; any other response posts
			// the validation error.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
			{
				processPurchaseDetails(jsonObject, purchases);
			}
			else
			{
				AppLogger.warn("Purchase was not acknowledged - " + billingResult);
				viewState.postValue(new SubscriptionViewState.PerformPurchaseError(R.string.problem_validating_purchase));
			}
		});
	}

	private void logSku(JsonObject jsonObject)
	{
		try
		{
			// A missing productId makes get return null and getAsString throw; the catch keeps a
			// logging failure from aborting purchase handling.
			AppLogger.info("onPurchase - onActivityResult - SKU: " + jsonObject.get("productId").getAsString());
		}
		catch (Exception e)
		{
			AppLogger.error("Couldn't log SKU - " + e.getMessage());
		}
	}

///////////////////////////////////    PublicApi    ///////////////////////////////////

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
	{
		// Anything other than an OK result with a list, such as a cancelled purchase, reports
		// false to the tracker and posts the general subscription error.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
		{
			try
			{
				// Only the first purchase in the list is processed; an empty list throws here,
				// which the catch below handles by posting the validation error, as it does for
				// malformed JSON.
				Purchase purchase = purchases.get(0);
				String originalJson = purchase.getOriginalJson();

				tracker.onItemChanged(1, true);

				JsonObject jsonObject = new JsonParser().parse(originalJson).getAsJsonObject();

				logSku(jsonObject);

				AppLogger.debug("purchaseData: " + originalJson);
				AppLogger.debug("signature: " + purchases.get(0).getSignature());

				// An already acknowledged purchase skips acknowledgement and license activation,
				// and no new state is posted for it.
				if (!purchase.isAcknowledged())
				{
					acknowledgePurchase(purchase, jsonObject, purchases);
				}
			}
			catch (Exception e)
			{
				AppLogger.error("Settings - onActivityResult - Failed to process data, " + e.getMessage(), e);
				postPerformPurchaseError();
			}
		}
		else
		{
			AppLogger.info("1 - Probably error/ user canceled");
			tracker.onItemChanged(1, false);
			viewState.postValue(new SubscriptionViewState.PerformPurchaseError(R.string.subscription_general_error));
		}
	}

	public void onArgsReceived(SubscriptionFragmentArgs args)
	{
		// Flags are checked in priority order: activation code or temporary registration wins over
		// restore. For example, restore and activation code both true gives
		// ActivationCodeNavigation, and all false gives the waiting state. Because setValue is
		// used, this must run on the main thread.
		if (args.getEnterActivationCode() || args.getTempRegistration())
		{
			this.viewState.setValue(SubscriptionViewState.ActivationCodeNavigation.INSTANCE);
		}
		else if (args.getRestorePurchases())
		{
			this.viewState.setValue(SubscriptionViewState.RestorePurchase.INSTANCE);
		}
		else
		{
			this.viewState.setValue(buildWaitingForPurchaseState());
		}
	}

	private SubscriptionViewState.WaitingForPurchase buildWaitingForPurchaseState()
	{
		// Maps the stored SKU to a label resource: the monthly SKU gives monthly_subscription, the
		// yearly one gives yearly_subscription, and null or any other value gives a null label.
		Integer subscriptionString;
		if ("mobilesecurity_renew_1m_1907".equals(this.purchaseToken))
		{
			subscriptionString = R.string.monthly_subscription;
		}
		else if ("mobilesecurity_renew_1y_1907".equals(this.purchaseToken))
		{
			subscriptionString = R.string.yearly_subscription;
		}
		else
		{
			subscriptionString = null;
		}

		return new SubscriptionViewState.WaitingForPurchase(subscriptionString);
	}

	public void launchPurchaseFlow(String sku, Activity activity)
	{
		// With a known current SKU, the change-subscription handler receives it as the
		// subscription to replace; otherwise a new purchase is made. Each handler is the listener
		// of this startConnection call, and its error callback unboxes the message id into
		// onPurchaseFail.
		if (this.purchaseToken != null)
			billingClient.startConnection(new ChangeSubscriptionHandler(activity,
																		billingClient,
																		sku,
																		this.purchaseToken,
																		errorMsg -> {
																			onPurchaseFail(((Number) errorMsg).intValue());
																			return Unit.INSTANCE;
																		}));

		else
			billingClient.startConnection(new PurchaseSubscriptionHandler(activity,
																		  billingClient,
																		  sku,
																		  errorMsg -> {
																			  onPurchaseFail(((Number) errorMsg).intValue());
																			  return Unit.INSTANCE;
																		  }));
	}

	public void restorePurchases()
	{
		AppLogger.info("Restore purchase tapped");

		BillingClient clientNew = this.billingClient;
		Application application = getApplication();
		StateListener tracker = this.tracker;
		AlarmScheduler licenseRestClient = this.licenseRestClientUsage;
		BillingClient client = this.billingClient;
		// A successful restore posts PurchaseSuccess, whereas a verified new purchase posts
		// SubscriptionSuccess; the failure callback below unboxes the message id and Google Play
		// check flag into a RestorePurchaseError.
		Function0<Unit> postSuccess = () -> {
			postPurchaseSuccess();
			return Unit.INSTANCE;
		};
		Function2<Object, Object, Unit> handler = (errorMsg, didPassedGooglePlayRestorePurchaseCheck) -> {
			postRestorePurchaseFailed(((Number) errorMsg).intValue(), (Boolean) didPassedGooglePlayRestorePurchaseCheck);
			return Unit.INSTANCE;
		};

		clientNew.startConnection(new RestoreSubscriptionHandler(application,
																 tracker,
																 licenseRestClient,
																 client,
																 postSuccess,
																 handler));
	}

	public void postSubscriptionSuccess()
	{
		this.viewState.postValue(SubscriptionViewState.SubscriptionSuccess.INSTANCE);
	}

	public void postIdleState()
	{
		this.viewState.postValue(SubscriptionViewState.IdleState.INSTANCE);
	}

	public void postWaitingForPurchase()
	{
		this.viewState.postValue(buildWaitingForPurchaseState());
	}

	/**
	 * One fixed message covers purchase-validation failures: unparseable purchase data, a failed
	 * purchase record and failed license activation.
	 */
	public void postPerformPurchaseError()
	{
		this.viewState.postValue(new SubscriptionViewState.PerformPurchaseError(R.string.problem_validating_purchase));
	}

	/**
	 * Changes both the label in the waiting state and which handler launchPurchaseFlow uses.
	 */
	public void setPurchaseToken(String token)
	{
		this.purchaseToken = token;
	}
}
