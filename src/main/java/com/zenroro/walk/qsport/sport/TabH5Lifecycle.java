/*
 * Registers the "module_tabh5" component with a lifecycle whose init does nothing.
 */
package com.zenroro.walk.qsport.sport;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("module_tabh5")
public class TabH5Lifecycle extends AbsLifecycle {
  @Override
  public void init() {

  }
}
