package com.facebook.rebound.core;

/**
 * Represents a spring listener that will receive status updates during the
 * course of a {@link Spring}'s motion.
 */
public interface SpringListener {
  /**
   * Each callback receives the spring whose state is being reported.
   */
  public void onSpringUpdate(Spring e);
  public void onSpringAtRest(Spring e);
  public void onSpringActivate(Spring e);
  public void onSpringEndStateChange(Spring e);
}
