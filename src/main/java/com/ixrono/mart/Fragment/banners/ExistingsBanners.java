/*
 * Hosts three banner lists as tabs titled Active, Under Review and Previous, each a BannerList
 * that gets its kind through the constructor. The Previous instance is kept in the public
 * bannerList field so code holding this fragment can reach it. The other two instances are created
 * inside setupViewPager and are not stored.
 */
package com.ixrono.mart.Fragment.banners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Adapters.ViewPagerAdapter;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseFragment;

public class ExistingsBanners extends BaseFragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    public BannerList bannerList;
    Context context;
    Activity activity;
    LinearLayout ll_data_available;
    ImageView no_data;

    @Override
    protected int setLayout() {
        return R.layout.frag_existing_banners;
    }

    @Override
    protected void onLanchFragment(View view) {

        context = getActivity();
        activity = getActivity();

        ll_data_available = find(R.id.ll_data_available);
        no_data = find(R.id.no_data);
        tabLayout = find(R.id.tabLayout);
        viewPager = find(R.id.viewPager);
        bannerList = new BannerList("PreviousBanner");
        setupViewPager(viewPager);
        // Called after the adapter is set, so the tabs take their titles from the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new BannerList("ActiveBanner"), "Active");
        adapter.addFrag(new BannerList("UnderReviewBanner"), "Under Review");
        adapter.addFrag(bannerList, "Previous");
        viewPager.setAdapter(adapter);

    }


}
