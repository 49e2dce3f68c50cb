/*
 * Binds past orders to list rows and opens the order details screen when a row or its view button
 * is tapped. Each row shows the formatted order date, the shop, the order number and a net price
 * worked out from the total, discount and delivery fee. It also shows a status label whose
 * background depends on its wording, and the summed item quantity. All display steps share one
 * try, so a failure leaves that row's later fields unset while the click listeners are still
 * attached.
 */
package com.ixrono.mart.customer_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.activity.OrderDetailsActivity;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class OrderAdatper extends RecyclerView.Adapter<OrderAdatper.OrderHolder> {

    Context context;
    ArrayList<OrderPOJO> orderPOJOS;

    public OrderAdatper(Context context, ArrayList<OrderPOJO> orderPOJOS) {
        this.context = context;
        this.orderPOJOS = orderPOJOS;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_my_orders, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        try {
            // The input is in 24-hour "HH" form. The output is uppercased, so a lowercase marker
            // shows as "PM".
            UtilityFunction.checkTextViewSetValue(UtilityFunction.formatDate(orderPOJOS.get(position).orderDate,"yyyy-MM-dd HH:mm:ss","dd-MM-yyyy hh:mm a").toUpperCase(), holder.tv_date);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).shop_name, holder.tv_store_name);
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).orderNo, holder.tv_orderId);
            // The raw total is written first; the block below replaces it with the net amount.
            UtilityFunction.checkTextViewSetValue("₹ " + orderPOJOS.get(position).orderTotal, holder.tv_price);
            try {
                double totalPrice=0,disc=0,fee=0,netTotal;
                // The fields are parsed in order; a missing discount counts as 0, but a bad one
                // also leaves the fee at 0. Example: total 500, discount 50, fee 30 gives "₹ 480.0".
                try{
                    totalPrice=Double.parseDouble(orderPOJOS.get(position).orderTotal);
                    disc=TextUtils.isEmpty(orderPOJOS.get(position).discount)?0:Double.parseDouble(orderPOJOS.get(position).discount);
                    fee=Double.parseDouble(orderPOJOS.get(position).deliveryFee);
                }catch (Exception e){
                    e.printStackTrace();
                }
                netTotal=totalPrice-disc+fee;
                UtilityFunction.checkTextViewSetValue("₹ " + netTotal, holder.tv_price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UtilityFunction.checkTextViewSetValue(orderPOJOS.get(position).orderStatus, holder.btn_status);
            // Only an exact "pending", in any case, gets the pending background. A status
            // containing ready, out, accept or return turns yellow. Any other status, such as
            // "Delivered", keeps the layout's own background. A null status throws here and skips
            // the item count.
            if (orderPOJOS.get(position).orderStatus.toLowerCase().equals("pending")) {
                holder.btn_status.setBackgroundResource(R.drawable.pending_bg);
            } else if (orderPOJOS.get(position).orderStatus.toLowerCase().contains("ready") || orderPOJOS.get(position).orderStatus.toLowerCase().contains("out") ||
                    orderPOJOS.get(position).orderStatus.toLowerCase().contains("accept") || orderPOJOS.get(position).orderStatus.toLowerCase().contains("return")) {
                holder.btn_status.setBackgroundResource(R.drawable.yellow_bg);
            }
            int items = 0;
            // Sums the quantity strings, so items of 2 and 3 show "5 Items". Each item is also
            // marked isAdded on the order object in the list, which the click handlers pass on to
            // the details screen.
            for (CartPOJO cartPOJO : orderPOJOS.get(position).order_items) {
                cartPOJO.isAdded = true;
                // A non-numeric quantity throws, is caught below, and leaves the items text unset.
                items = items + Integer.parseInt(cartPOJO.quantity);
            }
            UtilityFunction.checkTextViewSetValue(items + " Items", holder.tv_items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row and its button both start OrderDetailsActivity with this order under the
        // "TransferData" extra, using the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("TransferData", orderPOJOS.get(position));
                context.startActivity(intent);
            }
        });
        holder.btn_view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("TransferData", orderPOJOS.get(position));
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return orderPOJOS.size();
    }

    public class OrderHolder extends CustomHolder {

        TextView tv_date;
        TextView tv_store_name;
        TextView tv_orderId;
        TextView tv_price;
        TextView tv_items;
        Button btn_view_order;
        Button btn_status;

        public OrderHolder(View itemView) {
            super(itemView);
            // With recycling off, this holder is not rebound to another position, so a status
            // background set for one order is never carried to another order's row.
            setIsRecyclable(false);
            tv_date = find(R.id.tv_date);
            tv_store_name = find(R.id.tv_store_name);
            tv_orderId = find(R.id.tv_orderId);
            tv_price = find(R.id.tv_price);
            tv_items = find(R.id.tv_items);
            btn_view_order = find(R.id.btn_view_order);
            btn_status = find(R.id.btn_status);

        }

    }
}
