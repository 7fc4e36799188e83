// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

/** What was shared, as the share answer reports it. */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
