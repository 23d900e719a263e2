/*
 * Lists three filter options, and MissingUsagePermission stores one as its previous option.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

public enum QuaveViaFilter {
    ALL,
    NOT_EMPTY,
    HIGHLIGHTS_YEARLY
}
