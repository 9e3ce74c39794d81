package com.facebook.rebound.core;

/**
 * Represents a listener that receives spring system callbacks before and after
 * each integration loop.
 */
public interface SpringSystemListener {

  /**
   * Called before the springs in the system are advanced by the looper.
   * @param springSystem
   */
  public void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Called after the springs in the system are advanced by the looper.
   * @param springSystem
   */
  public void onAfterIntegrate(BaseSpringSystem springSystem);

}
