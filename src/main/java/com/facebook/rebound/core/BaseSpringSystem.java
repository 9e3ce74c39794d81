package com.facebook.rebound.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the active springs of a system and advances them each time the looper calls loop. The
 * system starts the looper when a spring becomes active and stops it once all springs are at rest.
 */
public class BaseSpringSystem {

  private final SpringLooper mSpringLooper;
  private final CopyOnWriteArraySet<Spring> mActiveSprings = new CopyOnWriteArraySet<Spring>();
  private final CopyOnWriteArraySet<SpringSystemListener> mListeners =
      new CopyOnWriteArraySet<SpringSystemListener>();
  private boolean mIdle = true;
  /** The looper's frame time at the last loop; the looper's clock starts at 0 on start(). */
  private long mLastFrameTime;

  public BaseSpringSystem(SpringLooper springLooper) {
    mSpringLooper = springLooper;
    mSpringLooper.mSpringSystem = this;
  }

  public boolean getIsIdle() {
    return mIdle;
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  public void addListener(SpringSystemListener listener) {
    mListeners.add(listener);
  }

  public void removeListener(SpringSystemListener listener) {
    mListeners.remove(listener);
  }

  void activateSpring(Spring spring) {
    mActiveSprings.add(spring);
    if (mIdle) {
      mIdle = false;
      mLastFrameTime = 0;
      mSpringLooper.start();
    }
  }

  /**
   * Advances the active springs from the last frame time to this one.
   * @param frameTimeMillis the looper's clock, counted from its start()
   */
  public void loop(long frameTimeMillis) {
    double deltaSeconds = (frameTimeMillis - mLastFrameTime) / 1000.0;
    mLastFrameTime = frameTimeMillis;
    for (SpringSystemListener listener : mListeners) {
      listener.onBeforeIntegrate(this);
    }
    for (Spring spring : mActiveSprings) {
      if (spring.systemShouldAdvance()) {
        spring.advance(deltaSeconds);
      } else {
        mActiveSprings.remove(spring);
      }
    }
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
    }
    for (SpringSystemListener listener : mListeners) {
      listener.onAfterIntegrate(this);
    }
    if (mIdle) {
      mSpringLooper.stop();
    }
  }
}
