package com.norvinex.android.template.bean.inner;

/** Payload of the user API's UserInvited answers; its fields come in with the screens that read them. */
public class UserInvited {
}
