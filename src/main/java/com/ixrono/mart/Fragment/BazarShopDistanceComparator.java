package com.ixrono.mart.Fragment;

import com.ixrono.mart.Models.response.BazarShopPOJO;

import java.util.Comparator;

/**
 * Orders shops nearest first, using distance's own compareTo. Collections.sort is stable, so ties
 * keep server order.
 */
class BazarShopDistanceComparator implements Comparator<BazarShopPOJO> {
    @Override
    public int compare(BazarShopPOJO x, BazarShopPOJO y) {
        return x.distance.compareTo(y.distance);
    }
}
