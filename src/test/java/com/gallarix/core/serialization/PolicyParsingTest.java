package com.gallarix.core.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallarix.core.model.policy.PolicyActionParam;
import com.gallarix.core.policy.enums.PolicyItemType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the policy's action parameters and item types with the library's own adapters. */
@RunWith(RobolectricTestRunner.class)
public class PolicyParsingTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PolicyActionParam.class, new PolicyActionParamAdapter())
            .registerTypeAdapter(PolicyItemType.class, new PolicyItemTypeAdapter())
            .create();

    @Test
    public void actionIsTheSingleKeyAndItsObjectHoldsTheParameters() {
        PolicyActionParam param = gson.fromJson(
                "{\"notify_user\":{\"title\":\"Risky app\",\"level\":\"high\"}}", PolicyActionParam.class);

        assertEquals("notify_user", param.getAction());
        assertEquals("Risky app", param.getParameterValue("title"));
        assertNull(param.getParameterValue("missing"));
    }

    @Test
    public void itemTypesUseTheirJsonNamesAndUnknownNamesDoNotFailTheParse() {
        assertEquals(PolicyItemType.NETWORK_CERTIFICATE, gson.fromJson("\"network_certificate\"", PolicyItemType.class));
        assertEquals(PolicyItemType.UNKNOWN, gson.fromJson("\"NETWORK_CERTIFICATE\"", PolicyItemType.class));
        assertEquals("\"binary\"", gson.toJson(PolicyItemType.BINARY, PolicyItemType.class));
    }
}
