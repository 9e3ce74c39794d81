package com.facebook.rebound.core;

/**
 * A Looper implementation that advances the bound BaseSpringSystem by explicit
 * time steps supplied by the caller.
 */
public class SteppingLooper extends SpringLooper {

  /**
   * Whether the looper is running.
   */
  private boolean mStarted;

  /**
   * The timestamp of the last frame.
   */
  private long mLastTime;


  @Override
  public void start() {
    mStarted = true;
    // Restarts the simulated clock, so the first step after start() passes only its own length.
    mLastTime = 0;
  }

  /**
   * Advance the spring system bound to the looper by the given interval if started.
   * @param frameTimeMillis
   * @return true if the system is idle after the step, false if not started.
   */
  public boolean step(long frameTimeMillis) {
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    // Steps are relative: mLastTime accumulates them, so steps of 16 then 16 pass 16 then 32 to
    // loop.
    long adjustedFrameTimeMillis = mLastTime + frameTimeMillis;
    mSpringSystem.loop(adjustedFrameTimeMillis);
    mLastTime = adjustedFrameTimeMillis;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }

}
