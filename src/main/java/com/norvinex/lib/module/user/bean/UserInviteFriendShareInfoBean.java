/*
 * Holds the invite share as the obj of a server answer, next to the status fields it inherits from
 * BaseResponse.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/** The invite-a-friend share: title, text, logo and link. */
public class UserInviteFriendShareInfoBean extends BaseResponse {

    public InviteShareInfo obj;

    /**
     * A static nested class, so it can be built without an outer bean. Each setter only assigns
     * its own field.
     */
    public static class InviteShareInfo {
        public String title;
        public String content;
        public String logo;
        public String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
