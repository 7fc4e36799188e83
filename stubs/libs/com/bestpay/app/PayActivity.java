// Stand-in for BestPay's pay screen, which Maven Central does not serve. It takes no payment: it
// closes at once, answering cancelled (RESULT_CANCELED, with its result intent) as the real screen
// does when the user backs out.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("orderInfo", getIntent().getStringExtra("orderInfo")));
        finish();
    }
}
