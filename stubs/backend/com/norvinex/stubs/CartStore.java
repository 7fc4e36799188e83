/*
 * The stand-in backend's shopping carts, shared by the routes that add to them (product detail,
 * picker) and the cart's own routes: each account's cart (which its sessions share) and each
 * guest session's own, by owner (ShopBackend.ownerOf); a cart is one list of lines, in the order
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

    private static final Map<String, CartStore> CARTS = new HashMap<String, CartStore>();

    public final List<Item> items = new ArrayList<Item>();

    /** The cart of the account whose things the data files seed. */
    public static CartStore get() {
        return of(ShopBackend.SEEDED);
    }

    /** The cart of that owner (an account's phone, or a guest's session), empty until it is added to. */
    public static synchronized CartStore of(String owner) {
        return CARTS.computeIfAbsent(owner, s -> new CartStore());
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
