/*
 * Parses a store purchase JSON object into a few string fields plus the device id, and toJson
 * writes them back out together with fixed values. A parse failure sets failed instead of
 * throwing, so isFailed tells callers whether the getters and toJson hold parsed values.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

public class Purchase {
    private String purchaseTime;
    private String purchaseToken;
    private String deviceId;
    private String packageName;

    private String productId;
    private boolean failed;

    public Purchase(JsonObject purchaseDetails, String signature, String androidId) {
        // A missing key makes get return null, so the next call throws. A value of the wrong type
        // throws inside getAs. Either case lands in the catch below, and the fields not yet
        // assigned stay null.
        try {
            this.packageName = purchaseDetails.get("packageName").getAsString();
            this.productId = purchaseDetails.get("productId").getAsString();
            // purchaseTime is read as a long and kept as its decimal string, so 1500000000000
            // becomes "1500000000000".
            this.purchaseTime = String.valueOf(purchaseDetails.get("purchaseTime").getAsLong());
            this.purchaseToken = purchaseDetails.get("purchaseToken").getAsString();
            this.deviceId = androidId;
            this.failed = false;
        }
        catch (Exception e) {
            this.failed = true;
            AppLogger.error("Purchase failed");
            FirebaseCrashlytics.getInstance().recordException(new Exception("Purchase failed", e));
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isFailed() {
        return failed;
    }

    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceID", deviceId);
        // The product id is sent under the key sku.
        jsonObject.addProperty("sku", productId);
        jsonObject.addProperty("purchaseTime", purchaseTime);
        jsonObject.addProperty("purchaseToken",purchaseToken);
        jsonObject.addProperty("developerPayload", "developerPayload");
        jsonObject.addProperty("type", "subs");
        jsonObject.addProperty("storeID", "GOOGLE_PLAY");
        jsonObject.addProperty("apiVersion", "3");
        jsonObject.addProperty("packageName", packageName);
        return jsonObject;
    }
}
