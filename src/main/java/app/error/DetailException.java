/*
 * Checked exception whose message constructor runs the message through a non-empty precondition
 * after the superclass constructor.
 */
package app.error;

import com.google.android.gms.common.internal.Preconditions;

public class DetailException extends Exception {

  @Deprecated
  public DetailException() {}

  public DetailException(String msg) {
    super(msg);
    Preconditions.checkNotEmpty(msg, "Detail message must not be empty");
  }
}
