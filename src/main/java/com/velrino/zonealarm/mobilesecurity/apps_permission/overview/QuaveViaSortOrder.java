/*
 * Declares two sort orders, one named for alphabetical order and one for count.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

public enum QuaveViaSortOrder {
    SORT_BY_A_Z,
    SORT_BY_COUNT
}
