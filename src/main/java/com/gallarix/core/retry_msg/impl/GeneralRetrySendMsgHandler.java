/*
 * Sends one queued retry message over HTTP and reports whether it went out. The stored target is
 * expanded into a full gateway URL, the '$'-joined header string is split, and the request uses
 * the message's stored method name, payload and retry count.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.types.ReportType;

public class GeneralRetrySendMsgHandler implements RetrySendMsgHandler {

    /**
     * Both fields are set by the factory after construction and must be present before handleMsg
     * runs.
     */
    RetryingHttpClient simpleAjaxUtils;

    VPNSettingsProvider vpnSettingsProvider;

    public GeneralRetrySendMsgHandler() {
        super();
    }

    @Override
    public boolean handleMsg(RetryMsg msg) throws ServerNoResponseException {
        boolean handledSuccessfully = false;
        try {
            String url = vpnSettingsProvider.formatGwUrl(msg.targetUrl);

            String[] headers = msg.headers != null ? msg.headers.split("\\$") : null;
            simpleAjaxUtils.getStream(url, RetryingHttpClient.HttpMethod2.valueOf(msg.requestType), msg.payload, headers, msg.getRetryCount(), ReportType.NONE, true, true);

            handledSuccessfully = true;
        } catch (ServerNoResponseException e) {
            SdkLogger.warning2("Server is down. stop sending some messages to server.");
            throw e;
        } catch (Exception e) {
            SdkLogger.errorWithCause("Got the following error when retry sending message to server", e);
        }
        return handledSuccessfully;
    }
}
