/*
 * Lists FAQ entries with HTML-formatted questions and answers that can be expanded and collapsed
 * one by one. The expanded state is kept in each model's isViewAnswer flag, not in the row view. A
 * tap on a row's show/hide icon flips that flag and redraws the list, and each bind then shows or
 * hides the answer from the flag. Because of this, state survives view recycling.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Models.response.FaqPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqHolder> {
    Context context;
    ArrayList<FaqPOJO>faqPOJOS;

    public FaqAdapter(Context context, ArrayList<FaqPOJO> faqPOJOS) {
        this.context = context;
        this.faqPOJOS = faqPOJOS;
    }

    @NonNull
    @Override
    public FaqHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_faq_list, parent, false);  //Inflating the layout
        return new FaqHolder(view); //Returning the object
    }

    @Override
    public void onBindViewHolder(@NonNull final FaqHolder holder, final int position) {
        try {
            // The Html.fromHtml overload that takes flags exists only from API 24 (N), so older
            // devices use the one-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                holder.tv_question.setText(Html.fromHtml(faqPOJOS.get(position).question,Html.FROM_HTML_MODE_COMPACT));
                holder.tv_answer.setText(Html.fromHtml(faqPOJOS.get(position).answer,Html.FROM_HTML_MODE_COMPACT));
            }else {
                holder.tv_question.setText(Html.fromHtml(faqPOJOS.get(position).question));
                holder.tv_answer.setText(Html.fromHtml(faqPOJOS.get(position).answer));
            }
            holder.iv_show_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null flag counts as collapsed, so the first tap on an entry expands it.
                    if(faqPOJOS.get(position).isViewAnswer!=null && faqPOJOS.get(position).isViewAnswer){
                        faqPOJOS.get(position).isViewAnswer=false;
                    }else {
                        faqPOJOS.get(position).isViewAnswer=true;
                    }
                    // Rebinding every row is what reruns the visibility check below for the tapped
                    // entry.
                    notifyDataSetChanged();
                }
            });
            // Visibility is set in both branches because a recycled holder may still show the
            // previous entry's answer.
            if(faqPOJOS.get(position).isViewAnswer!=null && faqPOJOS.get(position).isViewAnswer){
                holder.tv_answer.setVisibility(View.VISIBLE);
            }else {
                holder.tv_answer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return faqPOJOS.size();
    }

    public class FaqHolder extends CustomHolder {
        TextView tv_answer=find(R.id.tv_answer), tv_question=find(R.id.tv_question);
        ImageView iv_show_hide=find(R.id.iv_show_hide);
        public FaqHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
