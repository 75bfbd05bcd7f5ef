/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
