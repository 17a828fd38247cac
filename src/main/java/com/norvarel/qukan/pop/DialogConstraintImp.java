package com.norvarel.qukan.pop;

import android.app.Activity;

/**
 * What PopupManager knows of a dialog on screen: its priority, sub-priority and level, which a
 * newer dialog weighs in BaseDialog.resolveConflict, and the state that dialog may set on it.
 */
public class DialogConstraintImp {

    private int priority;
    private int subPriority;
    private int level;
    private int state;

    public DialogConstraintImp(int priority, int subPriority, int level) {
        this.priority = priority;
        this.subPriority = subPriority;
        this.level = level;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSubPriority() {
        return subPriority;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Told when PopupManager takes the dialog off the screen (it was dismissed). */
    public interface PopCallback {
        void onPop(Activity currentActivity, DialogConstraintImp dialog);
    }
}
