/*
 * Maps a ReportType to its RetrySendMsgHandler and answers two per-type questions about which
 * queued messages to handle.
 */
package com.gallarix.core.retry;

import com.gallarix.core.retry.types.ReportType;

public interface RetrySendMsgHandlerFactory {
    RetrySendMsgHandler createRetrySendMsgHandler(ReportType reportType);

    boolean handleOnlyLatestMessage(ReportType reportType);

    boolean handleMessageOnlyOnce(ReportType reportType);

}
