package com.quaveria.higo.cainiaowo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaveria.higo.bean.ListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart kept on the device: the lines are stored as JSON in SharedPreferences, one line per
 * item id, in the order they were first added.
 */
public class CartProvider {

    private static final String PREFS_NAME = "cart";
    private static final String KEY_CARTS = "carts";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CartProvider(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Adds one person-time of the goods: a new line with count 1, or one more on its existing line.
     */
    public void put(ListEntity entity) {
        // Every change reads the whole cart, edits it and writes the whole list back.
        List<ShoppingCart> carts = getAll();
        // Lines are matched by id, so putting the same entity twice gives one line with count 2.
        int index = indexOf(carts, entity.getId());
        if (index >= 0) {
            ShoppingCart cart = carts.get(index);
            cart.setCount(cart.getCount() + 1);
        } else {
            ShoppingCart cart = convert(entity);
            cart.setCount(1);
            carts.add(cart);
        }
        save(carts);
    }

    /**
     * Replaces the stored line with the same id. A line not in the cart is not added.
     */
    public void update(ShoppingCart cart) {
        List<ShoppingCart> carts = getAll();
        int index = indexOf(carts, cart.getId());
        if (index >= 0) {
            carts.set(index, cart);
            save(carts);
        }
    }

    /**
     * Removes by id, not by object identity, because getAll returns new objects on each call.
     */
    public void delete(ShoppingCart cart) {
        List<ShoppingCart> carts = getAll();
        int index = indexOf(carts, cart.getId());
        if (index >= 0) {
            carts.remove(index);
            save(carts);
        }
    }

    /**
     * A new list each call; empty when the cart is empty.
     */
    public List<ShoppingCart> getAll() {
        // No stored key and an empty string both mean an empty cart.
        String json = prefs.getString(KEY_CARTS, null);
        List<ShoppingCart> carts = null;
        if (!TextUtils.isEmpty(json)) {
            carts = gson.fromJson(json, new TypeToken<List<ShoppingCart>>() {
            }.getType());
        }
        if (carts == null) {
            carts = new ArrayList<ShoppingCart>();
        }
        return carts;
    }

    private int indexOf(List<ShoppingCart> carts, String id) {
        for (int i = 0; i < carts.size(); i++) {
            // TextUtils.equals also matches two null ids.
            if (TextUtils.equals(carts.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    private void save(List<ShoppingCart> carts) {
        // commit writes to storage before returning.
        prefs.edit().putString(KEY_CARTS, gson.toJson(carts)).commit();
    }

    private ShoppingCart convert(ListEntity entity) {
        ShoppingCart cart = new ShoppingCart();
        cart.setId(entity.getId());
        cart.setGoods_id(entity.getGoods_id());
        cart.setGoods_name(entity.getGoods_name());
        cart.setExpect(entity.getExpect());
        cart.setCover_img(entity.getCover_img());
        cart.setFace_img(entity.getFace_img());
        // The price string of a goods issue is its number of person-times, e.g. 100.00 -> 100.
        cart.setGoods_price(entity.getGoods_price().intValue());
        cart.setSurplus(entity.getSurplus());
        return cart;
    }
}
