/*
 * Lists search results as rows and opens the product details screen when a row is tapped. Each row
 * shows the name, shop, first available image, unit, selling price, struck-through MRP and the
 * percentage saved. All display steps run in order inside one try, so a failing step leaves that
 * row's later fields unset while the click listener is still attached. The row's ProductPOJO is
 * handed to the details screen as the "TransferData" extra.
 */
package com.ixrono.mart.customer_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class SearchItemsAdapter extends RecyclerView.Adapter<SearchItemsAdapter.SearchItemsHolder> {

    Context context;
    ArrayList<ProductPOJO> productPOJOS;

    public SearchItemsAdapter(Context context, ArrayList<ProductPOJO> productPOJOS) {
        this.context = context;
        this.productPOJOS = productPOJOS;
    }

    @Override
    public SearchItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_search_items, parent, false);
        return new SearchItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchItemsHolder holder, int position) {
        try {
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, holder.tv_name);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).shop_name, holder.tv_shop_name);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // The image is chosen as in the cart rows: the first non-null of image1 to image4,
            // spaces encoded, every version cached on disk. Nothing is loaded when all four are
            // null.
            if (productPOJOS.get(position).image1 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + productPOJOS.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + productPOJOS.get(position).image2.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + productPOJOS.get(position).image3.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + productPOJOS.get(position).image4.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).qty + " " +productPOJOS.get(position).uom, holder.tv_unit);
            UtilityFunction.checkTextViewSetValue("₹" + UtilityFunction.plainAmount(productPOJOS.get(position).selling_price), holder.tv_price);
            // The MRP is cut to a whole number by intValue, so 99.90 shows as ₹99. It is drawn
            // struck through as the old price.
            UtilityFunction.checkTextViewSetValue("₹" + productPOJOS.get(position).mrp.intValue(), holder.tv_mrp);
            holder.tv_mrp.setPaintFlags(holder.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The discount is worked in whole units with integer division, which truncates. MRP
            // 99.90 and price 79.50 give 99 - 79 = 20, then 20 * 100 / 99 = 20, shown as "20%OFF".
            // An MRP below 1 makes the divisor 0, which throws and leaves the label unset.
            int diff = productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue();
            int percent = diff * 100 / productPOJOS.get(position).mrp.intValue();
            holder.tv_percent_off.setText(percent + "%OFF");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Captures position at bind time and passes that product to ProductDetailsActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("TransferData", productPOJOS.get(position));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return productPOJOS.size();
    }

    public class SearchItemsHolder extends CustomHolder {
        ImageView iv_product;
        TextView tv_name;
        TextView tv_unit;
        TextView tv_shop_name;
        TextView tv_price;
        TextView tv_mrp;
        TextView tv_percent_off;


        /**
         * The name and unit views are bound by the ids titleName and tv_product_unit, which differ
         * from the field names.
         */
        public SearchItemsHolder(View itemView) {
            super(itemView);

            iv_product = find(R.id.iv_product);
            tv_name = find(R.id.titleName);
            tv_unit = find(R.id.tv_product_unit);
            tv_shop_name = find(R.id.tv_shop_name);
            tv_mrp = find(R.id.tv_mrp);
            tv_percent_off = find(R.id.tv_percent_off);
            tv_price = find(R.id.tv_price);
        }

    }
}
