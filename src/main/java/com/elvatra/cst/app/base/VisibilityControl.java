/*
 * Interface for objects that report whether they are currently visible.
 */
package com.elvatra.cst.app.base;

public interface VisibilityControl {

    public boolean isVisible();
}
