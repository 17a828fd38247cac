/*
 * Carries the arguments of one medal bubble request and, when run, hands them unchanged to
 * PonyBubbleServiceImpl.addMedalBubble. showMedalWithOption posts it to the content container, so
 * the add happens on that view's queue.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;

final class MedalBubbleTask implements Runnable {
  private final Activity activity;
  private final MedalModel medal;
  private final boolean forceShow;
  private final ViewGroup group;

  MedalBubbleTask(Activity activity, MedalModel medal, boolean forceShow, ViewGroup group) {
    this.activity = activity;
    this.medal = medal;
    this.forceShow = forceShow;
    this.group = group;
  }

  @Override
  public void run() {
    MethodBeat.i(1558);
    PonyBubbleServiceImpl.addMedalBubble(activity, medal, forceShow, group);
    MethodBeat.o(1558);
  }
}
