/*
 * Carries one task bubble request and, when run, passes it to PonyBubbleServiceImpl.addTaskBubble.
 * showTasks posts it on the content container, so the lookup and any view creation run from that
 * view's queue.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvarel.ponycamera.commonbusiness.bubble.model.PonyBubbleModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class TaskBubbleTask implements Runnable {
  private final ViewGroup group;
  private final PonyBubbleModel model;
  private final Activity activity;

  TaskBubbleTask(ViewGroup group, PonyBubbleModel model, Activity activity) {
    this.group = group;
    this.model = model;
    this.activity = activity;
  }

  @Override
  public void run() {
    MethodBeat.i(1559);
    PonyBubbleServiceImpl.addTaskBubble(group, model, activity);
    MethodBeat.o(1559);
  }
}
