/*
 * Hosts the app's main screen: a fragment tab bar, a separate list container, and two sliding
 * drawers, one a section menu and one a project chooser. Menu entries put a list fragment into the
 * list container and hide the tab area, and the home icon swaps back. The flags isMenuOpened and
 * isPrjOpened track both drawers; the toggle methods and the DrawerListener both update them, and
 * the toggles close one drawer before opening the other. The fast buttons open the project drawer
 * and save the chosen operation in the "setting" preferences under "handle_type".
 */
package com.elvatra.cst.app.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.announce.fragment.AnnounceListFragment;
import com.elvatra.cst.app.activity.client.fragment.ClientListFragment;
import com.elvatra.cst.app.activity.comment.fragment.CommentListFragment;
import com.elvatra.cst.app.activity.linkman.fragment.LinkmanListFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackListFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoListFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoViewPagerFragment;
import com.elvatra.cst.app.activity.workspace.fragment.CalendarFragment;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.ui.drawable.MaterialMenuDrawable;
import com.elvatra.cst.app.ui.widget.FastButtonsView;
import com.elvatra.cst.app.utils.UIHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Listens for tab changes, and through onClick also takes the clicks on the drawer menu items,
 * which are registered with this activity as their listener.
 */
public class MainActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {
	private final static String MAIN_SCREEN = "MainScreen";
	private static final String STATE_MENUDRAWER = "com.elvatra.cst.app.activity.MainActivity.menuDrawer";
	private static final String TAG = "MainActivity";
	private FragmentTabHost mTabHost;
	/**
	 * The "setting" preferences; init reads "skin" from them and choosePrj writes "handle_type".
	 */
	private SharedPreferences settings;
	/**
	 * "skin1" selects the primarybar_txt colors and each tab's own icon; any other value selects
	 * primarybar_txt2 and the alternate icons.
	 */
	private String skin;
	private MaterialMenuDrawable materialMenuDrawable;
	private DrawerLayout mDrawerLayout;
	private View mDrawer;
	private View mPrjDrawer;
	/**
	 * This and isPrjOpened are set as soon as a drawer is asked to open or close and again by the
	 * drawer callbacks, so they can change before an animation ends.
	 */
	private boolean isMenuOpened;
	private boolean isPrjOpened;
	private AppContext mAppContext;
	private View mContent;
	/**
	 * This and mListFragment are swapped by showTabFrame and showListFrame, which show one and
	 * hide the other.
	 */
	private FrameLayout mTabFragment;
	private FrameLayout mListFragment;

	protected FastButtonsView mFastButtonsView;

	/**
	 * This starts at 0, so the first back press always differs from it by far more than 2000 ms
	 * and shows the toast.
	 */
	private long mLastExitTime;

