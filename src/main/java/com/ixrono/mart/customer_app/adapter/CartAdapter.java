/*
 * Binds cart items to rows that show the brand and product name, quantity, price, unit and the
 * first available image, with plus and minus buttons that change the quantity. Each button reads
 * the count shown on screen and writes the new value to both the view and the row's ProductPOJO.
 * It then passes the position and item to the OnUpdateCart listener supplied by the adapter's
 * owner. The adapter keeps the list reference it was given, so quantity edits land in the caller's
 * items.
 */
package com.ixrono.mart.customer_app.adapter;

import android.content.Context;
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
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder> {

    Context context;
    ArrayList<ProductPOJO> cartPOJOS;
    OnUpdateCart onUpdateCart;

    public CartAdapter(Context context, ArrayList<ProductPOJO> cartPOJOS, OnUpdateCart onUpdateCart) {
        this.context = context;
        this.cartPOJOS = cartPOJOS;
        this.onUpdateCart = onUpdateCart;
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_cart_list, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        // Each field is set in order inside one try, so an exception stops the remaining steps for
        // this row while the click listeners below are still attached.
        try {
            UtilityFunction.checkTextViewSetValue(cartPOJOS.get(position).brand_name + " " + cartPOJOS.get(position).productName, holder.tv_name);
            holder.tv_cart_count.setText(cartPOJOS.get(position).cart_quantity + "");
            // The price is shown in full without trailing zeros: 49.90 shows as ₹49.9. A null
            // selling_price throws and skips the unit and image steps below.
            holder.tv_prices.setText("₹" + UtilityFunction.plainAmount(cartPOJOS.get(position).selling_price));
            try {
                // The unit is written only when both parts exist: qty 500 and uom g give "500 g".
                // Otherwise the view keeps its existing text.
                if (cartPOJOS.get(position).uom != null && cartPOJOS.get(position).qty != null) {
                    holder.tv_unit.setText(cartPOJOS.get(position).qty + " " + cartPOJOS.get(position).uom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The placeholder shows while an image loads and also when the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // Loads the first non-null of image1 to image4, with spaces encoded as %20 and
            // appended to a fixed base URL. Glide caches both original and transformed images on
            // disk. If all four are null, no load is started.
            if (cartPOJOS.get(position).image1 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + cartPOJOS.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (cartPOJOS.get(position).image2 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + cartPOJOS.get(position).image2.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (cartPOJOS.get(position).image3 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + cartPOJOS.get(position).image3.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            } else if (cartPOJOS.get(position).image4 != null) {
                Glide.with(context).setDefaultRequestOptions(options).load("https://shop.example/" + cartPOJOS.get(position).image4.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The count comes from the displayed text, not from the model: a shown 3
                    // becomes 4 on screen and in cart_quantity before the listener is told.
                    // position is the value captured at bind time.
                    Integer count = Integer.parseInt(holder.tv_cart_count.getText().toString()) + 1;
                    holder.tv_cart_count.setText(count + "");
                    cartPOJOS.get(position).cart_quantity = count;
                    onUpdateCart.onUpdate(position, cartPOJOS.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A row already at 0 (its removal still under way) stays at 0.
                    Integer count = Integer.parseInt(holder.tv_cart_count.getText().toString()) - 1;
                    // Returns before any change, so the listener is never told of a negative
                    // count.
                    if (count < 0) return;
                    holder.tv_cart_count.setText(count + "");
                    cartPOJOS.get(position).cart_quantity = count;
                    onUpdateCart.onUpdate(position, cartPOJOS.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return cartPOJOS.size();
    }

    public class CartHolder extends CustomHolder {

        ImageView iv_product;
        ImageView iv_remove;
        ImageView iv_add;
        TextView tv_name;
        TextView tv_unit;
        TextView tv_prices;
        TextView tv_cart_count;

        public CartHolder(View itemView) {
            super(itemView);
            iv_remove = itemView.findViewById(R.id.iv_remove);
            iv_add = itemView.findViewById(R.id.iv_add);
            iv_product = itemView.findViewById(R.id.iv_product);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_prices = itemView.findViewById(R.id.tv_prices);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_cart_count = itemView.findViewById(R.id.tv_cart_count);
        }

    }


    /**
     * Called for every quantity change from either button, including a drop to 0. It receives the
     * same ProductPOJO instance held in the list.
     */
    public interface OnUpdateCart {
        void onUpdate(int position, ProductPOJO item);
    }
}
