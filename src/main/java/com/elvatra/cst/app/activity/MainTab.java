/*
 * Lists the main screen's tabs in display order. Each tab pairs a title string resource, an icon
 * drawable and a fragment class. Callers read the three values through the getters, and ordinal
 * order is the tab order.
 */
package com.elvatra.cst.app.activity;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.Knowledge.fragment.KnowledgeListFragment;
import com.elvatra.cst.app.activity.person.fragment.MainViewPagerFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoViewPagerFragment;
import com.elvatra.cst.app.activity.workspace.fragment.CalendarFragment;

/**
 * The main screen's tabs, in order. MainActivity gives arguments to the last one only.
 */
public enum MainTab {

	WORKSPACE(R.string.main_tab_workspace, R.drawable.tab_icon_workspace, CalendarFragment.class),

	PROINFO(R.string.main_tab_proinfo, R.drawable.tab_icon_working, ProinfoViewPagerFragment.class),

	PERSON(R.string.main_tab_person, R.drawable.tab_icon_community, MainViewPagerFragment.class),

	KNOWLEDGE(R.string.main_tab_knowledge, R.drawable.tab_icon_knowledge, KnowledgeListFragment.class);

	private final int resName;
	private final int resIcon;
	/**
	 * Holds only the Class object; no fragment instance is created here.
	 */
	private final Class<?> clz;

	private MainTab(int resName, int resIcon, Class<?> clz) {
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
	}

	public int getResName() {
		return resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	public Class<?> getClz() {
		return clz;
	}
}
