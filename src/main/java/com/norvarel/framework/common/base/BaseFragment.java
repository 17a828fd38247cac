package com.norvarel.framework.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager or tab: inflates getLayoutId() and hands the view to initViews. While it is
 * resumed and the user sees it (its pager's visible hint) onVisible is called; each later return
 * to view also calls onReload; leaving the view calls onHidden.
 */
public abstract class BaseFragment extends Fragment {

    private boolean shown;
    private boolean shownBefore;

    public abstract int getLayoutId();

    protected void initViews(View layoutView) {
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
