/*
 * Session record whose toString joins the ID, start, end and sequence with '$', giving for example
 * abc$100$200$3.
 */
package com.norvinex.lib.report.bean;

public class SessionBean {
    public String sessionID;
    public long sessionStart;
    public long sessionEnd;
    public int sessionSeq;

    @Override
    public String toString() {
        return sessionID + "$" + sessionStart + "$" + sessionEnd + "$" + sessionSeq;
    }
}
