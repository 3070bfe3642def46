/*
 * Shows the user's system messages in a list, with a checkbox selection mode for deleting several
 * at once. initUI finds the views, seeds the flag list with placeholder entries and wires the
 * select-all, cancel, invert, delete and row-click handlers. It then calls connect, which fetches
 * the messages with the stored token on a background task. Back on the main thread, connect builds
 * one "flag" map per message, installs a fresh adapter and reports the unread count to
 * MyMessageActivity. The static handler here switches checkbox visibility: what 1 shows the
 * checkboxes, 2 hides them and 3 only refreshes. Selection edits end in dataChanged, which redraws
 * the rows and the selected-count label.
 */
package com.galmerex.v1.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.log.DebugLog;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.MyMessageData;
import com.galmerex.v1.http.datatype.MyMessageListData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.MyLog;
import com.galmerex.v1.util.Util;
import com.galmerex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps two lists: the flag maps in list drive selection and the checkbox actions, while
 * mySayDatas holds the server messages the adapter shows; once messages arrive, list holds one
 * flag map per message at the same position.
 */
public class SystemMessageActivity extends BaseActivity {
	private ListView lv;
	private CheckBox cb_selectall;
	private TextView tv_cancel, tv_confirmdelete, tv_deselectall,tv_show;
	private ArrayList<HashMap<String, String>> list;
	public static LinearLayout ll_message_bottom, ll_message_top,ll_message_item;
	/**
	 * Placeholder contents that initDate copies into list, one flag map each, so list holds 13
	 * entries until the server reply replaces them.
	 */
	static String[] messageNames = { "message1", "message2", "message3",
			"message4", "message5", "message6", "message7", "message8",
			"message9", "message10", "message11", "message12", "message13", };

	private int checkNum; // 记录选中的条目数量
	/**
	 * Set by the delete button just before the confirmation dialog opens, and consumed by the
	 * dialog's confirm branch, which removes flagged maps through it.
	 */
	private Iterator<HashMap<String, String>> iterator;
	/**
	 * 是否选择标示
	 */
	private boolean isGone = true;
	/**
	 * 无消息
	 */
	TextView tv_no_any_message;
	/**
	 * Public and static, and reassigned by every onCreate; onDestroy drops its queued messages.
	 */
	public static Handler handler = null; 

	/**
	 * Filled by initDate from the "login" preferences, falling back to the literal "token" when
	 * nothing is saved, and sent as the only request parameter.
	 */
	private String mToken;

