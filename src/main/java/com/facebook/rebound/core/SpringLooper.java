package com.facebook.rebound.core;

/**
 * Drives a BaseSpringSystem: once started it calls the system's loop with its frame time until
 * stopped. The system binds itself to the looper when it is created.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  public abstract void start();

  public abstract void stop();
}
