package com.ixrono.mart.Models.ShopRegisteration;

/**
 * Element type of ShopResistration.shopCategory. Nothing reads a member of it, so it has no
 * fields; Gson ignores every key.
 */
public class ShopCategory {
}
