/*
 * Contract for handlers that process a batch of EventMsg entries, returning a boolean and possibly
 * throwing server exceptions.
 */
package com.gallarix.core.retry;

import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.EventMsg;

import java.util.List;

public interface EventMsgHandler {

    boolean handleMsgs(List<EventMsg> events) throws ServerDownException, ServerNoResponseException;

}
