/*
 * Picks a detail fragment and an action-bar title from the integer extra BUNDLE_KEY_DISPLAY_TYPE.
 * The fragment is placed in R.id.container, with all the intent extras as its arguments. An
 * unknown type shows an error toast and closes the screen. The fragment is added only on first
 * creation; after recreation the fragment manager restores the one already present.
 */
package com.elvatra.cst.app.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.Knowledge.fragment.KnowledgeDetailFragment;
import com.elvatra.cst.app.activity.Prosignin.fragment.ProsigninDetailFragment;
import com.elvatra.cst.app.activity.announce.fragment.AnnounceDetailFragment;
import com.elvatra.cst.app.activity.client.fragment.ClientDetailFragment;
import com.elvatra.cst.app.activity.linkman.fragment.LinkmanDetailFragment;
import com.elvatra.cst.app.activity.proback.fragment.ProbackDetailFragment;
import com.elvatra.cst.app.activity.proinfo.fragment.ProinfoDetailFragment;
import com.elvatra.cst.app.activity.proleave.fragment.ProleaveDetailFragment;
import com.elvatra.cst.app.base.BaseActivity;

/**
 * Shows one record's detail fragment, chosen by BUNDLE_KEY_DISPLAY_TYPE as UIHelper sends it:
 * 1 client, 2 contact, 3 project, 4 feedback, 7 knowledge, 10 announcement, 11 leave,
 * 12 sign-in. The intent's extras (BUNDLE_KEY_DISPLAY_KEYID among them) are its arguments.
 */
public class DetailActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.v2_activity_container;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Fragment fragment;
		int title;
		// A missing extra gives 0, which falls to the default case, as does an unlisted value such
		// as 5.
		switch (getIntent().getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", 0)) {
		case 1:
			fragment = new ClientDetailFragment();
			title = R.string.actionbar_title_client_detail;
			break;
		case 2:
			fragment = new LinkmanDetailFragment();
			title = R.string.actionbar_title_linkman_detail;
			break;
		case 3:
			fragment = new ProinfoDetailFragment();
			title = R.string.actionbar_title_proinfo_detail;
			break;
		case 4:
			fragment = new ProbackDetailFragment();
			title = R.string.actionbar_title_proback_detail;
			break;
		case 7:
			fragment = new KnowledgeDetailFragment();
			title = R.string.actionbar_title_knowledge_detail;
			break;
		case 10:
			fragment = new AnnounceDetailFragment();
			title = R.string.actionbar_title_announce_detail;
			break;
		case 11:
			fragment = new ProleaveDetailFragment();
			title = R.string.actionbar_title_proleave_detail;
			break;
		case 12:
			fragment = new ProsigninDetailFragment();
			title = R.string.actionbar_title_prosignin_detail;
			break;
		default:
			AppContext.showToastShort(R.string.error_view_load_error);
			finish();
			// Returns so that a finishing activity sets no title and commits no fragment.
			return;
		}
		setActionBarTitle(title);
		// On recreation the fragment manager re-adds the earlier fragment with its saved
		// arguments, and the instance built above goes unused.
		if (savedInstanceState == null) {
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}
}
