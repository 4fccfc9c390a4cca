/*
 * Value object made of three strings: mediaType, metadata and snsTopic; this class has no
 * accessors for them. hashCode and equals both cover all three fields through Helper, and the hash
 * is seeded with a hash of the fully qualified class name.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Caller implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.Caller");

  private String mediaType;

  private String metadata;

  private String snsTopic;

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode, mediaType, metadata, snsTopic);
  }

  @Override
  public boolean equals(final Object object) {
    // The instanceof test also rejects null, so equals(null) returns false.
    if (!(object instanceof Caller)) {
      return false;
    }
    Caller that = (Caller) object;
    return Helper.equals(this.mediaType, that.mediaType)
            && Helper.equals(this.metadata, that.metadata)
            && Helper.equals(this.snsTopic, that.snsTopic);
  }
}
