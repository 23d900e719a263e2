/*
 * Base for one server call: clientSideInvoke turns a typed input into JSON, passes it to the
 * subclass's sendRequest, and parses the reply string into the output class fixed at construction.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.sdk.gson.GsonConfigurator;

public abstract class ApiMethod<IN extends VersionedObject, OUT extends VersionedObject> {

    protected GsonConfigurator sdkContext;

    private final Class<OUT> outputClass;

    public ApiMethod(Class<OUT> outputClass, GsonConfigurator sdkContext) {
        this.outputClass = outputClass;
        this.sdkContext = sdkContext;
    }

    public abstract String sendRequest(String json);

    public OUT clientSideInvoke(IN input, String serverVersion) {
        SdkLogger.verbose2("Entered clientSideInvoke with input: [ ", input, " ] server version: [ ", serverVersion, " ] ");
        // The input is serialized by its runtime class rather than by IN, and serverVersion is
        // only logged.
        return parseOutput(sendRequest(sdkContext.toJsonWithType(input, input.getClass())));
    }

    protected OUT parseOutput(String jsonOutput) {
        return sdkContext.fromJson(jsonOutput, outputClass);
    }
}
