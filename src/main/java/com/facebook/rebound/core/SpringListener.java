package com.facebook.rebound.core;

/**
 * Represents a spring listener that will receive status updates during the
 * course of a {@link Spring}'s motion.
 */
public interface SpringListener {
  /**
   * Each callback receives the spring whose state is being reported.
   */
  public void onSpringUpdate(Spring spring);
  public void onSpringAtRest(Spring spring);
  public void onSpringActivate(Spring spring);
  public void onSpringEndStateChange(Spring spring);
}
