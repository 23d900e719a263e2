/*
 * Converts PolicyMitigationDetails to and from JSON strings with Gson, adding a second parsing
 * step that rebuilds app metadata as its subclass.
 */
package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyMitigationDetailsConverter {

    /**
     * Null input returns null. Gson first parses the whole string with metadata as the base type;
     * if that type is "app", the raw "metadata" object is pulled out with org.json and parsed
     * again as PolicyAppDetailsMetadata, so appName, packageName, appId and path are kept.
     */
    public static PolicyMitigationDetails toPolicyMitigationDetails(String details) {
        PolicyMitigationDetails response = null;
        if (details != null) {
            Gson gson = new Gson();
            response = gson.fromJson(details, PolicyMitigationDetails.class);
            PolicyDetailsMetadata metadata = response.getMetadata();
            if (metadata != null && PolicyDetailsMetadata.APP.equals(metadata.getType())) {
                try {
                    String metadataJsonStr = new JSONObject(details)
                            .optJSONObject("metadata").toString();
                    response.setMetadata(gson.fromJson(metadataJsonStr, PolicyAppDetailsMetadata.class));
                } catch (JSONException e) {
                    // On a parse error the base metadata from the first pass stays in place and
                    // the error is only logged.
                    SdkLogger.errorWithCause("Failed to convert PolicyMitigationDetails", e);
                }
            }
        }
        return response;
    }


    public static String toString(PolicyMitigationDetails policyMitigationDetails) {
        if (policyMitigationDetails == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.toJson(policyMitigationDetails, PolicyMitigationDetails.class);
    }

}
