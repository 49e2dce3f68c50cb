/*
 * Placeholder "My Shop" page shown by MainActivity, which inflates the my_shop_business layout and
 * adjusts the host instead of loading data. Creating the view clears the static
 * MainActivity.isProfileOpen flag. After the view exists, the host's tv_address title is set to
 * "My Shop" at 16sp. Both steps cast getActivity() to MainActivity, so the page works only inside
 * that activity.
 */
package com.ixrono.mart.BottomFragmentsForBusiness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.R;

public class MyShopNotRegisteredPage extends Fragment {

    View rootView;
    Activity activity;
    Context context;
    MainActivity mainActivity;

    public static MyShopNotRegisteredPage newInstance() {
        return new MyShopNotRegisteredPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_shop_business, container, false);
        mainActivity = ((MainActivity) getActivity());
        // The static flag is cleared every time this page's view is created, including when the
        // user returns to it.
        MainActivity.isProfileOpen = false;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        this.context = getActivity();
        ((MainActivity) getActivity()).tv_address.setText("My Shop");
        ((MainActivity) getActivity()).tv_address.setTextSize(16f);
    }
}
