/*
 * Each constant holds what one page of the person tab needs to build its list: the data catalog to
 * request, the title string, the fragment class, the operate mode, and the initial search
 * property, keyword and hint. Callers look a constant up by its idx and read it only through the
 * getters, since every field is final.
 */
package com.elvatra.cst.app.activity.person;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.announce.fragment.AnnounceListFragment;
import com.elvatra.cst.app.activity.comment.fragment.CommentListFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackListFragment;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * The "about me" pages of the person tab, in order: comments about me (catalog 11), my notices
 * (12) and my feedback (13). Their unread counts show on the tabs 1 to 3.
 */
public enum PersonTab {

	/**
	 * COMMENT has an empty search property and a hint of 0, so it carries no search hint resource,
	 * unlike the other two pages.
	 */
	COMMENT(0, UIHelper.LISTVIEW_DATATYPE_DYNMSG, R.string.person_tab_comment, CommentListFragment.class,
			UIHelper.LISTVIEW_OPERATE_SHOW, "", "", 0),

	ANNOUNCE(1, UIHelper.LISTVIEW_DATATYPE_ANNOUNCEMENT, R.string.person_tab_announce,
			AnnounceListFragment.class, UIHelper.LISTVIEW_OPERATE_SHOW, "name", "",
			R.string.hint_search_announce_name),

	PROBACK(2, 13, R.string.person_tab_proback, ProbackListFragment.class,
			UIHelper.LISTVIEW_OPERATE_SHOW, "name", "",
			R.string.hint_search_project_name);

	private final int idx;
	private final int catalog;
	private final int title;
	private final Class<?> clz;
	private final int operateType;
	private final String property;
	private final String keyword;
	private final int searchHintText;

	private PersonTab(int idx, int catalog, int title, Class<?> clz, int operateType,
			String property, String keyword, int searchHintText) {
		this.idx = idx;
		this.catalog = catalog;
		this.title = title;
		this.clz = clz;
		this.operateType = operateType;
		this.property = property;
		this.keyword = keyword;
		this.searchHintText = searchHintText;
	}

	/**
	 * Linear scan over values(). It returns null for an idx no constant has, such as 3 or -1, so
	 * callers must check the result. For these three constants each idx equals the ordinal.
	 */
	public static PersonTab getTabByIdx(int idx) {
		for (PersonTab tab : values()) {
			if (tab.idx == idx) {
				return tab;
			}
		}
		return null;
	}

	public int getCatalog() {
		return catalog;
	}

	public int getTitle() {
		return title;
	}

	public Class<?> getClz() {
		return clz;
	}

	public int getOperateType() {
		return operateType;
	}

	public String getProperty() {
		return property;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getSearchHintText() {
		return searchHintText;
	}
}