	/**
	 * Starts empty and is replaced by the server list in connect; the adapter and the delete
	 * branch both read this field, so removals here show on the next refresh.
	 */
	private  List<MyMessageData> mySayDatas;
	private MyMessageAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.systemmessage_activity);
		super.onCreate(savedInstanceState);
		
		ActivityStackControlUtil.add(SystemMessageActivity.this);
		
		initUI();
		// Codes 1 and 2 flip isGone, which getView reads for every row, so the redraw shows or
		// hides all checkboxes; code 3 only redraws, and other codes are ignored.
		handler = new Handler(){
			 public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 1:
					isGone = false;
					dataChanged();
					break;
				case 2:
					isGone = true;
					dataChanged();
					break;
				case 3:
					dataChanged();
					break;
	     	       }
	     	       super.handleMessage(msg);
	     		    }
		}; 
	}

	@Override
	public void initLayout() {

	}

	@Override
	public void initUI() {
		lv = (ListView) findViewById(R.id.lv_system_message);
		//全选checkbox
		cb_selectall = (CheckBox) findViewById(R.id.cb_all_checked);
		//取消按钮
		tv_cancel = (TextView) findViewById(R.id.tv_cancel_checked);
		//反选按钮
		tv_deselectall = (TextView) findViewById(R.id.tv_Reverse_checked);
		//删除按钮
		tv_confirmdelete = (TextView) findViewById(R.id.tv_delete_checked);
		//无任务消息布局
		tv_no_any_message = (TextView) findViewById(R.id.tv_no_any_message);
		//显示选择项
		tv_show = (TextView) findViewById(R.id.tv);
		//加载底部布局
		ll_message_bottom = (LinearLayout) findViewById(R.id.ll_message_bottom);
		//顶部布局
		ll_message_top = (LinearLayout) findViewById(R.id.ll_message_top);
		ll_message_item = (LinearLayout) findViewById(R.id.ll_message_item);
		// Must exist before initDate runs, because initDate appends to it.
		list = new ArrayList<HashMap<String, String>>();
		initDate();
		// initDate always adds 13 placeholder maps, so the empty-state text is hidden here; only
		// the delete confirm branch shows it again.
		if (list.size() != 0) {
			tv_no_any_message.setVisibility(View.GONE);
		}
		// Empty until connect succeeds, so the first adapter shows zero rows while list already
		// holds 13 flags.
		mySayDatas = new ArrayList<MyMessageData>();
		mAdapter = new MyMessageAdapter(this, mySayDatas);
		lv.setAdapter(mAdapter);
		cb_selectall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when onClick runs, so isChecked gives the new
				// state. Checked marks every flag true and sets checkNum to the list size (4 for
				// four messages); unchecked clears every flag and sets checkNum to 0.
				if (cb_selectall.isChecked()) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).put("flag", "true");
					}
					checkNum = list.size(); // 全部选中
					dataChanged();
				} else {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).put("flag", "false");
					}
					checkNum = 0; // 全不选中
					dataChanged();
				}
			}
		});
		// 移除施放check的item
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the flags that are set, lowering checkNum once for each, so 3
				// selected out of 5 brings it from 3 to 0.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).get("flag").equals("true")) {
						list.get(i).put("flag", "false");
						checkNum--;
					}
				}
				cb_selectall.setChecked(false);
				dataChanged();
			}
		});
		tv_deselectall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inverts every flag and moves checkNum by one per item: with 2 of 5 selected it
				// goes 2 - 2 + 3 = 3. Select-all is unchecked afterwards whatever the result.
				for (int i = 0; i < list.size(); i++) { 
					if (list.get(i).get("flag").equals("true")) { 
						list.get(i).put("flag", "false");
						checkNum--;
					} else {
						list.get(i).put("flag", "true");
						checkNum++;
					}
				}
				cb_selectall.setChecked(false);
				dataChanged();
			}
		});
		// 删除
		tv_confirmdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The iterator is taken before any removal so the dialog can delete through it;
				// the loop only checks whether any flag is set, and it opens at most one dialog.
				iterator = list.iterator();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).get("flag").equals("true")) {
						AlertDialog isDelete = new AlertDialog.Builder(
								SystemMessageActivity.this).create();
						isDelete.setTitle("温馨提示");
						isDelete.setMessage("确定要删除所选项？");
						// Both buttons share delete_selected_item, which tells them apart by the
						// which code.
						isDelete.setButton("确认删除", delete_selected_item);
						isDelete.setButton2("取消", delete_selected_item);
						isDelete.show();
						break;
					}
				}
				MyLog.d("<<<<<<<<<<集合有多大", list.size());
			}
		});
		// ListView条目点击
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					// getView stored this holder as the row's tag; toggling its box changes only
					// the screen, so the flag map is updated below to match.
					MyMessageAdapter.ViewHolder holder = (MyMessageAdapter.ViewHolder) arg1 .getTag();
					// 改变CheckBox的状态
					holder.cb.toggle();
					// 将CheckBox的选中状况记录下来
					if (holder.cb.isChecked()) {
						// arg2 indexes list, which holds one map per shown message once messages
						// arrive.
						list.get(arg2).put("flag", "true");
						checkNum++;
					} else {
						list.get(arg2).put("flag", "false");
						checkNum--;
					}
					tv_show.setText("已选中" + checkNum + "项");
					// Select-all is checked when every item is chosen, and the loop below unchecks
					// it if any flag is still false; 3 of 3 checks it, 2 of 3 leaves it off.
					if (checkNum == list.size()) {
						cb_selectall.setChecked(true);
					}
					// 调整选定条目 
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).get("flag").equals("false")) {
							cb_selectall.setChecked(false);
						}
					}
			}
		});
		//http请求
		connect();
	}
	public void connect() {
		
		// doInBackground makes the HTTP call off the main thread, and onPostExecute runs on it, so
		// every list, adapter and view update happens there. A null result changes nothing and
		// shows no message.
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				}
			

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface =
						new HttpInterface(getSendInfoData(),ReqTypeID.MY_MESSAGE, HttpAllUrl.URL_MY_MESSAGE);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					// The cast expects a MyMessageListData; a null list inside it leads to the
					// no-messages toast instead.
					MyMessageListData myMessageListData=(MyMessageListData) result;
					mySayDatas=myMessageListData.getList();
					if (mySayDatas!=null) {
						System.out.println("mySayDatas1===================" + mySayDatas.size());
						// Rebuilds list to match mySayDatas one to one, dropping the placeholder
						// maps and any selection, which is why checkNum restarts at 0.
						list.clear();
						for (int i = 0; i < mySayDatas.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("flag", "false");
							list.add(map);
						}
						checkNum = 0;
						// A new adapter goes on the list view here and becomes mAdapter, which
						// dataChanged notifies; it reads the activity field mySayDatas, which now
						// holds the server list.
						mAdapter = new MyMessageAdapter(SystemMessageActivity.this, mySayDatas);
						lv.setAdapter(mAdapter);
						// Counts messages whose getIsread is false; with 5 messages and 2 unread,
						// "$nr" in the resource string becomes "2".
						int isNotRead=0;
						for (int i = 0; i < mySayDatas.size(); i++) {
							if (!mySayDatas.get(i).getIsread()) {
								isNotRead++;
							}
						}
						String sMsgCount = getResources().getString(R.string.my_message_system_message)
										.replace("$nr", isNotRead+"");
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("sMsgCount", sMsgCount);
						msg.setData(bundle);
						msg.what = 1;
						// The unread text goes to MyMessageActivity rather than to a view on this
						// screen.
						MyMessageActivity.handler.sendMessage(msg);
					}
					else {
						Util.showToastShort(SystemMessageActivity.this, "暂时没有消息！");
					}
				}
			}
		};
		asyncTask.execute();
	}
	
	private List<HttpData> getSendInfoData() {

		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData entity = new HttpData("token", mToken);
		// The log shows only whether the token is null and prints *** in place of its value.
		DebugLog.e("DebugLog", "SystemMessageActivity  token =======> " + (mToken == null ? "null" : "***"));
		httpDatas.add(entity);
		return httpDatas;
	}
	

	/** 消息适配器 **/
	class MyMessageAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> list;
		/** 定义LayoutInflater 替换findViewById **/
		private LayoutInflater inflater = null;
		private Context context;
		private List<MyMessageData> messageDatas;
		
		public MyMessageAdapter(Context context, List<MyMessageData> messageDatas) {
			this.context = context;
			this.messageDatas = messageDatas;
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Row positions match mySayDatas indexes, which onItemClick and the delete branch use to
		 * pair flags with messages.
		 */
		@Override
		public int getCount() {
			return mySayDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mySayDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A ViewHolder is created and stored as the tag only for a newly inflated row;
			// recycled rows read theirs back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.systemmessage_item, null);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.cb_isornot_single_select);
				holder.tv_system_message_time = (TextView) convertView.findViewById(R.id.tv_system_message_time);
				holder.tv_system_message_content = (TextView) convertView.findViewById(R.id.tv_system_message_content);
				holder.tv_system_message_title = (TextView) convertView.findViewById(R.id.tv_system_message_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag(); 
			}
			
			// 根据isGone隐藏或显示checkBox
		if (isGone) {
		 	holder.cb.setVisibility(View.GONE);
		} else {
		 	holder.cb.setVisibility(View.VISIBLE);
		}
		MyMessageData messageData = mySayDatas.get(position);
		holder.tv_system_message_time.setText("系统发于："+ StringUtils.timestampToDate(messageData.getCreatetime()));
		holder.tv_system_message_content.setText(messageData.getContent());
		holder.tv_system_message_title.setText(messageData.getTitle());
		
		return convertView;
		
	}
	
	final class ViewHolder {
		CheckBox cb; 
		TextView tv_system_message_time;
		TextView tv_system_message_content;
		TextView tv_system_message_title;
	}
	}

	/** 动态列表集合 数据填充 **/
	private void initDate() {
		// Each call appends 13 more maps, so it runs once per initUI, on the list just created
		// there.
		mToken = this.getSharedPreferences("login", MODE_PRIVATE).getString("token", "token");
		for (int i = 0; i < messageNames.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("content", messageNames[i]);
			map.put("flag", "false");
			list.add(map);
		}

	}

	/** 对话框事件 点击确认删除 移除集合 close on click listener **/
	DialogInterface.OnClickListener delete_selected_item = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// BUTTON1 is the confirm button. index is the mySayDatas position of the current map,
			// and it advances only past kept maps, because each removal shifts the later messages
			// down. For flags [false, true, false] over messages [a, b, c], index goes from 0 to
			// 1, b is removed at 1, then index goes from 1 to 2, leaving [a, c].
			case DialogInterface.BUTTON1:// 批量选中list删除
				int index = 0;
				while (iterator.hasNext()) {
					if (iterator.next().get("flag").equals("true")) {
						iterator.remove();
						// Skips the message removal when list holds more maps than there are
						// messages, as with the 13 placeholders before connect succeeds.
						if (index < mySayDatas.size()) {
							mySayDatas.remove(index);
						}
					} else {
						index++;
					}
				}
				cb_selectall.setChecked(false);
				checkNum = 0;
				if (list.size() == 0) {
					tv_no_any_message.setVisibility(View.VISIBLE);
				}
				dataChanged();

				break; 

			// Cancel only closes the dialog; flags and counts stay as they were.
			case DialogInterface.BUTTON2:

				break;

			default:
				break;
			}

		}
	};
	/** 更新数据 **/
	private void dataChanged() {
		// 通知listView刷新
		mAdapter.notifyDataSetChanged();
		// TextView显示最新的选中数目
		tv_show.setText("已选中" + checkNum + "项");
	}
	@Override
	 protected void onDestroy() {
		super.onDestroy();
		// Clears messages still queued on the static handler, so none of them calls dataChanged
		// after this screen is gone.
		handler.removeCallbacksAndMessages(null);
	};

}
