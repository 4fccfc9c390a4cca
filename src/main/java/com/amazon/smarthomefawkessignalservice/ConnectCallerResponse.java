/*
 * Response value object holding one answer string, readable through getAnswer, with no setter in
 * this class. Equality depends only on that string, and the hash combines it with the class-name
 * seed.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ConnectCallerResponse implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.ConnectCallerResponse");

  private String answer;

  public String getAnswer() {
    // Returns null while the field has not been populated.
    return answer;
  }

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode, answer);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof ConnectCallerResponse)) {
      return false;
    }
    ConnectCallerResponse that = (ConnectCallerResponse) object;
    return Helper.equals(this.answer, that.answer);
  }
}