	@Override
	protected int getLayoutId() {
		return R.layout.v2_activity_main;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
 	@Override
	protected void init(Bundle savedInstanceState) {
		// skin must be read before initTabHost, because initTabs picks its colors and icons from
		// it.
		super.init(savedInstanceState);
		// check up...
		if (AppContext.instance().isCheckUp())
			checkUpdate();

		// With no saved value the skin is "skin1".
		settings = getSharedPreferences("setting", MODE_PRIVATE);
		skin = settings.getString("skin", "skin1");

		if (!AppContext.instance().isLogin()) {

			AppContext.instance().initLoginInfo();
		}

		// initMenuDrawer must run first: it sets mDrawerLayout, which every toggle and choosePrj
		// use.
		initMenuDrawer();
		initPrjDrawer();
		initTabHost();



		// The show methods and the home icon use these containers, so they must be found before
		// any click is handled.
		mListFragment = (FrameLayout) findViewById(R.id.list_content);
		mTabFragment = (FrameLayout) findViewById(R.id.realtabcontent);

		View menu = findViewById(R.id.mymenu_icon);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenuDrawer();
			}
		});
		
		View back = findViewById(R.id.home_icon);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTabFrame();
			}
		});

		// fast buttons: sign in, feedback, leave
		if (mPrjDrawer != null) {
			mFastButtonsView = (FastButtonsView) findViewById(R.id.fast_buttons);
			mFastButtonsView.setVisibility(View.VISIBLE);
			mFastButtonsView.setOnSignClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each button opens the project drawer and records which operation the chosen
					// project is for.
					choosePrj(UIHelper.LISTVIEW_OPERATE_NEW_SIGNIN);
				}
			});
			mFastButtonsView.setOnFeedbackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePrj(UIHelper.LISTVIEW_OPERATE_NEW_PROBACK);
				}
			});
			mFastButtonsView.setOnLeaveClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePrj(UIHelper.LISTVIEW_OPERATE_NEW_PROLEAVE);
				}
			});
		}
	}

	private void checkUpdate() {
		// Downloads full packages rather than deltas, and only over Wi-Fi. No automatic popup: the
		// listener shows the update dialog.
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Only status 0 shows the dialog; any other status is ignored.
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(getApplicationContext(),
							updateInfo);
					break;
				}
			}
		});
		UmengUpdateAgent.update(getApplicationContext());
	}

	/**
	 * Acts only while the list container is visible, and then shows both the tab bar and the tab
	 * content again.
	 */
	private void showTabFrame() {
		if (mListFragment.getVisibility() == View.VISIBLE) {
			mListFragment.setVisibility(View.GONE);
			mTabHost.setVisibility(View.VISIBLE);
			mTabFragment.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Also hides the tab bar, so the list takes over the main area until the home icon is tapped.
	 */
	private void showListFrame() {
		if (mTabFragment.getVisibility() == View.VISIBLE) {
			mTabFragment.setVisibility(View.GONE);
			mTabHost.setVisibility(View.GONE);
			mListFragment.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The null check makes this run once. The project chooser fragment is placed in its own
	 * container inside the drawer with the related projects, the choose operation and an empty
	 * keyword.
	 */
	private void initPrjDrawer() {
		if (mPrjDrawer == null) {
			mPrjDrawer = findViewById(R.id.prj_drawer);
			final Bundle bundle = new Bundle();
			bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_PROINFO_RELATED);
			bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_CHOOSE);
			bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY",
					"name");
			bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD",
					"");
			bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT",
					getString(R.string.hint_search_project_name));
			Fragment newFragment = new ProinfoListFragment();
			newFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// commit only schedules the replace; the fragment is attached later on the main
			// thread.
			transaction.replace(R.id.prj_choose_container, newFragment);
			transaction.commit();
		}
	}

	private void initMenuDrawer() {
		// The null check keeps the listener and the menu click wiring from being set up twice.
		if (mDrawerLayout == null) {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.main_container);
			// With the right edge locked closed, a swipe cannot open the project drawer; only
			// openDrawer calls in this class open it.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
			
			mDrawer = findViewById(R.id.main_drawer);
			materialMenuDrawable = new MaterialMenuDrawable(this, Color.WHITE,
					MaterialMenuDrawable.Stroke.THIN);
			materialMenuDrawable.setNeverDrawTouch(true);
			mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

				@Override
				public void onDrawerStateChanged(int newState) {

				}

				@Override
				public void onDrawerSlide(View drawer, float slideOffset) {
				}

				@Override
				public void onDrawerOpened(View drawer) {
					// The drawers are told apart by their view ids; any other drawer only triggers
					// the default branch, which does nothing.
					int drawId = drawer.getId();
					switch (drawId) {
					case R.id.main_drawer:
						isMenuOpened = true;
						break;
					case R.id.prj_drawer:
						// While the project drawer is open, the right edge is unlocked so the user
						// can swipe it shut.
						mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
						isPrjOpened = true;
						break;
					default:
						break;
					}
				}

				@Override
				public void onDrawerClosed(View drawer) {
					int drawId = drawer.getId();
					switch (drawId) {
					case R.id.main_drawer:
						isMenuOpened = false;
						break;
					case R.id.prj_drawer:
						// The lock is put back on close, so the drawer cannot be swiped open
						// again.
						mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
						isPrjOpened = false;
						break;
					default:
						break;
					}
				}
			});

			findViewById(R.id.main_menu_client).setOnClickListener(this);
			findViewById(R.id.main_menu_linkman).setOnClickListener(this);
			findViewById(R.id.main_menu_project).setOnClickListener(this);
			findViewById(R.id.main_menu_signin).setOnClickListener(this);
			findViewById(R.id.main_menu_feedback).setOnClickListener(this);
			findViewById(R.id.main_menu_comment).setOnClickListener(this);
			findViewById(R.id.main_menu_announce).setOnClickListener(this);
			findViewById(R.id.main_menu_setting).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every entry except setting swaps a list fragment into the list container and then closes
		// the menu through replaceFrame; setting goes to UIHelper.showMore instead.
		switch (v.getId()) {
		case R.id.main_menu_client:
			 showClientList();
			break;
		case R.id.main_menu_linkman:
			 showLinkmanList();
			break;
		case R.id.main_menu_project:
			showProinfoList();
			break;
		case R.id.main_menu_signin:
			showCalendarList();
			break;
		case R.id.main_menu_feedback:
			showProbackList();
			break;
		case R.id.main_menu_comment:
			showCommentList();
			break;
		case R.id.main_menu_announce:
			showAnnounceList();
			break;
		case R.id.main_menu_setting:
			UIHelper.showMore(this);
			break;
		}
	}
	
	/**
	 * Each show method follows the same steps: hide the tabs, build the arguments, then
	 * replaceFrame. Client lists by name, with an empty key id and keyword and the client search
	 * hint.
	 */
	public void showClientList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", "");
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_CLIENT);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
		bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
		bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_client_name));
		Fragment newFragment = new ClientListFragment();
		newFragment.setArguments(bundle);
		replaceFrame(newFragment);	
	}

	public void showLinkmanList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", "");
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_LINKMAN);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
		bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
		bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_linkman_name));
		Fragment newFragment = new LinkmanListFragment();
		newFragment.setArguments(bundle);			
		replaceFrame(newFragment);	
	}

	/**
	 * Uses a view pager fragment rather than a list fragment, and sets no key id.
	 */
	public void showProinfoList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_PROINFO);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);	
		bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
		bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_project_name));
		Fragment newFragment = new ProinfoViewPagerFragment();
		newFragment.setArguments(bundle);
		replaceFrame(newFragment);	
	}

	/**
	 * Passes only the type and the show operation; no property, keyword or search hint.
	 */
	public void showCalendarList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_SIGNIN);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);	
		Fragment newFragment = new CalendarFragment();
		newFragment.setArguments(bundle);
		replaceFrame(newFragment);	
	}

	/**
	 * Reuses the project-name search hint.
	 */
	public void showProbackList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_PROBACK);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);	
		bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
		bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_project_name));
		Fragment newFragment = new ProbackListFragment();
		newFragment.setArguments(bundle);	
		replaceFrame(newFragment);	
	}

	/**
	 * Like the calendar, it passes no property, keyword or hint, but it does set an empty key id.
	 */
	public void showCommentList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", "");
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_COMMENT);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
		Fragment newFragment = new CommentListFragment();
		newFragment.setArguments(bundle);
		replaceFrame(newFragment);	
	}

	public void showAnnounceList() {
		showListFrame();
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYID", "");
		bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_ANNOUNCE);
		bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
		bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
		bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
		bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_announce_name));
		Fragment newFragment = new AnnounceListFragment();
		newFragment.setArguments(bundle);
		replaceFrame(newFragment);	
	}

	/**
	 * Closes the menu by toggling it. From a menu click, isMenuOpened is true, so the drawer
	 * closes. If a public show method is called while the menu is closed, the toggle opens the
	 * menu instead.
	 */
	private void replaceFrame(Fragment newFragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.list_content, newFragment);
		transaction.commit();
		toggleMenuDrawer();
	}

	/**
	 * Closes the project drawer before opening the menu, so this path never leaves both open.
	 */
	private void toggleMenuDrawer() {
		if (isMenuOpened) {
			mDrawerLayout.closeDrawer(mDrawer);
			isMenuOpened = false;
		} else {
			if (isPrjOpened) {
				mDrawerLayout.closeDrawer(mPrjDrawer);
				isPrjOpened = false;
			}
			mDrawerLayout.openDrawer(mDrawer);
			isMenuOpened = true;
		}
	}

	/**
	 * Mirrors toggleMenuDrawer: if the menu is open, it is closed before the project drawer opens.
	 */
	private void togglePrjDrawer() {
		if (isPrjOpened) {
			mDrawerLayout.closeDrawer(mPrjDrawer);
			isPrjOpened = false;
		} else {
			if (isMenuOpened) {
				mDrawerLayout.closeDrawer(mDrawer);
				isMenuOpened = false;
			}
			mDrawerLayout.openDrawer(mPrjDrawer);
			isPrjOpened = true;
		}
	}
	/**
	 * Unlike the toggle, this always opens the project drawer, even if it is already open.
	 */
	private void choosePrj(int handleType) {
		if (isMenuOpened) {
			mDrawerLayout.closeDrawer(mDrawer);
			isMenuOpened = false;
		}
		mDrawerLayout.openDrawer(mPrjDrawer);
		isPrjOpened = true;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("handle_type", handleType);
		// commit writes the value synchronously, so it is saved before the user picks a project.
		editor.commit();
	}

	private void initTabHost() {
		if (mTabHost == null) {
			this.mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			// Tab fragments go into realtabcontent, not into the list container the menu uses.
			mTabHost.setup(this, getSupportFragmentManager(),
					R.id.realtabcontent);
			// setShowDividers needs API 11, so older devices keep the default dividers.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
			}
			initTabs();
			// The listener is added after the first tab is selected, so onTabChanged does not run
			// for that first selection.
			mTabHost.setCurrentTab(0);
			mTabHost.setOnTabChangedListener(this);
		}
	}

	private void initTabs() {
		MainTab[] tabs = MainTab.values();
		final int size = tabs.length;
		// Adds one tab per MainTab constant, in declaration order; each tab's tag is the text of
		// its name resource.
		for (int i = 0; i < size; i++) {
			MainTab mainTab = tabs[i];
			TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab
					.getResName()));

			View indicator = inflateView(R.layout.v2_tab_indicator);
			ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
			TextView title = (TextView) indicator.findViewById(R.id.tab_titile);

			if (skin.equals("skin1")) {
				title.setTextColor(getResources().getColorStateList(
						R.color.primarybar_txt));
				icon.setImageResource(mainTab.getResIcon());
			} else {
				title.setTextColor(getResources().getColorStateList(
						R.color.primarybar_txt2));
				// Only indices 0 to 2 get an alternate icon here; any later tab keeps whatever
				// icon the indicator layout sets.
				switch (i) {
				case 0:
					icon.setImageResource(R.drawable.tab_icon_workspace2);
					break;

				case 1:
					icon.setImageResource(R.drawable.tab_icon_working2);
					break;

				case 2:
					icon.setImageResource(R.drawable.tab_icon_community2);
					break;
				}
			}
			title.setText(getString(mainTab.getResName()));

			tab.setIndicator(indicator);
			// Returns an empty placeholder view; the tab's real content is the fragment class
			// passed to addTab.
			tab.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return new View(MainActivity.this);
				}
			});

			Bundle bundle = null;
			// Only the last tab gets arguments (a knowledge list by name); every other tab's
			// fragment gets null.
			if (i == size - 1) {
				bundle = new Bundle();
				bundle.putInt("BUNDLE_KEY_DISPLAY_TYPE", UIHelper.LISTVIEW_DATATYPE_KNOWLEDGE);
				bundle.putInt("BUNDLE_KEY_DISPLAY_OPERATE", UIHelper.LISTVIEW_OPERATE_SHOW);
				bundle.putString("BUNDLE_KEY_DISPLAY_PROPERTY", "name");
				bundle.putString("BUNDLE_KEY_DISPLAY_KEYWORD", "");
				bundle.putString("BUNDLE_KEY_SEARCHHINTTEXT", getString(R.string.hint_search_knowledge_name));
			}
			mTabHost.addTab(tab, mainTab.getClz(), bundle);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		int count = mTabHost.getTabWidget().getTabCount();
		for (int j = 0; j < count; j++) {
			View v = mTabHost.getTabWidget().getChildAt(j);
			if (j == mTabHost.getCurrentTab()) {
				v.findViewById(R.id.tab_icon).setSelected(true);
				v.findViewById(R.id.tab_titile).setSelected(true);
			} else {
				v.findViewById(R.id.tab_icon).setSelected(false);
				v.findViewById(R.id.tab_titile).setSelected(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isMenuOpened) {
			mDrawerLayout.closeDrawer(mDrawer);
		}
		if (isPrjOpened) {
			mDrawerLayout.closeDrawer(mPrjDrawer);
		}
		if ((System.currentTimeMillis() - mLastExitTime) < 2000) {
			AppContext.instance().Back();
		} else {
			mLastExitTime = System.currentTimeMillis();
			AppContext.showToastShort(R.string.tip_click_back_again_to_exist);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Both the down and up events of the menu key are consumed here; every other key goes to
		// the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			result = true;

		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	private Fragment getPagerFragment() {
		// FragmentTabHost adds each tab's fragment under the tab's tag, so this finds the fragment
		// of the current tab, or null if it has not been attached yet.
		return getSupportFragmentManager().findFragmentByTag(
				mTabHost.getCurrentTabTag());
	}
}
