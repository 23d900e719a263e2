package com.gallarix.core.clearjobs;

/*****
 * Any logic whose data needs to be cleared by the scheduled clear job should implement this interface.
 *
 */
public interface DataClearer {

    /***
     * Clears the data held by this component.
     */
    void clearData();
}
