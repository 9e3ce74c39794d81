/*
 * Moves a value towards a target with spring physics, in steps driven by the owning
 * BaseSpringSystem. setEndValue and setCurrentValue register the spring with the system as active.
 * The system calls advance on each frame and drops the spring once systemShouldAdvance returns
 * false. Listeners hear of end-value changes, activation, every update and coming to rest.
 */
package com.facebook.rebound.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped harmonic oscillator pulled from its current value towards its end value. It is
 * integrated in fixed 1 ms steps (semi-implicit Euler) and snaps to the end value at rest.
 */
public class Spring {

  private static final double SOLVER_TIMESTEP_SEC = 0.001;
  /**
   * Long frame gaps are capped at 64 ms, so a stall can't produce one huge jump.
   */
  private static final double MAX_DELTA_TIME_SEC = 0.064;
  private static final double REST_THRESHOLD = 0.005;
  /** Origami tension 40 and friction 7, converted. */
  private static final double TENSION = (40 - 30) * 3.62 + 194;
  /**
   * These work out to a tension of 230.2 and a friction of 22.
   */
  private static final double FRICTION = (7 - 8) * 3.0 + 25;

  private final BaseSpringSystem mSpringSystem;
  private final CopyOnWriteArraySet<SpringListener> mListeners =
      new CopyOnWriteArraySet<SpringListener>();
  private double mPosition;
  private double mVelocity;
  private double mEndValue;
  /**
   * Time shorter than one step left from the last advance, carried into the next one.
   */
  private double mTimeAccumulator;
  /**
   * The rest state at the end of the last advance; true for a new spring.
   */
  private boolean mWasAtRest = true;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public double getCurrentValue() {
    return mPosition;
  }

  /** Puts the spring at rest at this value. */
  public Spring setCurrentValue(double currentValue) {
    mPosition = currentValue;
    mEndValue = currentValue;
    mVelocity = 0;
    mSpringSystem.activateSpring(this);
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    return this;
  }

  public double getEndValue() {
    return mEndValue;
  }

  public Spring setEndValue(double endValue) {
    // Setting the same target again on a resting spring does nothing, while a moving spring still
    // fires onSpringEndStateChange.
    if (mEndValue == endValue && isAtRest()) {
      return this;
    }
    mEndValue = endValue;
    mSpringSystem.activateSpring(this);
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
    }
    return this;
  }

  public double getVelocity() {
    return mVelocity;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) <= REST_THRESHOLD
        && Math.abs(mEndValue - mPosition) <= REST_THRESHOLD;
  }

  public Spring addListener(SpringListener listener) {
    mListeners.add(listener);
    return this;
  }

  public Spring removeListener(SpringListener listener) {
    mListeners.remove(listener);
    return this;
  }

  boolean systemShouldAdvance() {
    // After the advance that brings the spring to rest, both checks fail on the next loop and the
    // system removes it, unless the end value changes in between.
    return !isAtRest() || !mWasAtRest;
  }

  void advance(double realDeltaTime) {
    if (isAtRest() && mWasAtRest) {
      return;
    }
    // A 16.7 ms frame, for example, runs 16 steps and carries about 0.7 ms over.
    mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
    while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
      mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
      double acceleration = TENSION * (mEndValue - mPosition) - FRICTION * mVelocity;
      mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
      mPosition += mVelocity * SOLVER_TIMESTEP_SEC;
    }
    boolean atRest = isAtRest();
    if (atRest) {
      // Snaps to the exact end value, so resting listeners see it rather than a value within 0.005
      // of it.
      mPosition = mEndValue;
      mVelocity = 0;
    }
    // onSpringActivate fires only on the first advance after the spring was at rest.
    boolean activated = mWasAtRest && !atRest;
    mWasAtRest = atRest;
    for (SpringListener listener : mListeners) {
      if (activated) {
        listener.onSpringActivate(this);
      }
      listener.onSpringUpdate(this);
      if (atRest) {
        listener.onSpringAtRest(this);
      }
    }
  }
}
