package com.dranerel.lib;

import com.norvinex.android.R;

/**
 * Resources that the code names through this holder: one nested class a resource type, each
 * field the id of the resource of the same name.
 */
public final class LibResources {
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int download_progress = R.string.download_progress;
        public static final int download_success = R.string.download_success;
    }
}
