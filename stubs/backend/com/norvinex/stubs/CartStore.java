/*
 * The stand-in backend's shopping carts, shared by the routes that add to them (product detail,
 * picker) and the cart's own routes: the logged-in user's cart (the stand-in has one user, whose
 * sessions share it) and each guest session's own; a cart is one list of lines, in the order
 * they were added.
 */
package com.norvinex.stubs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartStore {
    public static class Item {
        public String itemCode;
        public String title;
        public BigDecimal price;
        public int count;
        public boolean selected;

        public Item(String itemCode, String title, BigDecimal price, int count, boolean selected) {
            this.itemCode = itemCode;
            this.title = title;
            this.price = price;
            this.count = count;
            this.selected = selected;
        }
    }

    private static final CartStore INSTANCE = new CartStore();
    private static final Map<String, CartStore> GUESTS = new HashMap<String, CartStore>();

    public final List<Item> items = new ArrayList<Item>();

    /** The logged-in user's cart. */
    public static CartStore get() {
        return INSTANCE;
    }

    /** The cart of that guest session, empty until the session adds to it. */
    public static synchronized CartStore guest(String sid) {
        return GUESTS.computeIfAbsent(sid, s -> new CartStore());
    }

    public synchronized Item find(String itemCode) {
        for (Item item : items) {
            if (item.itemCode.equals(itemCode)) return item;
        }
        return null;
    }

    /** Adds count of the item; a line that is there already grows. */
    public synchronized Item add(String itemCode, String title, BigDecimal price, int count) {
        Item item = find(itemCode);
        if (item == null) {
            item = new Item(itemCode, title, price, count, true);
            items.add(item);
        } else {
            item.count += count;
        }
        return item;
    }

    public synchronized void remove(String itemCode) {
        items.remove(find(itemCode));
    }

    public synchronized void clear() {
        items.clear();
    }

    /** The count of that item in the cart, 0 if it isn't there. */
    public synchronized int count(String itemCode) {
        Item item = find(itemCode);
        return item == null ? 0 : item.count;
    }

    public synchronized int count() {
        int n = 0;
        for (Item item : items) n += item.count;
        return n;
    }
}
