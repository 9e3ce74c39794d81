/*
 * Each constant holds what one page of the projects pager needs: the catalog asked of the server,
 * the title, the fragment class, the operate mode, and the search property, empty keyword and
 * hint. Both pages use the same ProinfoListFragment and differ only in idx, catalog and title.
 */
package com.elvatra.cst.app.activity.proinfo;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoListFragment;
import com.elvatra.cst.app.utils.UIHelper;

/**
 * The pages of the projects pager, in order: unfinished projects (catalog 1) and finished ones (2).
 */
public enum ProinfoTab {

	NOTFINISH(0, UIHelper.LISTVIEW_DATATYPE_PROINFO_NOTFINISH, R.string.proinfo_tab_notfinish,
			ProinfoListFragment.class, UIHelper.LISTVIEW_OPERATE_SHOW, "name", "",
			R.string.hint_search_project_name),

	FINISHED(1, UIHelper.LISTVIEW_DATATYPE_PROINFO_FINISHED, R.string.proinfo_tab_finished,
			ProinfoListFragment.class, UIHelper.LISTVIEW_OPERATE_SHOW, "name", "",
			R.string.hint_search_project_name);

	/**
	 * The pager position of the page, equal here to the constant's ordinal.
	 */
	private final int idx;
	private final int catalog;
	private final int title;
	private final Class<?> clz;
	private final int operateType;
	private final String property;
	private final String keyword;
	private final int searchHintText;

	private ProinfoTab(int idx, int catalog, int title, Class<?> clz, int operateType,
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
	 * Returns the constant with a matching idx, or null otherwise; for example 2 gives null, so a
	 * pager position past the last page must be handled by the caller.
	 */
	public static ProinfoTab getTabByIdx(int idx) {
		for (ProinfoTab tab : values()) {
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
