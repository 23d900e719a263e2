/*
 * Creates the IJobHandler registered under a handler name.
 */
package com.gallarix.core.common.jobs;

public interface IJobHandlerFactory {

    IJobHandler createJobHandler(String jobHandlerName);

}
