/*
 * Reports per-API connection results as a checked exception whose message is built each time it is
 * read from the stored map.
 */
package app.apiexceptions;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;

public class AvailabilityException extends Exception {
    private final ArrayMap<ApiKey<?>, ConnectionResult> connectionResults;

    public AvailabilityException(ArrayMap<ApiKey<?>, ConnectionResult> connectionResults) {
        // The map reference is kept as given, so later changes to it show up in getMessage.
        this.connectionResults = connectionResults;

    }

    @Override
    public String getMessage() {
        ArrayList<String> messages = new ArrayList<>();
        // Stays true only if every result fails; an empty map leaves it true, so the message reads
        // "None of the queried APIs are available. " with nothing after.
        boolean noneAvailable = true;

        ApiKey<?> apiKey;
        // The update clause runs after each body pass, so every key adds one "key: result" entry,
        // in the map's key order, joined later with "; ".
        for(Iterator<ApiKey<?>> iterator = this.connectionResults.keySet().iterator();
            iterator.hasNext();
            messages.add(apiKey.zaa() + ": " + String.valueOf(this.connectionResults.get(apiKey)))) {
            apiKey = iterator.next();
            // Throws if a key maps to null; one successful result among two turns the prefix into
            // "Some of the queried APIs are unavailable."
            ConnectionResult result = Preconditions.checkNotNull(this.connectionResults.get(apiKey));
            noneAvailable &= !result.isSuccess();
        }

        StringBuilder builder = new StringBuilder();
        if (noneAvailable) {
            builder.append("None of the queried APIs are available. ");
        } else {
            builder.append("Some of the queried APIs are unavailable. ");
        }

        builder.append(TextUtils.join("; ", messages));
        return  builder.toString();
    }
}
