package app.gson;

import com.google.gson.g_2;
import com.gallarix.core.gson.GsonHelper;
import policy.PolicyGroupSpec;
import serialization.SummaryAdapter;

/**
 * Pairs PolicyGroupSpec with SummaryAdapter on the builder, then hands that builder to the base
 * configuration.
 */
public final class GsonSetup extends GsonHelper {

    @Override
    protected g_2 configureGson(g_2 builder) {
        builder.d(PolicyGroupSpec.class, new SummaryAdapter());

        return super.configureGson(builder);
    }

}
