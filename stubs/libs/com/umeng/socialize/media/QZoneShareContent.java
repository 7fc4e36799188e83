// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
