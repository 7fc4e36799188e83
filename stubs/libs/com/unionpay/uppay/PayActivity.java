// Stand-in for UnionPay's pay screen (com.unionpay.uppay.PayActivity), which Maven Central does not
// serve. It takes no payment: it closes at once, answering "cancel" as the real screen does when
// the user backs out.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
