/*
 * Bottom-navigation page that only inflates the fragment_home layout and keeps its root view; it
 * has no listeners, state or data loading of its own.
 */
package com.ixrono.mart.BottomFragmentsForBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrono.mart.R;

public class HomeFragment extends Fragment {

    View rootView;

    /**
     * A no-argument factory, since the fragment has nothing to configure.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home,container,false);
        return rootView;
    }


}
