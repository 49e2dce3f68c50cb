package com.ixrono.mart.Fragment;

import com.ixrono.mart.Models.response.BazarShopPOJO;

import java.util.Comparator;

/**
 * Same nearest-first order, applied to each category's own shop list.
 */
class BazarShopDistanceComparator2 implements Comparator<BazarShopPOJO> {
    @Override
    public int compare(BazarShopPOJO x, BazarShopPOJO y) {
        return x.distance.compareTo(y.distance);
    }
}
