/*
 * Unchecked exception built directly on RuntimeException; its constructors accept a message, a
 * cause, both, or neither.
 */
package com.gallarix.core.exceptions;

public class PolicyDownloadException extends RuntimeException {

  public PolicyDownloadException() {
  }

  public PolicyDownloadException(String detailMessage) {
    super(detailMessage);
  }

  public PolicyDownloadException(String detailMessage, Throwable cause) {
    super(detailMessage, cause);
  }

  public PolicyDownloadException(Throwable cause) {
    super(cause);
  }
}
