/*
 * A single shared instance that broadcasts bottom-tab events to all registered observers: a
 * refresh, a replacement list of tab models, or a jump to a tab given either as a model or by
 * name. The instance is created by the Holder class the first time getInstance is called. Each
 * method walks the observers list in registration order and calls the matching callback on the
 * caller's thread.
 */
package com.norvarel.ponycamera.commonbusiness.observer;

import com.norvarel.ponycamera.commonbusiness.bottomtab.model.BottomBarModel;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.FirstBottomTabModel;

import java.util.List;

public class BottomTabObservable extends Observable<BottomTabObservable.BottomTabObserver> {

    private BottomTabObservable() {
    }

    public static final BottomTabObservable getInstance() {
        return BottomTabObservable.Holder.INSTANCE;
    }

    public void refreshBottomTabs() {
        for (BottomTabObserver observer : observers) {
            observer.refreshBottomTab();
        }
    }

    public void updateBottomTabs(List<BottomBarModel> bottomTabModels) {
        for (BottomTabObserver observer : observers) {
            observer.updateBottomTab(bottomTabModels);
        }
    }

    public void jumpToTab(FirstBottomTabModel firstBottomTabModel) {
        for (BottomTabObserver observer : observers) {
            observer.jump2Tab(firstBottomTabModel);
        }
    }

    public void jumpToTab(String name) {
        for (BottomTabObserver observer : observers) {
            observer.jump2Tab(name);
        }
    }

    public interface BottomTabObserver {
        void updateBottomTab(List<BottomBarModel> bottomTabModels);

        void refreshBottomTab();

        void jump2Tab(FirstBottomTabModel firstBottomTabModel);

        void jump2Tab(String name);
    }

    private static class Holder {
        /**
         * The holder idiom delays creation until getInstance first touches Holder, and class
         * initialization builds the instance only once.
         */
        private static BottomTabObservable INSTANCE = new BottomTabObservable();
    }

}
