// Stand-in for the Udesk customer-service SDK (cn.udesk), which Maven Central does not serve.
// No Udesk service runs here, so no message ever arrives; the event still binds and can fire.
package cn.udesk.messagemanager;

import cn.udesk.model.MsgNotice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UdeskMessageManager {
    private static UdeskMessageManager instance;

    /** Fired for each new customer-service message; subscribers name a public method taking MsgNotice. */
    public final Event event_OnNewMsgNotice = new Event();

    public static synchronized UdeskMessageManager getInstance() {
        if (instance == null) {
            instance = new UdeskMessageManager();
        }
        return instance;
    }

    public static class Event {
        private final List<Object[]> bindings = new ArrayList<>();

        /** Calls target.methodName(notice) on every fire. */
        public synchronized void bind(Object target, String methodName) {
            for (Object[] binding : bindings) {
                if (binding[0] == target && binding[1].equals(methodName)) {
                    return;
                }
            }
            bindings.add(new Object[]{target, methodName});
        }

        public synchronized void unBind(Object target) {
            for (int i = bindings.size() - 1; i >= 0; i--) {
                if (bindings.get(i)[0] == target) {
                    bindings.remove(i);
                }
            }
        }

        public synchronized void fire(MsgNotice notice) {
            for (Object[] binding : new ArrayList<>(bindings)) {
                try {
                    Method method = binding[0].getClass().getMethod((String) binding[1], MsgNotice.class);
                    method.invoke(binding[0], notice);
                } catch (ReflectiveOperationException e) {
                    // a subscriber without the named method is skipped, as the SDK does
                }
            }
        }
    }
}
