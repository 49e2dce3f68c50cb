package com.ixrono.mart;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;

import java.util.List;

/** Steps the shop page and product details tests share: a shop opened from the bazaar, and a category's tabs. */
final class ShopPageSteps {
    private ShopPageSteps() {
    }

    /** Picks the place near the seed's shops and opens a shop from the bazaar's list, loaded. */
    static ViewShopProductsActivity openShop(MainActivity main, String shopName) {
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        BazaarSteps.clickRow(main.getWindow().getDecorView(), R.id.recyclerVertical, R.id.tvShopName, shopName);
        ViewShopProductsActivity shop = Host.follow(ViewShopProductsActivity.class);
        Host.waitFor(() -> !BazaarSteps.rows(shop.getWindow().getDecorView(), R.id.rv_category, R.id.name).isEmpty());
        return shop;
    }

    /** The view of a category tab's page once the pager built it, else null. */
    static View tab(ProductListActivity products, int index) {
        ViewPager pager = products.findViewById(R.id.viewPager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= index) {
            return null;
        }
        pager.setCurrentItem(index);
        BazaarSteps.layOut(pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView();
    }

    /** The product names a category tab lists. */
    static List<String> tabRows(ProductListActivity products, int index) {
        return BazaarSteps.rows(tab(products, index), R.id.recycler_view, R.id.tv_services_name);
    }
}
