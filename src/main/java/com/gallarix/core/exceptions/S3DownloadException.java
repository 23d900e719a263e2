/*
 * Unchecked RuntimeException subclass with constructors for an optional message and an optional
 * cause.
 */
package com.gallarix.core.exceptions;

public class S3DownloadException extends RuntimeException {

  public S3DownloadException() {
  }

  public S3DownloadException(String detailMessage) {
    super(detailMessage);
  }

  public S3DownloadException(String detailMessage, Throwable cause) {
    super(detailMessage, cause);
  }

  public S3DownloadException(Throwable cause) {
    super(cause);
  }
}
