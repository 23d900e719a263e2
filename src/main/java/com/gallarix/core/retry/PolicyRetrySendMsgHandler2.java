/*
 * Retry send handler that adds a boolean-returning downloadPolicy operation.
 */
package com.gallarix.core.retry;

public interface PolicyRetrySendMsgHandler2 extends RetrySendMsgHandler{

    boolean downloadPolicy();
}
