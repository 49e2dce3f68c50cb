/*
 * Shows one category's products as tabs, one page per subcategory. onLanchActivity stores the
 * activity as both activity and context, then initializeData reads the category from the
 * "TransferData" intent extra, sets the title and calls getProductList. That method shows a
 * spinner and requests the category's subcategories through Retrofit. On a good reply,
 * setupViewPager builds one AddProdcucts page per subcategory and the tab strip is linked to the
 * pager. Each failure path dismisses the spinner and shows a short toast.
 */
package com.ixrono.mart.customer_app.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.SubCategoryPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.adapter.OnAddToCart;
import com.ixrono.mart.customer_app.fragments.AddProdcucts;
import com.ixrono.mart.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsByCategory extends BaseActivity implements OnAddToCart {

    Activity activity;
    Context context;
    CategoryPOJO item_model;
    ImageView no_data;
    LinearLayout ll_data_available;
    ACProgressFlower acProgressFlower;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Replaced by each response; setupViewPager reads this field, so it must be assigned before
     * that call.
     */
    ArrayList<SubCategoryPOJO> subCategories = new ArrayList<SubCategoryPOJO>();

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_category;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setCartItemsCount();
        initializeData();
    }

    void initializeData() {
        ll_data_available = find(R.id.ll_data_available);
        no_data = find(R.id.no_data);
        tabLayout = find(R.id.tabLayout);
        viewPager = find(R.id.viewPager);
        // getSerializableExtra returns null when the extra is missing, and the title check below
        // then throws on item_model.
        item_model = (CategoryPOJO) getIntent().getSerializableExtra("TransferData");
        // The title is the category name, else the English name.
        if (item_model.category_name != null) {
            setTitle(item_model.category_name);
        }
        if (item_model.category_name == null) {
            setTitle(item_model.englishName);
        }
        getProductList();
    }

    private void getProductList() {
        // The spinner is shown before the request, and both callbacks dismiss it first, so it
        // closes whatever the outcome.
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The category id becomes a query parameter: an id of 7 ends the path with category-id=7.
        String url = "api/seller/product-subcategory?category-id=" + item_model.categoryId;
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList(url);
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views and show toasts.
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    subCategories = new ArrayList<SubCategoryPOJO>();
                    // The checks short-circuit, so an unsuccessful reply goes straight to the
                    // toast. A successful reply with a null body, or a null subcategory list
                    // reaching setupViewPager, throws and lands in the catch, which shows the same
                    // toast. An empty list builds a pager with no pages and shows no toast.
                    if (response.isSuccessful() && !response.body().getError()) {
                        subCategories = response.body().getProduct_subcategory();
                        setupViewPager(viewPager);
                        // Must follow setAdapter inside setupViewPager, because the tabs are made
                        // from the adapter's page count and titles.
                        tabLayout.setupWithViewPager(viewPager);
                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Keeps pages and tab titles in two parallel lists that addFrag grows together, so position i
     * indexes both a fragment and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Pages must be added before the adapter is set on the pager; getCount reports the list
         * size.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (SubCategoryPOJO subCategory : subCategories) {
            adapter.addFrag(new AddProdcucts(subCategory.getProducts(), this), subCategory.getEnglishName());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onAddToWishList(int position) {

    }

    @Override
    public void onRemoveFromWishList(int position) {

    }

    @Override
    public void onAddClick(int position) {

    }

    @Override
    public void onRemove(int position) {

    }
}
