/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * a JavaScript function that native code calls back. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
