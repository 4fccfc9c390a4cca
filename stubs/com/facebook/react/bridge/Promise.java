// Stand-in for React Native's com.facebook.react.bridge.Promise (React Native's Android library is
// not served as a jar): the JavaScript promise that an asynchronous module method settles. The
// caller (the JavaScript side, here a run or a test) implements it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
