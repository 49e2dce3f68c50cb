package com.ixrono.mart.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder whose subclasses look up their row views with find(), also from field initialisers.
 */
public class CustomHolder extends RecyclerView.ViewHolder {

    public CustomHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) itemView.findViewById(id);
    }
}
