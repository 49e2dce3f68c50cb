/*
 * Shows a list of strings, one per row, with each string put into the layout's name view. The
 * adapter keeps the list reference it is given and attaches no click handling.
 */
package com.ixrono.mart.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.R;

import java.util.List;

public class MasterAddCategoryListAdapter extends RecyclerView.Adapter<MasterAddCategoryListAdapter.MyView> {

    private List<String> list;

    public class MyView extends RecyclerView.ViewHolder {

        TextView textView;
        CardView card_view;
        public MyView(View view) {
            super(view);
            textView = view.findViewById(R.id.name);
        }
    }

    // constructor to add item in the list
    public MasterAddCategoryListAdapter(List<String> horizontalList) {
        this.list = horizontalList;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflating because this adapter holds no Context of its
        // own.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.master_category_list_layout, parent, false);
        return new MyView(itemView);
    }



    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        holder.textView.setText(list.get(position));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
