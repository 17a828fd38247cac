/*
 * Base fragment that merges three visibility signals into one pair of callbacks, onFragmentVisible
 * and onFragmentPause: resume and pause, setUserVisibleHint from pagers, and hide and show from
 * transactions. Every signal goes through updateLoadState, which fires only on a real change
 * (tracked by lazyLoaded) and only when isVisibleToUser agrees that the page is resumed, hinted
 * visible and not hidden. Hint and hidden changes are passed down to child AgileFragments, so
 * nested pages follow their parent. onCreate registers EventBus when asked and runs initArguments
 * then initData; the view comes from getLayoutId, followed by initViews.
 */
package com.norvarel.ponycamera.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AgileFragment<P extends Presenter> extends Fragment implements FragmentContract {

    protected View rootView;
    protected P presenter;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * True between an onFragmentVisible call and the matching onFragmentPause; it keeps
     * updateLoadState from firing either callback twice in a row.
     */
    boolean lazyLoaded = false;
    private boolean hidden = false;
    /**
     * Cleared after the first onFragmentVisible, so the default onFragmentVisible calls loadData
     * only once until onCreate resets it.
     */
    protected boolean firstVisit = true;
    private boolean resumed = false;
    /**
     * Set in onDestroyView and cleared only in onCreate, so every visible call after the view was
     * destroyed reports true.
     */
    private boolean viewDestroyed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        lazyLoaded = false;
        hidden = false;
        firstVisit = true;
        viewDestroyed = false;
        initArguments(getArguments());
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected boolean isPageResumed() {
        return resumed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics use the concrete subclass's simple name as the page name; onPause
        // ends the same page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Set before updateLoadState, because isVisibleToUser reads it through isPageResumed.
        resumed = true;
        updateLoadState(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        resumed = false;
        updateLoadState(false);
    }

    /**
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible(isVisibleToUser);
    }

    /**
     * 分发Fragment可见不可见
     *
     * @param isVisibleToUser 是否可见
     */
    private void dispatchUserVisible(boolean isVisibleToUser) {
        updateLoadState(isVisibleToUser);
        // The child fragment manager is only used while the fragment is added, since a visibility
        // hint can arrive before attach.
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AgileFragment) {
                        ((AgileFragment) fragment).dispatchUserVisible(isVisibleToUser);
                    }
                }
            }
        }
    }

    /**
     * 分发   用于处理父Fragment hide /show时同步子类
     *
     * @param hidden 是否隐藏
     */
    void dispatchHidden(boolean hidden) {
        // Stored first so that isVisibleToUser sees the new value in the updateLoadState call
        // below.
        this.hidden = hidden;
        updateLoadState(!hidden);
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AgileFragment) {
                        ((AgileFragment) fragment).dispatchHidden(hidden);
                    }
                }
            }
        }
    }

    /**
     * <li> 加载状态更新
     * <li>可理解为可见与不可见  包含fragment和activity生命周期的可见与不可见
     *
     * @param isVisibleToUser 是否可见
     */
    private void updateLoadState(boolean isVisibleToUser) {
        if (lazyLoaded) {
            // Pauses only when the caller reports invisible and the combined check agrees; for
            // example, onPause sets resumed to false, so isVisibleToUser is false and
            // onFragmentPause runs.
            if (!isVisibleToUser && !isVisibleToUser()) {
                onFragmentPause();
                lazyLoaded = false;
            }
        } else if (isVisibleToUser && isVisibleToUser()) {
            onFragmentVisible(firstVisit, viewDestroyed);
            lazyLoaded = true;
            firstVisit = false;
        }
    }

    /**
     * <pre>   已resume、用户可见且未被隐藏</pre>
     *
     * @return 是否被用户可见
     */
    public boolean isVisibleToUser() {
        return isPageResumed() && getUserVisibleHint() && !hidden;
    }

    /**
     * fragment可见
     *
     * @param firstVisit    是否是首次可见
     * @param viewDestroyed 是否销毁后重新可见
     */
    public void onFragmentVisible(boolean firstVisit, boolean viewDestroyed) {
        // By default, data loads only on the first visit; an override can use viewDestroyed to
        // reload after the view was rebuilt.
        if (firstVisit) {
            loadData();
        }
    }

    /**
     * fragment不可见
     */
    public void onFragmentPause() {
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks the actual registration rather than useEventBus, so unregistering matches
        // whatever registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            // presenter may be null when a subclass never set one; it is detached before the
            // disposables are cleared.
            presenter.detach();
        }
        clearDisposables();
        disposables = null;
    }
}
