package com.norvinex.stubs;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in backend's cart: product id to count, in the order first added. Shared by the routes that add to it and list it. */
public class CartStore {
    private final Map<String, Integer> items = new LinkedHashMap<String, Integer>();

    public synchronized void add(String pid, int num) {
        Integer had = items.get(pid);
        items.put(pid, (had == null ? 0 : had) + num);
    }

    public synchronized void set(String pid, int num) {
        if (num <= 0) items.remove(pid); else items.put(pid, num);
    }

    public synchronized void remove(String pid) {
        items.remove(pid);
    }

    /** The count of that product in the cart, 0 if absent. */
    public synchronized int count(String pid) {
        Integer n = items.get(pid);
        return n == null ? 0 : n;
    }

    public synchronized int totalCount() {
        int total = 0;
        for (int n : items.values()) total += n;
        return total;
    }

    public synchronized Map<String, Integer> items() {
        return new LinkedHashMap<String, Integer>(items);
    }

    public synchronized void clear() {
        items.clear();
    }
}
