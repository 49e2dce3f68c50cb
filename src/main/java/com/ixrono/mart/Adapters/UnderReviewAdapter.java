/*
 * Fills display-only rows for products awaiting review, showing name, MRP, selling price, quantity
 * with unit, and product image. There is no click handling and no callback, so the rows only show
 * the list given at construction.
 */
package com.ixrono.mart.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ixrono.mart.Models.response.UnderReviewPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class UnderReviewAdapter extends RecyclerView.Adapter<UnderReviewAdapter.UnderReviewHolder> {
    Context context;
    ArrayList<UnderReviewPOJO> underReviewPOJOS;

    public UnderReviewAdapter(Context context, ArrayList<UnderReviewPOJO> underReviewPOJOS) {
        this.context = context;
        this.underReviewPOJOS = underReviewPOJOS;
    }

    @NonNull
    @Override
    public UnderReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.under_review, parent, false);
        return new UnderReviewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(UnderReviewHolder holder, int position) {

        try {


            // Brand id and product name are joined by a space; Java string concatenation writes a
            // null part as "null".
            UtilityFunction.checkTextViewSetValue(underReviewPOJOS.get(position).brandId + " " + underReviewPOJOS.get(position).productName, holder.textView);
            UtilityFunction.checkTextViewSetValue("₹" + underReviewPOJOS.get(position).mrp, holder.tv_mrp);
            UtilityFunction.checkTextViewSetValue("₹" + underReviewPOJOS.get(position).sellingPrice, holder.tv_selling_price);
            // Quantity and unit are joined by a space, e.g. 500 and "g" give "500 g".
            UtilityFunction.checkTextViewSetValue(underReviewPOJOS.get(position).quantity + " " + underReviewPOJOS.get(position).uom, holder.tv_unit);


            // The placeholder shows during loading and stays if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);

            if (underReviewPOJOS.get(position).image != null) {
                // Spaces are escaped as %20 for the URL. DiskCacheStrategy.ALL keeps both the
                // downloaded and the resized image on disk, so revisiting a row reuses them
                // instead of fetching again.
                Glide.with(context).setDefaultRequestOptions(options).load("https://images.example/" + underReviewPOJOS.get(position).image.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            }

        } catch (Exception e) {
            // Any failure ends this row's binding at the failing step and is only printed, and
            // other rows still bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return underReviewPOJOS.size();
    }

    public class UnderReviewHolder extends CustomHolder {

        TextView textView = find(R.id.name);
        ImageView image = find(R.id.iv_product);
        TextView tv_unit = find(R.id.tv_unit);
        TextView tv_mrp = find(R.id.tv_mrp);
        TextView tv_selling_price = find(R.id.tv_selling_price);

        public UnderReviewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
