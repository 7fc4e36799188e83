package com.dranerel.lib.bean;

/** An EventBus event: a name and the value it carries. */
public class EventObject {
    public String name;
    public Object value;

    public EventObject(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static EventObject create(String name, String value) {
        return new EventObject(name, value);
    }
}
