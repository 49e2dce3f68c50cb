/*
 * Shows bazaar categories as image-and-name cells and reports taps to the OnCategoryItemClick
 * listener by position. The cell matching NearShopFragment.selectedBazarCategory is highlighted.
 * Whatever category sits at position 0 gets the fixed ic_all_store icon instead of its own image.
 * The highlight is read from that static field at bind time, so a new selection shows only after
 * the host rebinds the items.
 */
package com.ixrono.mart.Adapters;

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
import com.ixrono.mart.Fragment.NearShopFragment;
import com.ixrono.mart.Models.HorizontalModel;
import com.ixrono.mart.Models.response.BazarCategoryPOJO;
import com.ixrono.mart.R;

import java.util.ArrayList;

public class BazarCategoryAdapter extends RecyclerView.Adapter<BazarCategoryAdapter.Holder> {

    HorizontalModel[] horizontalModels;
    Context context;
    ArrayList<BazarCategoryPOJO> bazarCategoryPOJOS;
    OnCategoryItemClick itemClick;

    public BazarCategoryAdapter(Context context, ArrayList<BazarCategoryPOJO> bazarCategoryPOJOS, OnCategoryItemClick itemClick) {
        this.context = context;
        this.bazarCategoryPOJOS = bazarCategoryPOJOS;
        this.itemClick = itemClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the cell's root are not
        // applied.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_horizontal, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            holder.tv.setText(bazarCategoryPOJOS.get(position).name);
            if (position == 0) {
                holder.image.setImageResource(R.drawable.ic_all_store);
            } else {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.product_placeholder);
                requestOptions.error(R.drawable.product_placeholder);
                // Spaces in the image path are encoded as %20 before the fixed host is prefixed,
                // and the images may be cached on disk.
                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load("https://market.example/" + bazarCategoryPOJOS.get(position).image.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image);
            }
            // Both id and name must equal the selected category's; a category with the same id but
            // a different name stays unhighlighted.
            if (NearShopFragment.selectedBazarCategory != null && NearShopFragment.selectedBazarCategory.id.equals(bazarCategoryPOJOS.get(position).id) && NearShopFragment.selectedBazarCategory.name.equals(bazarCategoryPOJOS.get(position).name)) {
                holder.image.setBackgroundResource(R.drawable.category_selected);
            } else {
                holder.image.setBackgroundResource(R.drawable.category_image_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the cell stays clickable even when binding threw.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onCategoryClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bazarCategoryPOJOS.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    public interface OnCategoryItemClick {
        void onCategoryClick(int position);
    }
}
