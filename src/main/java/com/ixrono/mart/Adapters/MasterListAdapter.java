/*
 * Shows products as RecyclerView rows and sends button taps back to the host by position.
 * `ui_Name` picks the row layout and decides whether rows run in edit mode, where they show
 * availability icons and prices. Each bind fills in the name, a quantity label and a percent-off
 * badge. It then loads the first product image that is not null through Glide. The adapter works
 * on the caller's list, so the caller must call a notify method after changing it.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.List;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.MyView> {

    Context context;
    ArrayList<ProductPOJO> productPOJOS;
    /**
     * Compared case-sensitively against fixed names both when inflating and when binding, so it
     * must not be null.
     */
    String ui_Name;
    private List<String> list;
    /**
     * Gets the bind-time adapter position of a row whose button was tapped.
     */
    OnAddClick onAddClick;

    public MasterListAdapter(Context context, ArrayList<ProductPOJO> productPOJOS, OnAddClick onAddClick, String ui_Name) {
        this.context = context;
        this.productPOJOS = productPOJOS;
        this.onAddClick = onAddClick;
        this.ui_Name = ui_Name;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view;
        // Only "Suggetion" and "Manage" use master_list_layout; every other name, including the
        // three edit-mode names below except "Manage", uses search_add_product.
        if (ui_Name.equals("Suggetion") || ui_Name.equals("Manage")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.master_list_layout, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_add_product, viewGroup, false);
        }
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyView myView, int position) {

        // Brand and product name are joined with one space into the title view.
        UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, myView.textView);

        try {
            // If both uom and unit are set, unit wins because the second setText overwrites this
            // one. If neither is set, or qty is missing, tv_unit stays empty.
            myView.tv_unit.setText("");
            // Quantity label is qty followed by the unit text, e.g. qty 500 and uom "g" gives "500
            // g".
            if (productPOJOS.get(position).uom != null && productPOJOS.get(position).qty != null) {
                myView.tv_unit.setText("" + productPOJOS.get(position).qty + " " + productPOJOS.get(position).uom);
            }

            if (productPOJOS.get(position).unit != null && productPOJOS.get(position).qty != null) {
                myView.tv_unit.setText("" + productPOJOS.get(position).qty + " " + productPOJOS.get(position).unit);
            }

            if (productPOJOS.get(position).mrp == null) {
                myView.tv_percent_off.setVisibility(View.GONE);
            } else {
                // `intValue` drops the fraction before the discount is computed.
                int mrp = productPOJOS.get(position).mrp.intValue();
                int price = productPOJOS.get(position).selling_price.intValue();
                // Integer division truncates. For example, mrp 120 and price 90 give 3000 / 120 =
                // 25, shown as "25%OFF", while mrp 99 and price 70 give 2900 / 99 = 29.
                int percentOff = (mrp - price) * 100 / mrp;
                myView.tv_percent_off.setText("" + percentOff + "%" + "OFF");
                myView.tv_percent_off.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A null selling_price makes `intValue` throw above, and this catch then hides the
            // badge.
            e.printStackTrace();
            myView.tv_percent_off.setVisibility(View.GONE);

        }


        // The same drawable stands for both loading and failure, so a broken image looks like one
        // still loading.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.product_placeholder);
        requestOptions.error(R.drawable.product_placeholder);

        // Load the first image the product has
        if (productPOJOS.get(position).image != null) {
            // Only spaces are percent-encoded before the name is appended to the base address.
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("https://shop-images.example/" +
                            productPOJOS.get(position).image.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(myView.image);
        } else if (productPOJOS.get(position).image1 != null) {
            // Reached only when image is null; each later branch likewise needs every earlier
            // image field to be null.
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("https://shop-images.example/" +
                            productPOJOS.get(position).image1.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(myView.image);

        } else if (productPOJOS.get(position).image2 != null) {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("https://shop-images.example/" +
                            productPOJOS.get(position).image2.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(myView.image);

        } else if (productPOJOS.get(position).image3 != null) {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("https://shop-images.example/" +
                            productPOJOS.get(position).image3.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(myView.image);

        } else if (productPOJOS.get(position).image4 != null) {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("https://shop-images.example/" +
                            productPOJOS.get(position).image4.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(myView.image);

        } else {
            // When all five image fields are null, a null load cancels the recycled row's load and
            // shows the placeholder.
            Glide.with(context).setDefaultRequestOptions(requestOptions).load((String) null).into(myView.image);
        }

        // Only these three names switch the button to "Edit" and show availability and prices;
        // other modes keep the layout's button text.
        if (ui_Name.equals("Manage") || ui_Name.equals("FromManageProduct") || ui_Name.equals("AddedProduct")) {
            myView.btn_add.setText("Edit");

            // status must not be null; any value except the exact "Available" shows the
            // not-available icon.
            if (productPOJOS.get(position).status.equals("Available")) {
                myView.iv_available.setVisibility(View.VISIBLE);
                myView.iv_not_available.setVisibility(View.GONE);
            } else {
                myView.iv_available.setVisibility(View.GONE);
                myView.iv_not_available.setVisibility(View.VISIBLE);
            }

            // With a null selling_price, the price views keep whatever visibility and text they
            // already had.
            if (productPOJOS.get(position).selling_price != null) {

                myView.tv_price.setVisibility(View.VISIBLE);
                myView.tv_mrp.setVisibility(View.VISIBLE);
                // Both are shown as whole rupees with the fraction dropped; a null mrp leaves tv_mrp
                // empty.
                UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).mrp == null ? null : "₹" + productPOJOS.get(position).mrp.intValue(), myView.tv_mrp);
                UtilityFunction.checkTextViewSetValue("₹" + productPOJOS.get(position).selling_price.intValue(), myView.tv_price);
                Log.e("MasterListAdapter", productPOJOS.get(position).mrp + " ₹");
                Log.e("MasterListAdapter", myView.tv_mrp.getText().toString() + " ₹");
                // OR-ing keeps the view's existing paint flags, and rebinding a recycled row just
                // sets the same bit again.
                myView.tv_mrp.setPaintFlags(myView.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // The listener captures the position passed to this bind, not one looked up at tap time.
        myView.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick.onAdd(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return productPOJOS.size();
    }

    /**
     * Finds each child view once per inflated row, so binding does no tree lookups.
     */
    public class MyView extends RecyclerView.ViewHolder {
        TextView textView, tv_price, tv_percent_off, tv_unit, tv_mrp;
        CardView card_view;
        ImageView image, iv_available, iv_not_available;
        TextView btn_add;


        public MyView(@NonNull View itemView) {
            super(itemView);

            tv_percent_off = itemView.findViewById(R.id.tv_percent_off);
            textView = itemView.findViewById(R.id.titleName);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_mrp = itemView.findViewById(R.id.tv_mrp);
            image = itemView.findViewById(R.id.image);
            iv_available = itemView.findViewById(R.id.iv_available);
            iv_not_available = itemView.findViewById(R.id.iv_not_available);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            btn_add = itemView.findViewById(R.id.btn_add);

        }
    }

    public interface OnAddClick {
        void onAdd(int position);
    }
}
