/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
