/*
 * Lets a type expose the Play services Status that describes its outcome.
 */
package app.apiexceptions;

import com.google.android.gms.common.api.Status;

public interface HasApiStatus {
    Status getStatus();
}
