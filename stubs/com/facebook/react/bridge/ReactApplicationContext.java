/* Stand-in for React Native, whose JavaScript engine and bridge are native libraries that cannot load here. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
