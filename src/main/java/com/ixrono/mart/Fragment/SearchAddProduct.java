/*
 * An androidx fragment whose only behaviour is to inflate the search_add_product layout, without
 * attaching it, and return it as its view, also keeping it in rootView.
 */
package com.ixrono.mart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrono.mart.R;

public class SearchAddProduct extends Fragment {
    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_add_product, container, false);
        return rootView;
    }
}
