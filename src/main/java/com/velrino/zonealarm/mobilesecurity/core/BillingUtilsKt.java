/*
 * Helpers for Google Play Billing results. One returns the first SKU of a purchase. The other
 * turns a BillingResult's response code into a call to either a success callback or a failure
 * callback that carries a string resource id for the message.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BillingUtilsKt {
   /**
    * Only the first SKU is returned, and CollectionsKt.first throws NoSuchElementException when
    * the purchase lists none.
    */
   public static final String getSubscriptionSku(Purchase purchase) {
      Intrinsics.checkNotNullParameter(purchase, "$this$purchaseSku");
      ArrayList<String> skus = purchase.getSkus();
      Intrinsics.checkNotNullExpressionValue(skus, "this.skus");
      Object firstSku = CollectionsKt.first(skus);
      Intrinsics.checkNotNullExpressionValue(firstSku, "this.skus.first()");
      return (String)firstSku;
   }

   public static final void handleBillingResult(BillingResult billingResult, Function1<? super Integer, Unit> onFail, Function0<Unit> onSuccess) {
      Intrinsics.checkNotNullParameter(billingResult, "billingResult");
      Intrinsics.checkNotNullParameter(onFail, "onFail");
      Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
      // Code 0, the library's OK, is the only code that reaches onSuccess. Code 1 passes 0 instead
      // of a resource id, so callers must treat 0 as no message. Codes not listed get the general
      // error.
      switch(billingResult.getResponseCode()) {
      case 0:
         onSuccess.invoke();
         break;
      case 1:
         onFail.invoke(0);
         break;
      case 2:
         onFail.invoke(R.string.subscription_check_internet);
         break;
      case 3:
         onFail.invoke(R.string.subscription_play_store_check);
         break;
      case 7:
         onFail.invoke(R.string.subscription_previously_purchased);
         break;
      default:
         onFail.invoke(R.string.subscription_general_error);
      }

   }
}
