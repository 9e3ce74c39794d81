package com.elvatra.cst.app.base;

/**
 * Base of the tab and list pages. mState is the load state: 0 idle, 1 refreshing (the next result
 * replaces the list), 2 loading more (the next result is appended).
 */
public class BaseTabFragment extends BaseFragment {

	protected int mState = 0;
}
