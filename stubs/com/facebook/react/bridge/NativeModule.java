/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * a Java module that JavaScript reaches by its name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
