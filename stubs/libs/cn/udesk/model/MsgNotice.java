// Stand-in for the Udesk customer-service SDK (cn.udesk), which Maven Central does not serve.
package cn.udesk.model;

/** A new message from customer service. */
public class MsgNotice {
    private final String msgId;
    private final String content;

    public MsgNotice(String msgId, String content) {
        this.msgId = msgId;
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }
}
