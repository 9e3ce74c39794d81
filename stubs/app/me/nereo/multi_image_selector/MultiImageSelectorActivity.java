/*
 * Stand-in for MultiImageSelector's me.nereo.multi_image_selector.MultiImageSelectorActivity (not
 * served by any registry). It lists the device's pictures (MediaStore images and the picture files
 * under the Pictures and DCIM dirs), with those of the given list checked, lets up to the given
 * number be checked and returns the checked paths as the "select_result" extra; entries of the
 * given list that are no device picture (e.g. links) are not listed and stay in the result. It
 * has no camera tile.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.elvatra.cst.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";

	private ListView mList;
	private Button mCommit;
	private int mMaxCount;
	private ArrayList<String> mPaths;
	private ArrayList<String> mSelected;

	/**
	 * showCamera is ignored in this stub, so no camera tile is shown even when it is true, unlike
	 * the library's selector, which can offer one.
	 */
	public static void startMultiSelect(Fragment fragment, int requestCode, int maxCount,
			boolean showCamera, ArrayList<String> defaultList) {
		Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
		intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
		intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, defaultList);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.mis_title);
		setContentView(R.layout.mis_activity_selector);
		mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		mSelected = defaults != null ? new ArrayList<String>(defaults) : new ArrayList<String>();

		Set<String> paths = new LinkedHashSet<String>();
		for (String path : mSelected) {
			if (new File(path).isFile()) {
				paths.add(path);
			}
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
			cursor.close();
		}
		listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
		listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
		mPaths = new ArrayList<String>(paths);

		mList = (ListView) findViewById(R.id.mis_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, mPaths));
		mList.setEmptyView(findViewById(R.id.mis_empty));
		for (int i = 0; i < mPaths.size(); i++) {
			mList.setItemChecked(i, mSelected.contains(mPaths.get(i)));
		}
		mList.setOnItemClickListener(this);
		mCommit = (Button) findViewById(R.id.mis_commit);
		mCommit.setOnClickListener(this);
		updateCommit();
	}

	private static void listPictures(File dir, Set<String> paths) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (name.startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				listPictures(file, paths);
			} else if (name.matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mPaths.get(position);
		if (!mList.isItemChecked(position)) {
			mSelected.remove(path);
		} else if (mSelected.size() < mMaxCount) {
			mSelected.add(path);
		} else {
			mList.setItemChecked(position, false);
			Toast.makeText(this, getString(R.string.mis_msg_amount_limit, mMaxCount),
					Toast.LENGTH_SHORT).show();
		}
		updateCommit();
	}

	private void updateCommit() {
		mCommit.setText(getString(R.string.mis_action_done, mSelected.size(), mMaxCount));
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, mSelected));
		finish();
	}
}
