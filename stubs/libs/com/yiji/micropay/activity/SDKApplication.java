// Stand-in for the YiJi micropay SDK's Application base (com.yiji.micropay.activity.SDKApplication),
// which Maven Central does not serve. The real one sets up the SDK; here there is nothing to set up.
package com.yiji.micropay.activity;

import android.app.Application;

public class SDKApplication extends Application {
}
