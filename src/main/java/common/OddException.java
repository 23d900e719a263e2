/*
 * Checked exception that carries an integer code along with its message and optional cause.
 */
package common;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class OddException extends Exception {
  private static final long serialVersionUID = 1L;

  // Every constructor that takes no code sets this to -1, so -1 means no code was given.
  private int code;

  public OddException(String message) {
    super (message);
    this.code = -1;
  }

  public OddException(String message, Throwable cause) {
    super (message, cause);
    this.code = -1;
  }

  public OddException(String message, int code) {
    super (message);
    this.code = code;
  }

  public OddException(String message, Throwable cause, int code) {
    super (message, cause);
    this.code = code;
  }

  public OddException(Throwable cause) {
    super (cause);
    this.code = -1;
  }

}
