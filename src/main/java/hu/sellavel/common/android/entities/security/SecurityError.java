/*
 * Serializable error value that Jackson fills from the server's JSON, ignoring unknown properties.
 * It is plain data: nothing here throws it, and callers check the code or the message.
 */
package hu.sellavel.common.android.entities.security;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Error sent by the server inside a result, such as {"code":401,"message":"Bad credentials"}. Not
 * a Throwable: the stack trace, when the server sends one, is plain text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecurityError implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Stays 0 when the object is built from a message only or the JSON has no code.
   */
  private int code;

  private String message;

  private String stackTrace;

  /**
   * Needed by Jackson, which then fills the fields through the setters.
   */
  public SecurityError() {
  }

  /**
   * The code stays 0 here, so checks on the code do not match such errors.
   */
  public SecurityError(String message) {
    this.message = message;
  }

  /**
   * The code also becomes the message, e.g. 503 gives "503", so checks on the message see it too.
   */
  public SecurityError(int code) {
    this.code = code;
    this.message = String.valueOf(code);
  }

  /**
   * 503 means maintenance, 100 that no verification code can be sent now.
   */
  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getStackTrace() {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }
}
