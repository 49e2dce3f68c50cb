/*
 * Feeds a ViewPager one image page per path. instantiateItem builds an ImageView, has Glide load
 * the path from the product image host into it, adds it to the container and returns the view
 * itself as the page key. isViewFromObject and destroyItem both rely on that key being the view,
 * so the three methods have to change together.
 */
package com.ixrono.mart.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrono.mart.R;

import java.util.ArrayList;

/**
 * One page a product image; imagePaths are paths on the product image host, as in
 * ProductDetailsActivity's carousel.
 */
public class CustomPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imagePaths;

    public CustomPagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, which the constructor stores by reference
        // rather than copying.
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Spaces are escaped before the host prefix is added, so "rice bag.jpg" loads as
        // "rice%20bag.jpg". A failed load shows the same placeholder as one still in progress.
        Glide.with(context)
                .load("https://market.example/" + imagePaths.get(position).replace(" ", "%20"))
                .placeholder(R.drawable.product_placeholder)
                .error(R.drawable.product_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
