package com.velrino.zonealarm.mobilesecurity.core;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i_2;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import m.n_2;
import m.o.h_2;
import m.t.b.a;
import m.t.b.l_2;
import m.t.c.j_2;

public final class BillingUtilsKt {
   public static final String getFirstSku(i_2 purchase) {
      j_2.c(purchase, "$this$purchaseSku");
      ArrayList<String> skus = purchase.d();
      j_2.b(skus, "this.skus");
      Object firstSku = h_2.p(skus);
      j_2.b(firstSku, "this.skus.first()");
      return (String)firstSku;
   }

   /**
    * Response code 0 runs onSuccess. Every other code runs onFail with a string resource id, and
    * the mapped codes get their own message.
    */
   public static final void handleBillingResult(g_2 billingResult, l_2<? super Integer, n_2> onFail, a<n_2> onSuccess) {
      j_2.c(billingResult, "billingResult");
      j_2.c(onFail, "onFail");
      j_2.c(onSuccess, "onSuccess");
      switch(billingResult.b()) {
      case 0:
         onSuccess.a();
         break;
      case 1:
         // onFail receives 0 here rather than a string resource, so it must handle 0 without
         // looking it up.
         onFail.h(0);
         break;
      case 2:
         onFail.h(R.string.subscription_check_internet);
         break;
      case 3:
         onFail.h(R.string.subscription_play_store_check);
         break;
      case 7:
         onFail.h(R.string.subscription_previously_purchased);
         break;
      // Any code not listed above, including negative ones, falls through to the general error
      // message.
      default:
         onFail.h(R.string.subscription_general_error);
      }

   }
}
