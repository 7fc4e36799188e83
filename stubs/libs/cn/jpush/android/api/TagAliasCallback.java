// Stand-in for the JPush client SDK (cn.jpush.android.api), which Maven Central does not serve.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success; alias and tags are the ones that were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
