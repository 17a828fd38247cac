package com.norvarel.feed.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A feed page that knows when the user sees it: resumed, its pager page selected, not hidden and
 * its parent page seen too. The first time it is seen onLazyLoad runs; each time it becomes seen
 * onFragmentResume, and each time it stops being seen onFragmentPause. initData runs when the
 * views exist (contentView).
 */
public abstract class SupportVisibleListenFragment extends BaseFragment {
    protected View contentView;
    private boolean visible;
    private boolean loaded;
    private boolean viewRecreated;
    private Activity attachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    public Activity getAttachedActivity() {
        return attachedActivity != null ? attachedActivity : getActivity();
    }

    @Override
    protected void initViews() {
        contentView = rootView;
        initData();
    }

    protected void initData() {
    }

    protected void onLazyLoad() {
    }

    public void onFragmentResume(boolean isFirstLoad, boolean isFragmentRecreated) {
    }

    public void onFragmentPause() {
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    private boolean computeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportVisibleListenFragment) {
            return ((SupportVisibleListenFragment) parent).computeVisible();
        }
        return parent == null || (parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint());
    }

    /** Checks the visibility again, tells this page and its child pages of a change. */
    protected void dispatchVisible() {
        boolean now = computeVisible();
        if (now != visible) {
            visible = now;
            if (now) {
                boolean first = !loaded;
                if (first) {
                    loaded = true;
                    onLazyLoad();
                }
                onFragmentResume(first, viewRecreated);
                viewRecreated = false;
            } else {
                onFragmentPause();
            }
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportVisibleListenFragment) {
                    ((SupportVisibleListenFragment) child).dispatchVisible();
                }
            }
        }
    }

    @Override
    public void onPageShow(boolean managerNotify) {
        dispatchVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            dispatchVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewRecreated = true;
    }
}
