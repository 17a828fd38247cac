package com.norvarel.qkbase.view.activity.base;

/**
 * What a UgcBaseActivity page gives its base class: its layout and its page command (the page id
 * its reports carry).
 */
public interface BaseActivityContract {

    int getLayoutView();

    int setCurrentPageCmd();
}
