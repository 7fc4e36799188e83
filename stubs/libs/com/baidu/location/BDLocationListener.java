// Stand-in for the Baidu map / location SDK, which Maven Central does not serve.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
