/*
 * Shows the seller's orders as cards and opens a details screen for the chosen one. Each bind
 * fills in the formatted date, customer, address with mobile, order number, a computed amount,
 * status, delivery and payment types, and a summed item count. It hides the delivery section for
 * pickup orders. The details button sends the order object as "TransferData" and the from string
 * as "TransferAnotherData" to ManageOrderDetailsActivity. A returned order is first reset to
 * Accepted with no delivery boy on the list's own object.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageOrderDetailsActivity;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class ManageOrderAdapter extends RecyclerView.Adapter<ManageOrderAdapter.ManageOrderHolder> {
    Context context;
    ArrayList<OrderPOJO>orderPOJOS;
    /**
     * Not read here; it is only passed through unchanged to the details screen.
     */
    String from;

    public ManageOrderAdapter(Context context, ArrayList<OrderPOJO> orderPOJOS, String from) {
        this.context = context;
        this.orderPOJOS = orderPOJOS;
        this.from = from;
    }

    @NonNull
    @Override
    public ManageOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_manage_order_list, parent, false);  //Inflating the layout
        return new ManageOrderHolder(view); //Returning the object
    }

    @Override
    public void onBindViewHolder(@NonNull final ManageOrderHolder holder, final int position) {
        // One catch covers the whole bind, so a failure skips the remaining fields and the
        // delivery-section visibility for this row.
        try {
            // Reparses "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy hh:mm a" and upper-cases it, so the
            // marker reads AM or PM.
            UtilityFunction.checkTextViewSetValue(UtilityFunction.formatDate(orderPOJOS.get(position).orderDate,"yyyy-MM-dd HH:mm:ss","dd-MM-yyyy hh:mm a").toUpperCase(),holder.tv_date);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).name,holder.tv_name);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).address+"\n"+orderPOJOS.get(position).mobile,holder.tv_delivery_address);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).orderNo,holder.tv_orderId);
            // The server total shown here is written over by the computed amount below.
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).totalAmount,holder.tv_price);
            double orderTotal=0,discount=0,delivery=0;
            // Each value is parsed in turn, and one that fails leaves it and the later ones at 0.
            // For example, a bad discount leaves discount and delivery at 0, so only orderTotal is
            // shown.
            try {
                orderTotal= Double.parseDouble(orderPOJOS.get(position).orderTotal);
                discount= Double.parseDouble(orderPOJOS.get(position).discount);
                delivery= Double.parseDouble(orderPOJOS.get(position).deliveryFee);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Amount is total minus discount plus delivery fee. Totals of "500", "50" and "30"
                // show "₹ 480.0", since the double keeps its decimal.
                UtilityFunction.checkTextViewSetValue( "₹ "+(orderTotal-discount+delivery),holder.tv_price);
            }catch (Exception e){
                e.printStackTrace();
            }

           UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).orderStatus,holder.tv_status);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).deliveryType,holder.tv_order_type);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).paymentMethod,holder.tv_payment_type);
            // Item quantities are summed as integers, for example 2 and 3 give "5 Items". A
            // non-integer quantity throws to the outer catch.
            int quantity=0;
            for (CartPOJO pojo:orderPOJOS.get(position).order_items){
                quantity+=Integer.parseInt(pojo.quantity);
            }
            UtilityFunction.checkTextViewSetValue(quantity+" Items",holder.tv_items);
            // Any delivery type containing "pickup", in any case, hides the delivery section.
            if(orderPOJOS.get(position).deliveryType.toLowerCase().contains("pickup")){
                holder.ll_delivery.setVisibility(View.GONE);
            } else {
                holder.ll_delivery.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.btn_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset changes the model in the list itself, so this row also reads Accepted
                // the next time it is bound.
                if(orderPOJOS.get(position).orderStatus.toLowerCase().equals("returned")){
                    orderPOJOS.get(position).orderStatus="Accepted";
                    orderPOJOS.get(position).deliveryBoy= new ArrayList<>();
                }
                Intent intent = new Intent(context, ManageOrderDetailsActivity.class);
                // Passing the object as an extra needs OrderPOJO to be Serializable or Parcelable.
                intent.putExtra("TransferData",orderPOJOS.get(position));
                intent.putExtra("TransferAnotherData", from);
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return orderPOJOS.size();
    }

    public class ManageOrderHolder extends CustomHolder {
        Button btn_order_details=find(R.id.btn_order_details);
        TextView tv_date=find(R.id.tv_date), tv_name=find(R.id.tv_name), tv_orderId=find(R.id.tv_order), tv_price=find(R.id.tv_total_amount), tv_items=find(R.id.tv_items_count), tv_order_type=find(R.id.tv_order_type), tv_payment_type=find(R.id.tv_payment_type), tv_delivery_address=find(R.id.tv_delivery_address), tv_status=find(R.id.tv_order_status);
        LinearLayout ll_delivery=find(R.id.ll_delivery);
        public ManageOrderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
