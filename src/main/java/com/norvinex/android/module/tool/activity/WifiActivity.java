/*
 * Reads the Wi-Fi state from WifiManager each time the screen resumes and shows one of three
 * texts: disabled, enabled but not connected, or the network name, IP address and link speed. The
 * settings button opens the system Wi-Fi settings, and returning refreshes the text.
 */
package com.norvinex.android.module.tool.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;

/**
 * Settings tool: shows the device's current Wi-Fi connection and opens the system Wi-Fi settings.
 */
public class WifiActivity extends ApActivity implements View.OnClickListener {

    private TextView wifiInfoTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_wifi_activity);
        wifiInfoTV = (TextView) findViewById(R.id.wifiInfoTV);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.wifiSettingBtn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a change made in the system settings shows on return.
        showWifiInfo();
    }

    private void showWifiInfo() {
        // Taken from the application context; a null manager is shown the same as disabled Wi-Fi.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            wifiInfoTV.setText(getString(R.string.tool_wifi_disabled));
        } else if (info == null || info.getNetworkId() == -1) {
            wifiInfoTV.setText(getString(R.string.tool_wifi_not_connected));
        } else {
            // formatIpAddress turns the int address into dotted form; getSSID may return the name
            // wrapped in quotes.
            wifiInfoTV.setText(getString(R.string.tool_wifi_info, info.getSSID(),
                    Formatter.formatIpAddress(info.getIpAddress()), info.getLinkSpeed()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.wifiSettingBtn:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                break;
        }
    }
}
