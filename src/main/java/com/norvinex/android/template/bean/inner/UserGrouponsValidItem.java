package com.norvinex.android.template.bean.inner;

/** One of the user's still-open group-buys; no screen reads its fields yet. */
public class UserGrouponsValidItem {
}
