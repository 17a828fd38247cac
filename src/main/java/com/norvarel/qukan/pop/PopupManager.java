package com.norvarel.qukan.pop;

import android.app.Activity;

import com.norvarel.qukan.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the app's dialogs over an activity. A dialog that loses the conflict with one already on
 * screen (BaseDialog.resolveConflict answers 1) waits until that one is dismissed.
 */
public class PopupManager {

    private static final PopupManager instance = new PopupManager();

    private final List<Entry> showing = new ArrayList<>();
    private final List<Entry> waiting = new ArrayList<>();

    public static PopupManager getInstance() {
        return instance;
    }

    /** Shows dialog, unless the activity is gone or finishing or the dialog refuses its page. */
    public static void show(Activity activity, BaseDialog dialog) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        instance.enqueue(new Entry(activity, dialog));
    }

    private void enqueue(Entry entry) {
        if (!entry.dialog.accept(new QKPageConfig.PageInfo(entry.activity))) {
            return;
        }
        for (Entry current : showing) {
            if (current.activity == entry.activity && entry.dialog.resolveConflict(current.constraint) == 1) {
                waiting.add(entry);
                return;
            }
        }
        showing.add(entry);
        entry.dialog.show();
    }

    /** Forgets every dialog, shown or waiting, without dismissing it. */
    public void clear() {
        showing.clear();
        waiting.clear();
    }

    /** Forgets the dialog without telling its PopCallback; the caller dismisses it. */
    public void remove(BaseDialog dialog) {
        take(showing, dialog);
        take(waiting, dialog);
    }

    /** From BaseDialog.dismiss: tells its PopCallback, then shows the dialogs that waited. */
    public void onDismissed(BaseDialog dialog) {
        Entry entry = take(showing, dialog);
        if (entry == null) {
            take(waiting, dialog);
        } else if (dialog.getPopCallback() != null) {
            dialog.getPopCallback().onPop(entry.activity, entry.constraint);
        }
        List<Entry> next = new ArrayList<>(waiting);
        waiting.clear();
        for (Entry e : next) {
            if (!e.activity.isFinishing()) {
                enqueue(e);
            }
        }
    }

    private static Entry take(List<Entry> entries, BaseDialog dialog) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.dialog == dialog) {
                it.remove();
                return entry;
            }
        }
        return null;
    }

    private static final class Entry {
        final Activity activity;
        final BaseDialog dialog;
        final DialogConstraintImp constraint;

        Entry(Activity activity, BaseDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
            DialogConstraintImp own = dialog.getConstraint(activity);
            this.constraint = own != null ? own
                    : new DialogConstraintImp(dialog.getPriority(), dialog.getSubPriority(), dialog.getLevel());
        }
    }
}
