/*
 * Shows subscription plans as checkable rows and reports each check or uncheck to an OnItemSelect
 * host by position. Each bind fills the name, period, description, offer and prices from the plan
 * at that position. It then labels the checkbox from the plan's duration and sets the box from its
 * isSelect flag. The adapter neither writes isSelect back nor unchecks other rows. Keeping a
 * single plan selected, and keeping the model in step with the boxes, is left to the host.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Models.response.SubcribePlanPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class SubcriptionAdapter extends RecyclerView.Adapter<SubcriptionAdapter.SubcriptionHolder> {
    Context context;
    ArrayList<SubcribePlanPOJO> subcribePlanPOJOS;

    /**
     * isSelect is the box's new checked state, true or false.
     */
    public interface OnItemSelect {void onPlanSelect(int pos, Boolean isSelect);}
    OnItemSelect onItemSelect;

    public SubcriptionAdapter(Context context, ArrayList<SubcribePlanPOJO> subcribePlanPOJOS, OnItemSelect onItemSelect) {
        this.context = context;
        this.subcribePlanPOJOS = subcribePlanPOJOS;
        this.onItemSelect = onItemSelect;
    }

    @Override
    public SubcriptionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_subcription_items, viewGroup, false);
        return new SubcriptionHolder(view);
    }

    @Override
    public void onBindViewHolder(SubcriptionHolder subcriptionHolder, final int position) {
        try{
            UtilityFunction.checkTextViewSetValue(subcribePlanPOJOS.get(position).type,subcriptionHolder.tv_premium_name);
            UtilityFunction.checkTextViewSetValue(subcribePlanPOJOS.get(position).planName,subcriptionHolder.tv_period);
            // Html.fromHtml turns the stored markup into styled text and String.valueOf flattens
            // it to plain text, so tags are dropped: "<b>Fast</b>" becomes "Fast".
            UtilityFunction.checkTextViewSetValue(String.valueOf(Html.fromHtml(subcribePlanPOJOS.get(position).description)),subcriptionHolder.tv_desc);
            UtilityFunction.checkTextViewSetValue(subcribePlanPOJOS.get(position).offer,subcriptionHolder.tv_discount);
            // intValue drops the fraction without rounding, so a monthly price of 499.99 shows as
            // "499 per month".
            UtilityFunction.checkTextViewSetValue(subcribePlanPOJOS.get(position).monthly_price.intValue()+" per month",subcriptionHolder.tv_price);

            // Duration is matched as text: "180" and "365" get their own labels, and any other
            // value, such as "30" or "90", reads Monthly. A null duration throws here, which skips
            // the label and the full price below for that row.
            if (subcribePlanPOJOS.get(position).duration.equals("180")){
                subcriptionHolder.ch_plan.setText("Half Yearly");
            }else if (subcribePlanPOJOS.get(position).duration.equals("365")){
                subcriptionHolder.ch_plan.setText("Annual");
            }else {
                subcriptionHolder.ch_plan.setText("Monthly");
            }


            // Full plan price, truncated to whole units the same way as the monthly one.
            UtilityFunction.checkTextViewSetValue(subcribePlanPOJOS.get(position).price.intValue()+"",subcriptionHolder.tv_annual_price);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The recycled row's listener is dropped first, so setting the box reports nothing.
        subcriptionHolder.ch_plan.setOnCheckedChangeListener(null);
        // A null isSelect counts as not selected.
        if(subcribePlanPOJOS.get(position).isSelect!=null && subcribePlanPOJOS.get(position).isSelect){
            subcriptionHolder.ch_plan.setChecked(true);
        } else {
            subcriptionHolder.ch_plan.setChecked(false);
        }

        subcriptionHolder.ch_plan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for both checking and unchecking, and only on user touches, because the
                // box is set before this listener is attached.
                onItemSelect.onPlanSelect(position,isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subcribePlanPOJOS.size();
    }

     public class SubcriptionHolder extends CustomHolder {
        TextView tv_discount = find(R.id.tv_discount);
        TextView tv_premium_name = find(R.id.tv_premium_name);
        TextView tv_period = find(R.id.tv_period);
        TextView tv_price = find(R.id.tv_price);
        TextView tv_desc = find(R.id.tv_desc);
         CheckBox ch_plan=find(R.id.ch_plan);
         TextView  tv_annual_price =find(R.id.tv_annual_price);

         public SubcriptionHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
