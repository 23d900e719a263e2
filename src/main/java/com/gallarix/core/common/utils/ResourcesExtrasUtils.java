/*
 * Turns a RestError from registration into a localized message. getRegistrationError reads the
 * error's text code, getRegErrorById maps that code to a string resource, and the error's
 * parameters are then put into numbered placeholders. A code with no matching resource gives null,
 * and so does any exception along the way.
 */
package com.gallarix.core.common.utils;

import android.content.res.Resources;

import com.gallarix.core.R;
import com.gallarix.core.common.http.RestError;
import com.gallarix.core.common.logging.Logger;

// Maps registration error codes to localized error texts
public class ResourcesExtrasUtils {

    protected Resources mResources;

    public ResourcesExtrasUtils(Resources resources) {
        this.mResources = resources;
    }

    /**
     * Only codes 1 to 11, 13 to 15 and 18 to 20 have a text. Codes 12, 16, 17 and any other value
     * reach default and return null.
     */
    protected String getRegErrorById(int errId) {
        String errorString = null;

        switch (errId) {
            case 1:
                errorString = mResources.getString(R.string.RegError1);
                break;
            case 2:
                errorString = mResources.getString(R.string.RegError2);
                break;
            case 3:
                errorString = mResources.getString(R.string.RegError3);
                break;
            case 4:
                errorString = mResources.getString(R.string.RegError4);
                break;
            case 5:
                errorString = mResources.getString(R.string.RegError5);
                break;
            case 6:
                errorString = mResources.getString(R.string.RegError6);
                break;
            case 7:
                errorString = mResources.getString(R.string.RegError7);
                break;
            case 8:
                errorString = mResources.getString(R.string.RegError8);
                break;
            case 9:
                errorString = mResources.getString(R.string.RegError9);
                break;
            case 10:
                errorString = mResources.getString(R.string.RegError10);
                break;
            case 11:
                errorString = mResources.getString(R.string.RegError11);
                break;
            case 13:
                errorString = mResources.getString(R.string.RegError13);
                break;
            case 14:
                errorString = mResources.getString(R.string.RegError14);
                break;
            case 15:
                errorString = mResources.getString(R.string.RegError15);
                break;
            case 18:
                errorString = mResources.getString(R.string.RegError18);
                break;
            case 19:
                errorString = mResources.getString(R.string.RegError19);
                break;
            case 20:
                errorString = mResources.getString(R.string.RegError20);
                break;
            default:
                break;
        }

        // The result is logged even when it is null, so unmapped codes still appear in the log.
        Logger.log("For errorId:", errId, " text:", errorString);
        return errorString;
    }

    public String getRegistrationError(RestError restError) {

        String errorStr;

        try {
            // A null restError throws here, and the catch below turns that into a null result.
            errorStr = getRegErrorById(restError.getMessageTextCode());
            String[] params = restError.getParameters();

            // With no parameters, the text is returned unchanged, including null for an unmapped
            // code.
            if (null != params && params.length >0) {
                // replace indexed placeholders {i} in the error string with the parameters

                for (int i = 0; i < params.length; i++){
                    // For i = 0 the placeholder is "{0}". With text "Limit {0} reached" and params
                    // ["5"], the result is "Limit 5 reached", and every occurrence of the
                    // placeholder is replaced.
                    String formatedParameter = String.format("{%s}", i);
                    // A null errorStr from an unmapped code, or a null parameter, makes replace
                    // throw, and both cases end in the catch.
                    errorStr = errorStr.replace(formatedParameter, params[i]);
                }
            }

        } catch (Exception ex) {
            // Any failure drops the partly substituted text and returns null, the same as an
            // unmapped code.
            errorStr = null;
            Logger.log("Error in getting registration error", ex);
        }

        return errorStr;
    }

}
