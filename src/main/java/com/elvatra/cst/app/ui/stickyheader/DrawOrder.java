package com.elvatra.cst.app.ui.stickyheader;

/**
 * Determines whether header views should be drawn over or under views.
 */
public enum DrawOrder {

    /**
     * Draw header views over regular item views.
     */
    OverItems,

    /**
     * Draw header views under regular item views.
     */
    UnderItems

}
