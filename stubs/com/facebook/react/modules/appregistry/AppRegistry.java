/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here:
 * the JavaScript module that starts a registered component. */
package com.facebook.react.modules.appregistry;

import android.os.Bundle;

public interface AppRegistry {
    void runApplication(String appKey, Bundle appParameters);
}
