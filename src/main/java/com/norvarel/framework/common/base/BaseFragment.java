package com.norvarel.framework.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager or tab: inflates getLayoutId(), then initViews, initView, initData and
 * initEvent run once on the new view. While it is resumed and the user sees it (its pager's
 * visible hint) onVisible is called; each later return to view also calls onReload; leaving the
 * view calls onHidden. loadData runs each time the pager shows the page after its view exists.
 */
public abstract class BaseFragment extends Fragment {

    private boolean shown;
    private boolean shownBefore;

    public abstract int getLayoutId();

    protected void initViews(View layoutView) {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    protected void loadData() {
    }

    protected void onVisible() {
    }

    protected void onHidden() {
    }

    protected void onReload() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
        updateShown();
    }

    private void updateShown() {
        boolean now = isResumed() && getUserVisibleHint() && getView() != null;
        if (now == shown) {
            return;
        }
        shown = now;
        if (now) {
            onVisible();
            if (shownBefore) {
                onReload();
            }
            shownBefore = true;
        } else {
            onHidden();
        }
    }
}
