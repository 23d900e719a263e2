/*
 * Wraps a Gson instance that is set up with the project's Date, enum and policy-item adapters, and
 * exposes JSON conversion through it. The constructor passes a fresh builder to registerAdapters
 * and keeps the Gson it creates. Every conversion method then delegates to that single instance.
 */
package com.gallarix.core.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.config.json.DateAdapter;
import com.gallarix.core.model.policy.PolicyActionParam;
import com.gallarix.core.model.policy.PolicyMitigationItem;
import com.gallarix.core.policy.enums.PolicyItemType;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.policy.enums.ThreatAction;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonConverter {

    /**
     * Assigned once in the constructor and used by every conversion method.
     */
    private Gson gson;


    public GsonConverter() {
        final GsonBuilder builder = new GsonBuilder();
        registerAdapters(builder);
        gson = builder.create();
    }

    /**
     * Runs from the constructor before gson exists, so a subclass override changes which adapters
     * every converter built from it uses. Returns the same builder to allow chaining.
     */
    protected GsonBuilder registerAdapters(GsonBuilder builder) {
        return builder.registerTypeAdapter(
                Date.class, new DateAdapter())

                // register enums adapters
                .registerTypeAdapter(ThreatAction.class, new ThreatActionAdapter())
                .registerTypeAdapter(RiskLevel.class, new RiskLevelAdapter())
                .registerTypeAdapter(PolicyItemType.class, new PolicyItemTypeAdapter())

                // register policy item adapters
                .registerTypeAdapter(PolicyActionParam.class, new PolicyActionParamAdapter())
                .registerTypeAdapter(PolicyMitigationItem.class, new PolicyMitigationItemAdapter());
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Takes an explicit Type, so generic values such as lists keep their element type, which the
     * Class-based overloads cannot express.
     */
    public String toJsonWithType(Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    public <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    /**
     * Type-based counterpart of fromJson, used for generic targets built with a TypeToken.
     */
    public <T> T fromJsonWithType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Parses JSON into an AndroidAppsWrapper using the same adapters as the other methods.
     */
    public AndroidAppsWrapper parseAppsWrapper(String json) {
        return gson.fromJson(json, AndroidAppsWrapper.class);
    }
}
