/*
 * Carries one initUser response onto a worker thread, where run hands it to
 * PonyLoginGuideServiceImpl.saveInitUserCache for storage.
 */
package com.norvarel.ponycamera.commonbusiness.loginguide;

import com.norvarel.ponycamera.commonbusiness.loginguide.model.InitUserBean;

final class InitUserTask implements Runnable {

    private final InitUserBean bean;

    InitUserTask(InitUserBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        PonyLoginGuideServiceImpl.saveInitUserCache(bean);
    }
}
