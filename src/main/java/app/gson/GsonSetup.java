/*
 * Registers a SummaryAdapter for PolicyGroupSpec on the Gson builder, then hands the builder to
 * the parent configuration and returns its result.
 */
package app.gson;

import com.google.gson.GsonBuilder;
import com.gallarix.core.gson.GsonHelper;
import model.PolicyGroupSpec;
import serialization.SummaryAdapter;

public final class GsonSetup extends GsonHelper {

    @Override
    protected GsonBuilder configureGson(GsonBuilder builder) {
        builder.registerTypeAdapter(PolicyGroupSpec.class, new SummaryAdapter());

        return super.configureGson(builder);
    }

}
