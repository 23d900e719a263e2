/*
 * Sends threat-factor requests for device hashes and decodes the replies. clientSideInvoke
 * replaces the base flow: it sends only the input's hash list as a JSON array through sendRequest,
 * which posts to the v2/threat-factor path and reports the request time. It then decodes the reply
 * as a list of details wrapped in an Output, so the output class given to the base constructor
 * plays no part on this path. The two-argument sync call goes through a separate utility method
 * and decodes a single details object.
 */
package com.gallarix.sdk.server.api;

import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.server.apis.IClientApiMethodUtil;
import com.gallarix.core.server.apis.IThreatFactorsServerApiMethod;
import com.gallarix.core.shared.apis.ThreatFactorApi;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.sdk.gson.GsonConfigurator;

import java.lang.reflect.Type;
import java.util.List;

public class ThreatFactorsApiMethod extends ApiMethod<ThreatFactorApi.Input, ThreatFactorApi.Output>
        implements IThreatFactorsServerApiMethod {

    private IClientApiMethodUtil clientApiMethodUtil;
    private ITrackerUtils trackerUtils;

    ThreatFactorsApiMethod(IClientApiMethodUtil clientApiMethodUtil, ITrackerUtils trackerUtils, GsonConfigurator sdkContext) {
        super(ThreatFactorApi.Output.class, sdkContext);

        this.clientApiMethodUtil = clientApiMethodUtil;
        this.trackerUtils = trackerUtils;
    }

    @Override
    public String sendRequest(String body) {
        // The start mark is taken in nanoseconds before the request, so the reported time includes
        // the whole invokeRequest call.
        long t = System.nanoTime();
        String result = clientApiMethodUtil.invokeRequest(body, "v2/threat-factor", false, RetryingHttpClient.RequestMethod.Post);
        trackerUtils.reportTimeEvent(ITrackerUtils.CoreFirebaseAnalyticsKeys.Get_Threat_Factors_Request_Time.getKey(), t);
        return result;
    }

    @Override
    public ThreatFactorApi.Output clientSideInvoke(ThreatFactorApi.Input input, String serverVersion) {
        List<String> deviceHashes = input.getDeviceHashes();
        String jsonResult = sendRequest(sdkContext.toJson(deviceHashes));
        // The anonymous subclass keeps the generic element type that erasure would otherwise drop,
        // so Gson builds AppThreatFactorsDetails objects rather than untyped maps.
        Type listType = new TypeToken<List<AppThreatFactorsDetails>>() {
        }.getType();
        List<AppThreatFactorsDetails> result = sdkContext.fromJsonWithType(jsonResult, listType);
        return new ThreatFactorApi.Output(result);
    }

    @Override
    public AppThreatFactorsDetails invokeSyncThreatFactorsRequest(String requestBody, String protocolVersion) {
        String jresponse = clientApiMethodUtil.invokeSyncThreatFactorsRequest(requestBody, protocolVersion);
        // A null response is only logged here and is still passed on to fromJson.
        if (jresponse != null) {
            SdkLogger.verbose2("SyncThreatFactors response: ", jresponse);
        } else {
            SdkLogger.warning2("SyncThreatFactors response is null");
        }
        return sdkContext.fromJson(jresponse, AppThreatFactorsDetails.class);
    }

    @Override
    public AppThreatFactorsDetails invokeSyncThreatFactorsRequest(String requestBody) {
        return null;
    }
}
