/*
 * Shows the user's subscription plans, one row each with end date, price, status, discount and
 * plan name. Renew and cancel taps go to `OnItemClick` with the row's position and its list item.
 * A plan whose status is exactly "Cancelled" hides the cancel button and shows its status in red.
 * Other rows restore the button and the normal text colour.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class MySubcribedPlanAdapter extends RecyclerView.Adapter<MySubcribedPlanAdapter.SubcribePlanHolder> {

    Context context;
    ArrayList<MySubcriptionPOJO> mySubcriptionPOJOS;
    OnItemClick onItemClick;

    public MySubcribedPlanAdapter(Context context, ArrayList<MySubcriptionPOJO> mySubcriptionPOJOS, OnItemClick onItemClick) {
        this.context = context;
        this.mySubcriptionPOJOS = mySubcriptionPOJOS;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public SubcribePlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.inflate_my_subcribed_plan, parent, false);
        return new SubcribePlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubcribePlanHolder holder, int position) {

        // Fields are set in order, so an exception stops the ones after it. A null price, for
        // example, leaves status, discount and plan name unset.
        try {
            UtilityFunction.checkTextViewSetValue(mySubcriptionPOJOS.get(position).endDate, holder.tv_exp_date);
            // The price is shown as a whole number with no currency sign; 499.99 is shown as
            // "499".
            UtilityFunction.checkTextViewSetValue("" + mySubcriptionPOJOS.get(position).price.intValue(), holder.tv_plan_price);
            UtilityFunction.checkTextViewSetValue(mySubcriptionPOJOS.get(position).status, holder.tv_status);
            UtilityFunction.checkTextViewSetValue(mySubcriptionPOJOS.get(position).discountAmount, holder.tv_discount);
            UtilityFunction.checkTextViewSetValue(mySubcriptionPOJOS.get(position).planName, holder.tv_period_type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched at tap time using the position captured when the row was
                // bound.
                onItemClick.onCancel(position, mySubcriptionPOJOS.get(position));
            }
        });

        holder.btn_renew_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renew shows on every row, including cancelled ones.
                onItemClick.onRenew(position, mySubcriptionPOJOS.get(position));
            }
        });

        // status must not be null. Only the exact "Cancelled" hides the cancel button and turns
        // the status red; any other status, in a recycled row too, shows them as the row's other texts.
        if (mySubcriptionPOJOS.get(position).status.equals("Cancelled")) {
            holder.btn_cancel.setVisibility(View.GONE);
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.tv_status.setTextColor(holder.tv_exp_date.getTextColors());
        }
    }

    @Override
    public int getItemCount() {
        return mySubcriptionPOJOS.size();
    }

    /**
     * These initializers run right after CustomHolder's constructor returns, so each `find` runs
     * once the holder has its item view.
     */
    public class SubcribePlanHolder extends CustomHolder {

        TextView tv_exp_date = find(R.id.tv_exp_date);
        TextView tv_plan_price = find(R.id.tv_plan_price);
        TextView tv_status = find(R.id.tv_status);
        TextView tv_discount = find(R.id.tv_discount);
        TextView tv_period_type = find(R.id.tv_period_type);
        Button btn_renew_plan = find(R.id.btn_renew_plan);
        Button btn_cancel = find(R.id.btn_cancel);

        public SubcribePlanHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClick {

        void onRenew(int position, MySubcriptionPOJO mySubcriptionPOJO);

        void onCancel(int position, MySubcriptionPOJO mySubcriptionPOJO);
    }
}
