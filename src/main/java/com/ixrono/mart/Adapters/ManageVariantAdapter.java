/*
 * Lists an order's items as checkbox rows showing name, quantity, unit and line price. Rows can be
 * ticked only when fromView is "FromManageOrder". Each tick writes the item's isAdded flag and
 * reports the position and item to OnItemSelect. Cancelled items get disabled boxes, and the
 * checked state is restored from isAdded on every bind.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.utils.CustomHolder;

import java.util.ArrayList;

public class ManageVariantAdapter extends RecyclerView.Adapter<ManageVariantAdapter.ManageVariantHolder> {

    Context context;
    ArrayList<CartPOJO> productPOJOS;
    String fromView;
    /**
     * Stays true only if every item's status is "Cancelled" when constructed. An empty list leaves
     * it true.
     */
    Boolean isAllCancelled=true;
    OnItemSelect itemSelect;
    public ManageVariantAdapter(Context context, ArrayList<CartPOJO> productPOJOS, String fromView, OnItemSelect itemSelect) {
        this.context = context;
        this.productPOJOS = productPOJOS;
        this.fromView = fromView;
        this.itemSelect=itemSelect;
        for (CartPOJO pojo:productPOJOS){
            if(!pojo.status.equals("Cancelled")){
                isAllCancelled=false;
            }
        }
    }

    @NonNull
    @Override
    public ManageVariantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_ordered_items, parent, false);  //Inflating the layout
        return new ManageVariantHolder(view); //Returning the object
    }

    @Override
    public void onBindViewHolder(@NonNull final ManageVariantHolder holder, final int position) {
        try{
            holder.ch_name.setText(productPOJOS.get(position).productName);
            // Removes literal "null" text from the shown name, for example "Rice null" becomes
            // "Rice".
            if(holder.ch_name.getText().toString().contains("null")){
                holder.ch_name.setText(holder.ch_name.getText().toString().replace("null","").trim());
            }
            holder.tv_qty.setText(productPOJOS.get(position).quantity);
            holder.tv_unit.setText(productPOJOS.get(position).qtyUom);
            // Line price is unit selling price times quantity, for example "40.5" and "2" give
            // "₹81.0".
            holder.tv_price.setText("₹"+(Double.parseDouble(productPOJOS.get(position).productSellingPrice)* Integer.parseInt(productPOJOS.get(position).quantity)));
            // The checked state comes back from isAdded on every bind because holders are reused.
            // The recycled row's listener is dropped first, so setting the box reports nothing.
            holder.ch_name.setOnCheckedChangeListener(null);
            if(productPOJOS.get(position).isAdded){
                holder.ch_name.setChecked(true);
            }else {
                holder.ch_name.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Cancelled items are disabled, and any other item is re-enabled in case the holder last
        // showed a cancelled one.
        if(productPOJOS.get(position).status.equals("Cancelled")){
            holder.ch_name.setEnabled(false);
        } else {
            holder.ch_name.setEnabled(true);
        }

        // This check runs after the status check, so on any other screen every box is disabled
        // whatever its status. No listener is attached there, and the recycled one was cleared
        // above.
        if(!fromView.equals("FromManageOrder")){
            holder.ch_name.setEnabled(false);
        }else {
            holder.ch_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if(isChecked){
                            productPOJOS.get(position).isAdded=true;
                        }else {
                            productPOJOS.get(position).isAdded=false;
                        }
                        // isAdded is updated before the callback, so the receiver sees the item's
                        // new checked state.
                        itemSelect.ItemCLick(position,productPOJOS.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return productPOJOS.size();
    }

    public class ManageVariantHolder extends CustomHolder {
        CheckBox ch_name=find(R.id.ch_name);
        TextView  tv_unit=find(R.id.tv_unit), tv_qty=find(R.id.tv_qty), tv_price=find(R.id.tv_price);

        public ManageVariantHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public interface OnItemSelect {
        void ItemCLick(int position, CartPOJO productPOJO);
    }
}
