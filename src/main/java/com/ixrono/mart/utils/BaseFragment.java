package com.ixrono.mart.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that give their layout through setLayout() and set themselves up in
 * onLanchFragment(), which runs as soon as the layout is inflated.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int setLayout();

    protected abstract void onLanchFragment(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayout(), container, false);
        onLanchFragment(rootView);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) rootView.findViewById(id);
    }
}
