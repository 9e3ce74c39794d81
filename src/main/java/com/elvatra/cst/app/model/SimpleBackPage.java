/*
 * Ties each numeric page identifier to a title string resource, a Fragment class and an action-bar
 * flag, so a caller can pick the fragment and title for a page from one int. getPageByValue turns
 * an identifier back into its constant. Each constant is a single shared instance, so the public
 * setters change that page for every later reader in the process.
 */
package com.elvatra.cst.app.model;

import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.client.fragment.ClientListFragment;
import com.elvatra.cst.app.activity.comment.fragment.CommentQQFragment;
import com.elvatra.cst.app.activity.linkman.fragment.LinkmanListFragment;
import com.elvatra.cst.app.activity.more.fragment.MoreFragment;
import com.elvatra.cst.app.activity.more.fragment.SettingFragment;
import com.elvatra.cst.app.activity.resume.fragment.ResumeListFragment;
import com.elvatra.cst.app.activity.user.fragment.UserMultiplePickListFragment;

/**
 * description：Activity内的Fragment管理；简单的回退界面；
 */
public enum SimpleBackPage {
	/**
	 * 将标识与Fragment和标题对应起来；
	 */
    MORE(0,R.string.main_menu_setting,MoreFragment.class,true),
    /**
     * Built with the three-argument constructor, so hasActionbar is false; identifiers skip
     * numbers, so ordinal() does not equal value.
     */
    SETTINGS(2,R.string.main_menu_settings, SettingFragment.class),

    /**
     * 客户相关
     */
    CLIENT_LIST(21,R.string.actionbar_title_client_list, ClientListFragment.class,true),

    /**
     * 联系人相关
     */
    LINKMAN_LIST(22,R.string.actionbar_title_linkman_list, LinkmanListFragment.class,true),

    /**
     * 工卡相关
     */
    RESUME_LIST(31,R.string.actionbar_title_resume_list, ResumeListFragment.class,true),

    /**多选用户*/
	USER_MULTIPLEPICK_LIST(41,R.string.actionbar_title_user_list_pick, UserMultiplePickListFragment.class),
	/**评论列表*/
	COMMENT_QQ_LIST(51,R.string.comment_list,CommentQQFragment.class,true)
	;
    /**
     * 标题id {@see string.xml}
     */
    private int title;

    /**
     * 对应的Fragment类
     */
    private Class<?> clz;

    /**
     * 界面标识
     */
    private int value;

    private boolean hasActionbar;

    /**
     * Delegates to the full constructor with hasActionbar set to false.
     */
    private SimpleBackPage(int value,int title,Class<?> clz){
        this(value,title,clz,false);
    }

    private SimpleBackPage(int value,int title,Class<?> clz,boolean hasActionbar){
        this.value=value;
        this.title=title;
        this.clz=clz;
        this.hasActionbar=hasActionbar;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return clz;
    }

    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    /**
     * A new value changes what getPageByValue matches for every caller, because the enum constant
     * is shared.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public boolean isHasActionbar() {
        return hasActionbar;
    }

    public void setHasActionbar(boolean hasActionbar) {
        this.hasActionbar = hasActionbar;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value equals val, e.g.
     * 22 gives LINKMAN_LIST; an unmatched value such as 3 gives null, so callers must check for
     * null.
     */
    public static SimpleBackPage getPageByValue(int val){
        for (SimpleBackPage page : SimpleBackPage.values()) {
            if (page.getValue()==val){
                return page;
            }
        }
        return null;
    }
}
