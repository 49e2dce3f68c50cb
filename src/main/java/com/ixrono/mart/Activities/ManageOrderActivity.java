/*
 * Sets up a tab layout over a view pager holding two ManageOrder fragments, one built with
 * "NewOrder" and one with "ActiveOrder", so a single fragment class serves both tabs, told apart
 * by that string.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Adapters.ViewPagerAdapter;
import com.ixrono.mart.Fragment.ManageOrder;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;

/**
 * The seller's orders in two tabs: new orders and active orders, each a ManageOrder fragment.
 */
public class ManageOrderActivity extends BaseActivity {
    Context context;
    Activity activity;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.activity_manage_order;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setTitle("Manage Orders");
        tabLayout = find(R.id.tabLayout);
        viewPager = find(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab titles come from addFrag; setupWithViewPager runs after the adapter is set in
        // onLanchActivity, so the tabs pick these titles up.
        adapter.addFrag(new ManageOrder("NewOrder"), "New Orders");
        adapter.addFrag(new ManageOrder("ActiveOrder"), "Active Orders");
        viewPager.setAdapter(adapter);
    }
}
