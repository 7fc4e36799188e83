package com.dranerel.lib.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * A request body sent as JSON. apply decides per field whether it goes into the JSON (by default
 * every field that has a value); subclasses override it to keep default values out.
 */
public class BaseRequest implements PropertyFilter {

    @Override
    public boolean apply(Object element, String name, Object value) {
        return value != null;
    }

    public String toJson() {
        return JSON.toJSONString(this, this);
    }
}
