/*
 * Callbacks that a product list raises, by item position, for wish-list and cart actions.
 */
package com.ixrono.mart.customer_app.adapter;

public interface OnAddToCart {
    void onAddToWishList(int position);

    void onRemoveFromWishList(int position);

    void onAddClick(int position);

    void onRemove(int position);

}
