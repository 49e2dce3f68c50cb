/*
 * Supplies banner rows inflated from the banner layout. Binding sets no data, so each row shows
 * the layout exactly as defined.
 */
package com.ixrono.mart.customer_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;

public class ProductsBannerAdapter extends RecyclerView.Adapter<ProductsBannerAdapter.ProductsBannerHolder> {

    Context context;

    public ProductsBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductsBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_layout_banner, parent, false);
        return new ProductsBannerHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductsBannerHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A constant that depends on no data source, so RecyclerView creates and binds exactly
        // three rows.
        return 3;
    }

    public class ProductsBannerHolder extends CustomHolder {

        public ProductsBannerHolder(View itemView) {
            super(itemView);
        }
    }
}
