/*
 * Hosts the React Native app. onCreate starts BackgroundStickyService and passes two strings to
 * JavaScript as launch props: the deeplink_value saved in PrivavoDeeplink preferences and whether
 * BackgroundSoundService is running. On resume it emits an "isPlayingSound" event while the sound
 * service runs, and on API 30 and below back moves the task to the background instead of
 * finishing.
 */
package io.privavo.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import expo.modules.ReactActivityDelegateWrapper;

public class MainActivity extends ReactActivity {

  /**
   * Must be filled before super.onCreate, because the delegate reads it through getLaunchOptions
   * when it starts React.
   */
  private Bundle mInitialProps = null;
  /**
   * Set after an emit so the next onResume only clears it. While the sound service runs, resumes
   * 1, 3 and 5 emit and resumes 2 and 4 don't.
   */
  private Boolean called = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.AppTheme);
    Intent mIntent = new Intent(this, BackgroundStickyService.class);
    startService(mIntent);
    SharedPreferences prefs = getSharedPreferences("PrivavoDeeplink", Context.MODE_PRIVATE);
    // Null when no notification has saved a payload; the prop is then passed as null.
    String deeplink_value = prefs.getString("deeplink_value", null);

    mInitialProps = new Bundle();
    // The prop is the string "true" or "false", not a boolean.
    mInitialProps.putString("isPlayingSound", String.valueOf(isMyServiceRunning(BackgroundSoundService.class)));
    mInitialProps.putString("deeplink_value", deeplink_value);
     // Passing null means no saved state is restored when the activity is recreated.
     super.onCreate(null);
  }


  @Override
  protected void onResume() {
    super.onResume();
    if (this.called) {
      this.called = false;
    } else {
        // Emits only when the sound service is in the running list.
        if (String.valueOf(isMyServiceRunning(BackgroundSoundService.class)) == "true") {
            this.called = true;
            Intent backgroundActivity = getIntent();
            FullscreenPropsEmitter(backgroundActivity, String.valueOf(isMyServiceRunning(BackgroundSoundService.class)));
        } else {
            this.called = false;
        }
    }
  }

  private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Matches on the full class name; from API 26 this list holds only the app's own services.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

    /**
     * The React context is null until React has started; the exception is caught and printed so
     * onResume doesn't crash.
     */
    public void FullscreenPropsEmitter(Intent fullscreenIntent, String isPlayingSound) {
        try {
            getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("isPlayingSound", isPlayingSound);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "main";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
   * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
   * (Paper).
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegateWrapper(
            this,
            false,
            new DefaultReactActivityDelegate(
                    this,
                    getMainComponentName(),
                    // If you opted-in for the New Architecture, we enable the Fabric Renderer.
                    DefaultNewArchitectureEntryPoint.getFabricEnabled()) {
              @Override
              protected Bundle getLaunchOptions() {
                // Returns the bundle built in onCreate on each call.
                return mInitialProps;
              }
            });
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // On API 30 and below, back sends the task to the background; if that move fails, the default
    // back handling runs.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R){
      if (!moveTaskToBack(false)){
        super.invokeDefaultOnBackPressed();
      }
      return;
    }
    super.invokeDefaultOnBackPressed();
  }
}
