/*
 * Shows a paged income and expense list for one of three record types chosen by the tab buttons,
 * grouped by year-month in an expandable list, with income, expense and total figures and an
 * optional date-range and status filter. onCreate reads the type from the intent, and initView
 * wires the views, styles the tabs and starts the first fetch. getListData runs an AsyncTask that
 * sends the fields packed by getSendData, then merges the returned items into groups and childs,
 * which are shared with SZExpandableAdapter. Switching tabs or tapping search clears those lists
 * and resets page before fetching again, while scrolling to the bottom fetches the next page. The
 * date picker and the type popup only set startTime, endTime and status, which the next request
 * picks up.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.v1.adapter.SZExpandableAdapter;
import com.galmerex.v1.db.entity.SZData;
import com.galmerex.v1.dialog.Date;
import com.galmerex.v1.dialog.DateTimePickerDialog;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 收支明细

public class MyIncomeExpendDetailsActivity extends Activity implements
		View.OnClickListener {
	private Button Base_Button_left; // 返回
	private TextView fenhong; // 分红收入
	private TextView oshop_fenhong; // 分享收入
	private TextView tuikuan; // 退款
	/**
	 * Stays 0 when the intent carries no extra; setStyle then highlights the share tab through its
	 * else branch, while requests send type 0.
	 */
	private int tiXian_type; // type值：1是分红 2是退款 4是分享分红
	private LinearLayout ll_checkTime; // 根据时间段查询
	private TextView tvStartTime; // 开始时间
	private boolean isStart; // 当前选中的是开始时间还是结束时间
	private TextView tvEndTime; // 结束时间
	private TextView tv_serachType; // 查询收入的类型,根据收入类型去查询
	private RelativeLayout search;// 查询

	private ExpandableListView listView;
	private ProgressBar pb;
	private SZExpandableAdapter listAdapter;
	private SZData data;
	private TextView in, out, total; // 收入 支出 总计
	private ImageView openSearch; // 搜索按钮
	private Context context;
	private List<String> typeList = new ArrayList<String>(); // 下拉框中的数据
	/**
	 * groups and childs are parallel: childs.get(i) holds the rows under groups.get(i). Both list
	 * objects are handed to the adapter, so they are cleared and filled in place rather than
	 * replaced.
	 */
	private List<SZData.OneMonth> groups = new ArrayList<SZData.OneMonth>();
	private List<List<SZData.Item>> childs = new ArrayList<List<SZData.Item>>();

	/**
	 * Last page number reported by the server, 0 before any load; getSendData asks for page + 1.
	 */
	private int page = 0;
	/**
	 * Total page count from the server; page == pageSize means nothing more to load.
	 */
	private int pageSize = 0;

	private String startTime = "";
	private String endTime = "";
	/**
	 * Maps each displayed type name to the value sent as "status"; replaced on every successful
	 * response.
	 */
	private Map<String, String> typeMap = new HashMap<String, String>(); // 存放类型对应的查询字符串
	private List<SZData.OneMonth> allMonths = new ArrayList<SZData.OneMonth>(); // 存放所有返回的月份

	/**
	 * Holds the display name, not the query value; getSendData translates it through typeMap.
	 */
	String status = "";
	private PopupWindow mPopupWindow;
	private ListView lv_type;
	/**
	 * Kept so a new request can cancel the previous one and so scrolling can tell whether a load
	 * is still running.
	 */
	private AsyncTask<Void, Void, Object> currentTask; // 当前的列表请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myincome_expend_details_activity);
		ActivityStackControlUtil.add(this);
		tiXian_type = getIntent().getIntExtra("tiXian_type", tiXian_type);
		context = this;
		initView();
	}

	private void initView() {
		Base_Button_left = (Button) this.findViewById(R.id.Base_Button_left);
		Base_Button_left.setOnClickListener(this);
		fenhong = (TextView) this.findViewById(R.id.fenhong);
		fenhong.setOnClickListener(this);
		oshop_fenhong = (TextView) this.findViewById(R.id.oshop_fenhong);
		oshop_fenhong.setOnClickListener(this);
		tuikuan = (TextView) this.findViewById(R.id.tuikuan);
		tuikuan.setOnClickListener(this);

		openSearch = (ImageView) this.findViewById(R.id.openSearch);
		openSearch.setOnClickListener(this);
		ll_checkTime = (LinearLayout) this.findViewById(R.id.ll_checkTime);

		tvStartTime = (TextView) this.findViewById(R.id.tvStartTime);
		tvStartTime.setOnClickListener(this);
		tvEndTime = (TextView) this.findViewById(R.id.tvEndTime);
		tvEndTime.setOnClickListener(this);
		tv_serachType = (TextView) this.findViewById(R.id.tv_serachType);
		tv_serachType.setOnClickListener(this);
		search = (RelativeLayout) this.findViewById(R.id.search);
		search.setOnClickListener(this);

		listView = (ExpandableListView) findViewById(R.id.lvstView);
		// The adapter reads groups and childs directly, so notifyDataSetChanged is enough after
		// they change.
		listAdapter = new SZExpandableAdapter(context, groups, childs);

		listView.setGroupIndicator(null);
		pb = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		pb.setBackgroundColor(this.getResources().getColor(R.color.white));
		pb.setPadding(0, 50, 0, 50);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		listView.addFooterView(pb);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer row, so this fires when the progress footer
					// itself scrolls into view.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Once removed here the footer stays gone for this activity, since only
						// initView adds it.
						if (page == pageSize) {
							listView.removeFooterView(pb);
						} else if (currentTask == null
								|| currentTask.getStatus() == AsyncTask.Status.FINISHED) {
							// A next page is requested only when no request is running, so
							// repeated idle events during a load start nothing extra.
							getListData();
							pb.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		in = (TextView) findViewById(R.id.in);
		out = (TextView) findViewById(R.id.out);
		total = (TextView) findViewById(R.id.total);

		// Styles the tabs for the type read from the intent before the first fetch.
		setStyle();
		getListData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Base_Button_left:
			finish();
			break;
		case R.id.fenhong: // 分红
			// A tab switch clears the date and status filters in the fields, but the labels in
			// tvStartTime, tvEndTime and tv_serachType keep their text.
			tiXian_type = 1;

			setStyle();
			startTime = "";
			endTime = "";
			status = "";
			groups.clear();
			childs.clear();
			page = 0;
			getListData();
			break;
		case R.id.oshop_fenhong: // 分享分红
			tiXian_type = 4;
			setStyle();
			startTime = "";
			endTime = "";
			status = "";
			groups.clear();
			childs.clear();
			page = 0;
			getListData();
			break;
		case R.id.tuikuan: // 退款
			// setStyle runs after getListData here; the order does not matter because the results
			// arrive later on the UI thread.
			tiXian_type = 2;
			startTime = "";
			endTime = "";
			status = "";
			page = 0;
			groups.clear();
			childs.clear();
			getListData();
			setStyle();
			break;

		case R.id.openSearch: // 隐藏和显示时间的布局

			// Toggles the date and type filter panel; onPostExecute hides it again after every
			// load.
			if (View.GONE == ll_checkTime.getVisibility()) {
				ll_checkTime.setVisibility(View.VISIBLE);
			} else {
				ll_checkTime.setVisibility(View.GONE);
			}
			break;
		case R.id.tvStartTime: // 开始时间
			isStart = true;
			showDialog();
			break;

		case R.id.tvEndTime: // 结束时间
			isStart = false;
			showDialog();
			break;
		case R.id.tv_serachType: // 查询类型
			showPopupWindow(typeList);
			break;
		case R.id.search: // 查询
			groups.clear();
			childs.clear();
			page = 0;
			// Reads the label that the popup writes, so before any selection this is the layout's
			// initial text, and typeMap may not contain it.
			status = tv_serachType.getText().toString();
			getListData();
			break;
		}

	}

	/**
	 * Each call builds a new task; cancelling the previous one with cancel(false) lets its network
	 * call finish, but AsyncTask then skips its onPostExecute, so stale pages are not merged.
	 */
	private void getListData() {
		/** 网络请求 */
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(Void... params) {
				// getSendData runs on the background thread and reads the filter fields as they
				// are at that moment.
				HttpInterface httpInterface = new HttpInterface(getSendData(),
						ReqTypeID.GET_OUT_SERCH_ID, HttpAllUrl.URL_GET_OUT_RECODE);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					// Assumes HttpInterface returns an SZData for this request type.
					data = (SZData) result;
					if (!data.isError()) {
						Log.d("cjw", "收支明细接口响应成功");
						typeList.clear();
						typeMap.clear();
						typeList.addAll(data.getTypeName());
						typeMap.putAll(data.getTypeMap());
						// Totals and the month list are refreshed only when hasMonths() is true.
						// Otherwise the months from the previous response remain in use for
						// grouping.
						if (data.hasMonths()) {
							allMonths.clear();
							allMonths
									.addAll(data.getMonths().getMonth());
							double getIn = data.getMonths().getAllsr();
							double getOut = data.getMonths().getAllzc();
							double totalNum = getIn + getOut;
							in.setText(String.format("%.2f", getIn));
							out.setText(String.format("%.2f", getOut));
							total.setText(String.format("%.2f", totalNum));
						}
						// Consumes data.getItems() from the front. Each item is matched to a month
						// in allMonths whose year_month prefixes its created time; a new group
						// opens only when that month differs from the last group. Example: items
						// in months A, A, B with allMonths [A, B] give groups [A, B] and childs
						// [[i1, i2], [i3]].
						while (data.getItems().size() != 0) {
							int sizeBefore = data.getItems().size();
							String createTime = data.getItems().get(0)
									.getCreated();
							for (int i = 0; i < allMonths.size(); i++) {
								String year_month = allMonths.get(i)
										.getYear_month();
								if (createTime.startsWith(year_month)) {
									List<SZData.Item> item = new ArrayList<SZData.Item>();
									if (groups.size() == 0) {
										groups.add(allMonths.get(i));
										childs.add(item);
									} else {
										// Comparing with the last group lets a new page continue
										// the month the previous page ended in, instead of opening
										// a duplicate group.
										if (!year_month.equals(groups.get(
												groups.size() - 1)
												.getYear_month())) {
											groups.add(allMonths.get(i));
											childs.add(item);
										}
									}
									childs.get(childs.size() - 1).add(
											data.getItems().get(0));
									data.getItems().remove(0);
								}
							}
							// An item that matches no month is dropped, so the loop always shrinks
							// the list and terminates.
							if (data.getItems().size() == sizeBefore) {
								data.getItems().remove(0);
							}
						}
						page = data.getPage();
						pageSize = data.getTotalPage();
						if (page == pageSize) {
							Toast.makeText(MyIncomeExpendDetailsActivity.this,
									"没有更多了", Toast.LENGTH_SHORT)
									.show();
						}

						// Every group is expanded after each load, including groups from earlier
						// pages.
						for (int k = 0; k < listAdapter.getGroupCount(); k++) {
							listView.expandGroup(k);
						}
					} else if (data.isError()) {
						String errorMessage = data.getMsg();
						Log.d("cjw", "错误信息:" + errorMessage);
					}

				} else {
					Log.e("cjw", "返回值为空!!");
					Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
				}
				// Runs on success, server error and null result alike, so the footer spinner is
				// always hidden afterwards.
				listAdapter.notifyDataSetChanged();
				pb.setVisibility(View.GONE);
				ll_checkTime.setVisibility(View.GONE);
			}
		};
		if (currentTask != null) {
			currentTask.cancel(false);
		}
		currentTask = asyncTask;
		asyncTask.execute();
	}

	// 打包要上送的数据
	List<HttpData> getSendData() {
		// 将显示的类型名称转换为查询字符串，保留 status 以便翻页时继续使用
		String queryStatus = typeMap.get(status);
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData entity1 = new HttpData("sdate", startTime);
		httpDatas.add(entity1);
		HttpData entity2 = new HttpData("edate", endTime);
		httpDatas.add(entity2);
		HttpData entity3 = new HttpData("type", tiXian_type + "");
		httpDatas.add(entity3);
		HttpData entity4 = new HttpData("status", queryStatus);
		httpDatas.add(entity4);
		// Example: page 0 before any load requests page 1; after the server reports page 1, the
		// next scroll requests page 2.
		HttpData entity5 = new HttpData("page", (page + 1) + "");
		httpDatas.add(entity5);
		HttpData keys = new HttpData("token", LoginStatus.getToken());
		httpDatas.add(keys);
		return httpDatas;
	}

	/**
	 * 设置按钮样式
	 */
	public void setStyle() {
		// Type 4 and any other value fall into the else branch.
		if (tiXian_type == 1) {
			fenhong.setBackgroundResource(R.drawable.paddingon_left);
			fenhong.setTextColor(Color.WHITE);
			oshop_fenhong.setBackgroundDrawable(null);
			oshop_fenhong.setTextColor(Color.BLACK);
			tuikuan.setBackgroundDrawable(null);
			tuikuan.setTextColor(Color.BLACK);
		} else if (tiXian_type == 2) {
			tuikuan.setBackgroundResource(R.drawable.paddingon_right);
			tuikuan.setTextColor(Color.WHITE);
			oshop_fenhong.setBackgroundDrawable(null);
			oshop_fenhong.setTextColor(Color.BLACK);
			fenhong.setBackgroundDrawable(null);
			fenhong.setTextColor(Color.BLACK);
		} else {
			oshop_fenhong.setBackgroundResource(R.drawable.paddingon);
			oshop_fenhong.setTextColor(Color.WHITE);
			tuikuan.setBackgroundDrawable(null);
			tuikuan.setTextColor(Color.BLACK);
			fenhong.setBackgroundDrawable(null);
			fenhong.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 显示日期选择空间
	 */

	public void showDialog() {
		// The picker opens at the current time.
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, Date date) {
				// The toast shows the raw values without zero padding.
				Toast.makeText(
						MyIncomeExpendDetailsActivity.this,
						date.getYear() + ":" + date.getMonth() + ":"
								+ date.getDay(), Toast.LENGTH_SHORT).show();
				String year = date.getYear() + "年";
				String month;
				// Pads to two digits, so month 3 becomes "03月" and day 5 becomes "05日".
				if (date.getMonth() < 10) {
					month = "0" + date.getMonth() + "月";
				} else {
					month = date.getMonth() + "月";
				}
				String day;
				if (date.getDay() < 10) {
					day = "0" + date.getDay() + "日";
				} else {
					day = date.getDay() + "日";
				}

				if (isStart) { // 开始时间
					// Start uses 00时00分00秒 and end uses 23时59分59秒, so the chosen range covers both
					// whole days.
					startTime = StringUtils.getTime(year + month + day
							+ "00时00分00秒");
					tvStartTime.setText(year + "/" + month + "/" + day);
				} else {
					endTime = StringUtils.getTime(year + month + day
							+ "23时59分59秒");
					tvEndTime.setText(year + "/" + month + "/" + day);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 显示类型下拉框
	 */
	public void showPopupWindow(final List<String> typeNames) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(
				R.layout.cancel_order_reason_select_layout, null);

		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);

		lv_type = (ListView) contentView
				.findViewById(R.id.lv_cancel_order_reason_select);

		// Gets the typeList field itself, which onPostExecute clears and refills on each response.
		lv_type.setAdapter(new IntegralStateAdapter(this, typeNames));

		// true makes the popup focusable.
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches dismiss the popup on older Android
		// versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
		mPopupWindow.showAsDropDown(tv_serachType, 0, 0);

		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// typeNames is the same list the adapter shows, so position maps straight to the
				// tapped name.
				status = typeNames.get(position);
				mPopupWindow.dismiss();
				tv_serachType.setText(status);
			}
		});
	}

	/**
	 * Adapter for the type popup: one text row per name, with each row inflated fresh and no reuse
	 * of convertView.
	 */
	class IntegralStateAdapter extends BaseAdapter {

		Context context;

		LayoutInflater selectInflater;
		List<String> typeList;
		private TextView tv_select_item;

		/**
		 * 构造器
		 *
		 * @param context
		 * @param typeList
		 */
		public IntegralStateAdapter(Context context, List<String> typeList) {
			super();
			this.context = context;
			this.typeList = typeList;

			selectInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = selectInflater.inflate(R.layout.popwidow_item, parent,
					false);

			tv_select_item = (TextView) view.findViewById(R.id.tv_select_item);
			tv_select_item.setText(typeList.get(position));

			return view;
		}

	}

}
