/*
 * Callback contract for app list updates and for named string or boolean property values.
 */
package app.conversion;

import applist.AppListUpdate;

/**
 * Defines how to handle events
 *
 */
public interface EventListener {

    void handleEvent(AppListUpdate event);

    void handleStringValue(String property, String value);

    void handleFlag(String property, boolean value);
}
