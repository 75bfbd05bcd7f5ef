/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * the new renderer is never on. */
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    private DefaultNewArchitectureEntryPoint() {
    }

    public static boolean getFabricEnabled() {
        return false;
    }
}
