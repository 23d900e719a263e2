/*
 * Contract for handling one RetryMsg, returning a boolean and possibly throwing
 * ServerDownException or ServerNoResponseException.
 */
package com.gallarix.core.retry;

import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.RetryMsg;

/**
 * Retry Msg Handler Interface
 */
public interface RetrySendMsgHandler {

    boolean handleMsg(RetryMsg retryMsg) throws ServerDownException, ServerNoResponseException;
}
