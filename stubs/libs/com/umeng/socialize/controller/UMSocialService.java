// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
// The share targets (QQ, WeChat, Weibo) are other apps and services, none of which is reachable
// here: a post starts and then completes with code 40000 (not shared), the SDK's failure answer.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_SHARED = 40000;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        this.shareMedia = media;
    }

    public BaseShareContent getShareMedia() {
        return shareMedia;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, CODE_NOT_SHARED, new SocializeEntity(descriptor));
        }
    }
}
