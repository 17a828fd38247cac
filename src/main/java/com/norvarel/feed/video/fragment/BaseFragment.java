package com.norvarel.feed.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A feed page: inflates getLayoutId() once into rootView (kept when the view is recreated) and
 * calls initViews. onPageShow is called when its container shows it.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** The container shows this page (managerNotify: the tab manager asked for it). */
    public void onPageShow(boolean managerNotify) {
    }
}
