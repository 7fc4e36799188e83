// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, SMS
}
