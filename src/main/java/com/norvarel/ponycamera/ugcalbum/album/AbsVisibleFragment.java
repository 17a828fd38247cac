/*
 * Tracks whether a fragment is really visible: resumed, with a true user-visible hint, and not
 * hidden. Changes in those three inputs become single onVisible and onInvisible calls. Resume,
 * pause, hidden changes and hint changes each feed dispatchVisibility. Hidden and hint changes are
 * also pushed down to child fragments of the same type, so nested pages follow their parent.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 记录fragment可见状态的基类.
 *
 */
public abstract class AbsVisibleFragment extends Fragment {

    /**
     * Edge flag: true between an onVisible and the next onInvisible, so repeated triggers with the
     * same state fire nothing.
     */
    boolean visibleDispatched = false;
    private boolean hidden = false;
    private boolean firstVisible = true;
    /**
     * Set when the view is destroyed and cleared only in onCreate, so a fragment whose view is
     * rebuilt gets needReset true.
     */
    private boolean destroyed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visibleDispatched = false;
        hidden = false;
        firstVisible = true;
        destroyed = false;
    }

    private boolean resumed = false;
    private boolean isResumedFlag() {
        return resumed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        dispatchVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        dispatchVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisibleHint(isVisibleToUser);
    }

    private void dispatchUserVisibleHint(boolean isVisible) {
        dispatchVisibility(isVisible);
        if (isAdded()) {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof AbsVisibleFragment) {
                        ((AbsVisibleFragment) fragment).dispatchUserVisibleHint(isVisible);
                    }
                }
            }
        }
    }

    void dispatchHidden(boolean hidden) {
        this.hidden = hidden;
        dispatchVisibility(!hidden);
        if (isAdded()) {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof AbsVisibleFragment) {
                        ((AbsVisibleFragment) fragment).dispatchHidden(hidden);
                    }
                }
            }
        }
    }

    /**
     * Callbacks fire only on transitions and only when the combined state agrees. onInvisible
     * needs a false request and isVisibleToUser false; onVisible needs both true. For example,
     * setUserVisibleHint(true) before resume does nothing, and the later onResume fires onVisible.
     */
    private void dispatchVisibility(boolean visible) {
        if (visibleDispatched) {
            if (!visible && !isVisibleToUser()) {
                onInvisible();
                visibleDispatched = false;
            }
        } else {
            if (visible && isVisibleToUser()) {
                onVisible(firstVisible, destroyed);
                visibleDispatched = true;
                firstVisible = false;
            }
        }
    }

    public boolean isVisibleToUser() {
        return isResumedFlag() && getUserVisibleHint() && !hidden;
    }

    public void onVisible(boolean firstVisible, boolean needReset) {

    }

    public void onInvisible() {

    }
}
