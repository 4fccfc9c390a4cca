// Stand-in for React Native's com.facebook.react.bridge.ReactMethod (React Native's Android library
// is not served as a jar): marks a module method that JavaScript may call.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /**
     * True when JavaScript waits for the method's return value instead of queueing the call.
     */
    boolean isBlockingSynchronousMethod() default false;
}
