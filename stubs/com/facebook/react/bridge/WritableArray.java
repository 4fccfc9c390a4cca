// Stand-in for React Native's com.facebook.react.bridge.WritableArray (React Native's Android
// library is not served as a jar): an array that Java fills to send to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
}
