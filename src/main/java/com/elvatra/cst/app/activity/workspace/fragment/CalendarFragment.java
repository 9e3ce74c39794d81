/*
 * Shows a month calendar with a list of events for the selected day, filtered by the project id
 * passed in the arguments. A month change sets month_startTime and month_endTime and reloads the
 * month's event dates; fillUI marks those dates and then loads the selected day. A day load sets
 * startTime and endTime, then fetches that day's events through mCalendarEventHandler or reads
 * them from a per-day cache. curCalendar is shared by both range calculations and must exist
 * before either one runs. A failed, empty or rejected response shows an error and then falls back
 * to the cached list for the same key.
 */
package com.elvatra.cst.app.activity.workspace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.customwidget.calendarview.CalendarView;
import com.selvivio.customwidget.calendarview.OnCalendarViewListener;
import com.selvivio.customwidget.calendarview.Util;
import com.elvatra.cst.app.AppContext;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.fragment.BaseDetailFragment;
import com.elvatra.cst.app.activity.workspace.adapter.CalendarEventAdapter;
import com.elvatra.cst.app.api.remote.OtherApi;
import com.elvatra.cst.app.base.BaseActivity;
import com.elvatra.cst.app.cache.CacheManager;
import com.elvatra.cst.app.cache.ReadCacheTask;
import com.elvatra.cst.app.cache.SaveCacheTask;
import com.elvatra.cst.app.model.Result;
import com.elvatra.cst.app.model.entity.CalendarEvent;
import com.elvatra.cst.app.model.entity.DataListResult;
import com.elvatra.cst.app.model.entity.list.CalendarEventList;
import com.elvatra.cst.app.utils.DateUtil;
import com.elvatra.cst.app.utils.StringUtils;
import com.elvatra.cst.app.utils.TDevice;
import com.elvatra.cst.app.utils.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class CalendarFragment extends BaseDetailFragment<DataListResult>
		implements OnCalendarViewListener, AdapterView.OnItemClickListener {
	private static final String TAG = "CalendarFragment";

	/**
	 * Used as the base class's cache prefix for the month-level result.
	 */
	private static final String CALENDAREVENT_CACHE_KEY = "calendarevent_";
	/**
	 * Prefix for the per-day event list cache. getCalendarEventCacheKey adds the user, the data
	 * type, the time range and the page size to it.
	 */
	private static final String CALENDAREVENT_LIST_CACHE_KEY = "calendarevent_list_";
	private static final int CALENDAREVENT_LIST_DATATYPE = UIHelper.LISTVIEW_DATATYPE_CALENDER_BYTIME;

	private CalendarView mCalendarView;
	private ListView mListView;

	private CalendarEventAdapter eventAdapter;

	/**
	 * Half-open range from the first millisecond of the displayed month to the first millisecond
	 * of the next month, sent by sendRequestData.
	 */
	private long month_startTime;
	private long month_endTime;

	/**
	 * Half-open range for the selected day, from midnight to the next midnight. It is sent with
	 * the list request and is also part of the cache key.
	 */
	private long startTime;
	private long endTime;

	private Calendar curCalendar;

	/**
	 * Stays empty if the fragment was created without arguments.
	 */
	private String proinfoId = "";

	@Override
	protected int getLayoutRes() {
		return R.layout.v2_fragment_calendar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args == null) {
			Toast.makeText(getActivity(), "页面参数丢失", Toast.LENGTH_LONG).show();
		} else {
			proinfoId = args
					.getString("BUNDLE_KEY_DISPLAY_KEYID");
		}

	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		mCalendarView = (CalendarView) view
				.findViewById(R.id.fragment_mfcalendar);
		mCalendarView.setOnCalendarViewListener(this);
		mCalendarView.setDate(Util.getCurrentDate());

		mListView = (ListView) view.findViewById(R.id.fragment_listview);
		eventAdapter = getListAdapter();
		mListView.setAdapter(eventAdapter);
		mListView.setOnItemClickListener(this);

		// Must be created before initMonthData, which writes into this calendar instead of making
		// its own.
		curCalendar = Calendar.getInstance(Locale.getDefault());
		initMonthData(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH));
	}

	@Override
	public void onDestroy() {
		// Stops a pending cache read so that its listener cannot touch the adapter after the
		// fragment is gone.
		cancelCalendarEventReadCache();
		super.onDestroy();
	}

	private CalendarEventAdapter getListAdapter() {
		return new CalendarEventAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The event comes from the tag that CalendarEventAdapter set on the name view. Rows
		// without a tag, and types other than Signin or Leave (compared without case), do nothing.
		TextView tv = ((TextView) view
				.findViewById(R.id.text_listitem_name));
		CalendarEvent event = (CalendarEvent) tv.getTag();
		if (event == null)
			return;
		if(StringUtils.isNotEmpty(event.getType())) {
			if("Signin".equalsIgnoreCase(event.getType())) {
				UIHelper.showProsigninDetail(getActivity(), event.getId());
			} else if("Leave".equalsIgnoreCase(event.getType())) {
				UIHelper.showProleaveDetail(getActivity(), event.getId());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.selvivio.customwidget.calendarview.OnCalendarViewListener#onDisplayedMonthChanged
	 * (int, int, java.lang.String)
	 */
	@Override
	public void onDisplayedMonthChanged(int month, int year, String monthStr) {
		// Load other month's event data for CalendarView
		initMonthData(year, month - 1);
		// The month range has to be set first because the month request reads month_startTime and
		// month_endTime. The listener's month is 1-based and Calendar's is 0-based, so a listener
		// month of 3 becomes index 2.
		requestData(true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.selvivio.customwidget.calendarview.OnCalendarViewListener#onDateChanged(java
	 * .lang.String)
	 */
	@Override
	public void onDateChanged(String date) {
		// Load this day's event data(will display on the list below the calendar
		// view) for bottom ListView.
		refreshCalendarEvent(DateUtil.stringToDate(date, "yyyy-MM-dd"));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.selvivio.customwidget.calendarview.OnCalendarViewListener#onDateLongClick(java
	 * .lang.String)
	 */
	@Override
	public void onDateLongClick(String date) {
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CALENDAREVENT_CACHE_KEY;
	}

	@Override
	protected DataListResult parseData(String rawData) throws Exception {
		return DataListResult.parse(rawData);
	}

	@Override
	protected void sendRequestData() {
		OtherApi.getCalendarEventDateList(month_startTime, month_endTime, proinfoId, mHandler);
	}

	@Override
	protected void fillUI() {
		// The dates are marked first, and then the list for the date still selected in the view is
		// reloaded with that day's range.
		mCalendarView.setEvents(entity.getDateList());
		refreshCalendarEvent(DateUtil.stringToDate(mCalendarView.getSelectedDate(), "yyyy-MM-dd"));
	}

	/**
	 * initMonthData:(初始化当前月份的数据。)
	 *
	 */
	private void initMonthData(int year, int month) {
		// Hour, minute, second and millisecond are all reset to zero, so the start is exact
		// midnight on day one. Adding one month on the clone rolls the year over, so month index
		// 11 ends at month 0 of the following year.
		curCalendar.set(year, month, 1, 0, 0, 0);
		curCalendar.set(Calendar.MILLISECOND, 0);
		Calendar tempCal = (Calendar) curCalendar.clone();
		month_startTime = tempCal.getTime().getTime();			// 当前月的第一天
		tempCal.add(Calendar.MONTH, 1);
		month_endTime = tempCal.getTime().getTime();			// 次月的第一天
	}

	/**
	 * initDayData:(初始化当天的数据。)
	 *
	 * @param date
	 */
	private void initDayData(Date date) {
		// The clone keeps curCalendar's time zone without changing the month it holds. A date
		// parsed as yyyy-MM-dd is midnight, and adding one day crosses the end of a month
		// correctly.
		Calendar tempCal = (Calendar) curCalendar.clone();
		tempCal.setTime(date);
		startTime = tempCal.getTime().getTime();								// 当天
		tempCal.add(Calendar.DAY_OF_MONTH, 1);
		endTime = tempCal.getTime().getTime();								// 后一天
	}

	/**
	 * refreshCalendarEvent:(刷新指定日期的事件列表)
	 */
	private void refreshCalendarEvent(Date date) {
		initDayData(date);
		requestCalendarEventData(true);
	}


	// ==================================================================================
	/**
	 * getCalendarEventCacheKey:(获取当天事件列表的缓存键)
	 */
	private String getCalendarEventCacheKey() {
		// Each day gets its own cache entry because startTime and endTime are part of the key. It
		// is only valid after initDayData has run for the day being shown.
		return new StringBuffer(CALENDAREVENT_LIST_CACHE_KEY).append(AppContext
				.instance().getLoginUid()).append("_")
				.append(CALENDAREVENT_LIST_DATATYPE).append("_").append(startTime).append("_").append(endTime)
				.append("_").append(TDevice.getPageSize()).toString();
	}

	protected CalendarEventList parseCalendarEventData(final String rawData)
			throws Exception {
		return CalendarEventList.parse(rawData);
	}

	/**
	 * 获取数据的回调函数
	 */
	private AsyncHttpResponseHandler mCalendarEventHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			try {
				// Every failure path throws here: a null list, a missing result or a result that
				// is not OK. The catch then sends it to onFailure, so error display and cache
				// fallback are handled in one place.
				final String rawData = new String(responseBytes);
				CalendarEventList calendarEventList = parseCalendarEventData(rawData);
				if(calendarEventList == null) {
					throw new RuntimeException(getString(R.string.error_view_load_error));
				}
				Result res = calendarEventList.getResult();
				if(res == null) {
					throw new RuntimeException(getString(R.string.error_view_load_error));
				}
				if (res.OK()) {
					executeOnLoadCalendarEventDataSuccess(calendarEventList);
					// Data is cached only after it has been displayed successfully, so an error
					// response never overwrites a good cache entry.
					saveCalendarEventCache(calendarEventList);
				} else {
					throw new RuntimeException(res.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, responseBytes, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
			executeOnLoadCalendarEventDataError(error.getMessage());

			// 加载缓存数据
			readCalendarEventCacheData(getCalendarEventCacheKey());
		}
	};

	/**
	 * sendRequestCalendarEventData:发送请求到服务端获取真实的数据实体
	 *
	 */
	protected void sendRequestCalendarEventData() {
		// Closed by executeOnLoadCalendarEventDataSuccess or executeOnLoadCalendarEventDataError,
		// and both network paths end in one of these.
		showWaitDialog();
		OtherApi.getCalendarEventList(
				CALENDAREVENT_LIST_DATATYPE, 0, proinfoId, "", "", startTime, endTime, mCalendarEventHandler);
	}

	/**
	 * requestCalendarEventData:请求数据入口函数
	 *
	 * @param refresh
	 *            是否需要刷新
	 */
	protected void requestCalendarEventData(boolean refresh) {
		String key = getCalendarEventCacheKey();
		// With no connection the cache is always used. Online, the network is used unless the
		// cache counts as readable and no refresh was asked for. The only caller,
		// refreshCalendarEvent, passes true, so an online device always fetches from the network.
		if (TDevice.hasInternet() && (!CacheManager.isReadDataCache(getActivity(), key) || refresh)) {
			sendRequestCalendarEventData();
		} else {
			readCalendarEventCacheData(key);
		}
	}

	// 缓存数据
	private ReadCacheTask<CalendarEventList> mCalendarEventCacheTask;

	private class CalendarEventCacheTask extends ReadCacheTask<CalendarEventList> {

		public CalendarEventCacheTask(Context context) {
			super(context);
		}
	}

	/**
	 * readCalendarEventCacheData:(读取缓存数据)
	 *
	 */
	private void readCalendarEventCacheData(String cacheKey) {
		// Only one cache read is active at a time. Cancelling the earlier task keeps an older
		// day's result from replacing the list after a newer request.
		cancelCalendarEventReadCache();
		mCalendarEventCacheTask = new CalendarEventCacheTask(getActivity());
		mCalendarEventCacheTask.setLoadDataSuccessListener(new ReadCacheTask.OnLoadDataSuccessListener<CalendarEventList>() {
			@Override
			public void executeOnLoadDataSuccess(CalendarEventList data) {
				executeOnLoadCalendarEventDataSuccess(data);
			}
		});
		mCalendarEventCacheTask.setLoadDataErrorListener(new ReadCacheTask.OnLoadDataErrorListener() {
			@Override
			public void executeOnLoadDataError(String errorText) {
				executeOnLoadCalendarEventDataError(errorText);
			}
		});
		mCalendarEventCacheTask.execute(cacheKey);
	}

	private void cancelCalendarEventReadCache() {
		if (mCalendarEventCacheTask != null) {
			mCalendarEventCacheTask.cancel(true);
			mCalendarEventCacheTask = null;
		}
	}

	protected void saveCalendarEventCache(final CalendarEventList calendarEventList) {
		new SaveCacheTask(getActivity(), calendarEventList,
				getCalendarEventCacheKey()).execute();
	}

	protected void executeOnLoadCalendarEventDataSuccess(CalendarEventList calendarEventList) {
		hideWaitDialog();

		List<CalendarEvent> dataList = calendarEventList.getList();

		// Clearing before adding replaces the list with the new day's events instead of adding
		// them to the previous ones.
		eventAdapter.clear();
		eventAdapter.addData(dataList);
	}

	protected void executeOnLoadCalendarEventDataError(String errorText) {
		hideWaitDialog();
		// The toast is shown only when the host is a BaseActivity. An empty message falls back to
		// the generic load error string.
		if (getActivity() instanceof BaseActivity) {
			if (StringUtils.isNotEmpty(errorText)) {
				AppContext.showToastShort(errorText);
			} else {
				AppContext.showToastShort(R.string.error_view_load_error);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
