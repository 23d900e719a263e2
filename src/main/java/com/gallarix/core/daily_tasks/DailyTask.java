/*
 * Contract for named tasks; execute returns a flag and may throw IOException.
 */
package com.gallarix.core.daily_tasks;

import androidx.annotation.Keep;

import java.io.IOException;

@Keep
public interface DailyTask {

    boolean execute() throws IOException;

    String getName();
}
