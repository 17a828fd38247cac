package com.norvarel.framework.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager: inflates getLayoutId(), then initView, initData and initEvent run once on the
 * new view. loadData runs each time the pager shows the page after its view exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    protected abstract void initEvent();

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }
}
