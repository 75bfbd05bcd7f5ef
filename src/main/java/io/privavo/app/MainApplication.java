/*
 * Application class that supplies React Native with its host, whose only package yields one native
 * module, and on creation hands the host's instance manager to ReactNativeFlipper.
 */
package io.privavo.app;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Holds the React host, whose package registers NativeConnectionModule for JavaScript.
 */
public class MainApplication extends Application implements ReactApplication {

  /**
   * Built once with the application and returned by getReactNativeHost, so every caller gets the
   * same host.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // The list holds only this anonymous package, so no other native modules are registered
      // through it.
      return Collections.singletonList(new ReactPackage() {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
          return Collections.singletonList(new NativeConnectionModule(reactContext));
        }
      });
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate(); the host field is already built by then because field
    // initializers run before onCreate.
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
