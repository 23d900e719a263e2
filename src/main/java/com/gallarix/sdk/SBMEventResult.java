package com.gallarix.sdk;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * Serializable result handed to authorization callbacks; type is one of the EventType constants.
 */
public final class SBMEventResult implements Serializable {

    /**
     * Value indicating SDK authorization SUCCESS.
     */
    public static final int AUTHORIZATION_SUCCESS_EVENT_TYPE = 0;


    /**
     * Value indicating SDK authorization FAILURE.
     */
    public static final int AUTHORIZATION_FAILURE_EVENT_TYPE = 1;

    /**
     * Value indicating some of the required SDK permissions are denied (missing)
     * and the requested functionality is unavailable
     */
    public static final int MISSING_PERMISSIONS_EVENT_TYPE = 2;

    /**
     * Possible types of this event result.
     */
    @IntDef({AUTHORIZATION_SUCCESS_EVENT_TYPE,
            AUTHORIZATION_FAILURE_EVENT_TYPE,
            MISSING_PERMISSIONS_EVENT_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {
    }

    private final int type;
    private final String message;
    private String[] extra;

    /**
     * Package-private, so results are created only inside the SDK package.
     */
    SBMEventResult(@EventType int type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Text representation of an event type, used by {@link #toString()}.
     */
    private static String typeName(@EventType int eventType) {
        switch (eventType) {
            case AUTHORIZATION_SUCCESS_EVENT_TYPE:
                return "AUTHORIZATION_SUCCESS";
            case AUTHORIZATION_FAILURE_EVENT_TYPE:
                return "AUTHORIZATION_FAILURE";
            case MISSING_PERMISSIONS_EVENT_TYPE:
                return "MISSING_PERMISSIONS_EVENT_TYPE";
            default:
                // Out-of-range values are described rather than thrown, so toString() never fails
                // on a bad type.
                return "Invalid type: " + eventType;
        }
    }

    public String[] getExtra() {
        // Returns the stored array itself, not a copy, so callers see and can change the same
        // contents.
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public int getType(){
        return type;
    }

    @Override
    public String toString() {


        return "SBMEventResult{" +
                "Type=" + typeName(type) +
                ", Message='" + message + '\'' +
                ", Extra=" + Arrays.toString(extra) +
                '}';
    }
}
