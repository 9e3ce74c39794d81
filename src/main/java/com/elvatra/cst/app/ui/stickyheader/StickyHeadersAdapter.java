package com.elvatra.cst.app.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The adapter assists in creating and binding the header views, as well as
 * determining the order of the header views.
 */
public interface StickyHeadersAdapter<HeaderViewHolder extends RecyclerView.ViewHolder> {

    /**
     * Returns the header views id for the associated item view position. Items with the same header id will be grouped together.
     */
   long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent the header's view parent, a {@link RecyclerView}
     */
   HeaderViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header ID associated with the specified position.
     */
  void onBindViewHolder(HeaderViewHolder holder, int position);

}
