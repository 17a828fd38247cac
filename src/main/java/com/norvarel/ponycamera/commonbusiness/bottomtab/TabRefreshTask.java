/*
 * Runnable posted by BottomTabManager.refreshTabs so that the deferred resetTabs call rebuilds the
 * tab bar and fragments later on the container's message queue.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab;

final class TabRefreshTask implements Runnable {
    private final BottomTabManager manager;

    TabRefreshTask(BottomTabManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.resetTabs();
    }
}
