// Stand-in for the YiJi micropay plugin's pay screen, which Maven Central does not serve. It takes
// no payment: it closes at once, answering 300 (cancelled) as the real screen does when the user
// backs out.
package com.yiji.micropay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yiji.micropay.sdk.YiJiPayPlugin;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(YiJiPayPlugin.RESULT_CANCELLED);
        finish();
    }
}
