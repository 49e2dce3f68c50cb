/*
 * Shows categories as RecyclerView rows with a name, image and description. Tapping a row opens a
 * product screen chosen by the caller's "from" tag. The tag decides which activity opens and what
 * mode string travels with the category. The extra "TransferAnotherData" is either the tag itself
 * or, for "FromMasterList", "AddProduct".
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.activity.ProductsByCategory;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    ArrayList<CategoryPOJO> categoryPOJOS;
    Context context;
    /**
     * This is the caller's tag and is read only in the click handler. The constructor overwrites
     * the empty default, and a null tag there would make the equals checks throw on tap.
     */
    String from = "";

    public CategoryAdapter(Context context, ArrayList<CategoryPOJO> categoryPOJOS, String from) {
        this.context = context;
        this.categoryPOJOS = categoryPOJOS;
        this.from = from;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.inflate_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder categoryHolder, int position) {
        try {
            // The name falls back to englishName only when category_name is null; an empty
            // category_name is still shown.
            if (categoryPOJOS.get(position).category_name == null) {
                UtilityFunction.checkTextViewSetValue(categoryPOJOS.get(position).englishName, categoryHolder.tv_category_name);
            } else {
                UtilityFunction.checkTextViewSetValue(categoryPOJOS.get(position).category_name, categoryHolder.tv_category_name);
            }
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // The recycled row's pending load is cancelled and the placeholder set before any load,
            // so a recycled row does not keep the previous category's picture when category_image
            // is null and Glide is skipped.
            Glide.with(context).clear(categoryHolder.iv_category);
            categoryHolder.iv_category.setImageResource(R.drawable.product_placeholder);
            if (categoryPOJOS.get(position).category_image != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load("https://api.example/" + categoryPOJOS.get(position).category_image.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(categoryHolder.iv_category);
            }

            // Any exception before this line, such as a null list entry, skips the description as
            // well, because all the row's fields share one catch.
            UtilityFunction.checkTextViewSetValue(categoryPOJOS.get(position).englishDescription, categoryHolder.tv_desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only "FromViewShopProduct" opens ProductsByCategory; every other tag, including
                // an unknown one, opens ProductListActivity.
                if (from.equals("FromViewShopProduct")) {
                    intent.setClass(context, ProductsByCategory.class);
                } else
                    intent.setClass(context, ProductListActivity.class);
                intent.putExtra("TransferData", categoryPOJOS.get(position));
                // "FromManageProduct" and any unlisted tag are passed through unchanged. Only
                // "FromMasterList" is renamed, so ProductListActivity receives "AddProduct" for
                // it.
                if (from.equals("FromManageProduct")) {
                    intent.putExtra("TransferAnotherData", "FromManageProduct");
                } else if (from.equals("FromMasterList")) {
                    intent.putExtra("TransferAnotherData", "AddProduct");
                } else {
                    intent.putExtra("TransferAnotherData", from);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryPOJOS.size();
    }

    /**
     * The three row views are looked up by field initialisers, which run after CustomHolder's
     * constructor has received itemView.
     */
    public class CategoryHolder extends CustomHolder {
        ImageView iv_category = find(R.id.iv_category);
        TextView tv_category_name = find(R.id.name);
        TextView tv_desc = find(R.id.description);

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
