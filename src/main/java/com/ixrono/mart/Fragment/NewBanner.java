/*
 * Inflates the new_banner layout and returns it as the view of a platform android.app fragment,
 * keeping it in rootView. Being a platform fragment, it needs the platform fragment manager to
 * host it, not the androidx one the other fragments here use.
 */
package com.ixrono.mart.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Adapters.MasterAddCategoryListAdapter;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.R;

import java.util.ArrayList;

public class NewBanner extends Fragment {
    RecyclerView recyclerView, recycler_view1;
    MasterListAdapter adapter;
    MasterAddCategoryListAdapter adapter1;
    RecyclerView.LayoutManager RecyclerViewLayoutManager, RecyclerViewLayoutManager1;
    LinearLayoutManager HorizontalLayout, VerticalLayout;
    ArrayList<String> source, source1;
    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.new_banner, container, false);
        return rootView;

    }
}
