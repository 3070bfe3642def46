/*
 * Runs the search page. At creation it fetches hot keywords from the server and shows them as tags
 * in one flow layout. On every start it rebuilds history tags from KeywordManager in a second flow
 * layout. Each non-empty edit to the input requests suggestions and fills the result list through
 * mHandler. Tapping a tag or a suggestion, or pressing Enter or editor action 4, calls
 * beginSearch. beginSearch stores the keyword and opens SearchListActivity. Network callbacks
 * parse JSON with Gson and post messages, so the shared lists and views change only in
 * handleMessage.
 */
package com.galmerex.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.launch.BaseActivity;
import com.galmerex.activity.search.SearchListActivity;
import com.galmerex.database.manager.KeywordManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.search.HotKeywordRequest;
import com.galmerex.network.model.search.HotKeywordResponse;
import com.galmerex.network.model.search.KeywordSearchRequest;
import com.galmerex.network.model.search.KeywordSearchResponse;
import com.galmerex.network.model.search.KeywordSearchResponse.Msg.KItem;
import com.galmerex.view.gooddetail.FlowLayout;
import com.galmerex.view.mine.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private Activity mActivity;
	private List<String> mKeywords;
	private List<String> mHisKeywords;
	/**
	 * These message codes tell handleMessage which result a message carries: HOT_KEYWORD means the
	 * hot list is already stored in mKeywords, and KEYWORD_LIST means a suggestion list travels in
	 * msg.obj.
	 */
	private final int HOT_KEYWORD = 0x304;
	private final int KEYWORD_LIST = 0x305;

	private FlowLayout mHotFlowLayout;
	private FlowLayout mHisFlowLayout;
	private ListAdapter mAdapter;
	private ClearEditText mClearEditText;
	/**
	 * Backing list read by ListAdapter; each suggestion result replaces its contents in place, so
	 * the adapter keeps reading the same list instance.
	 */
	private List<KItem> mKItems = new ArrayList<KItem>();
	private ListView mListView;
	private View mOptions;
	private KeywordManager mKeywordManager;
	/**
	 * Counts qualifying editor actions; only odd counts start a search.
	 */
	private int mIndicator = 0;
	/**
	 * Horizontal padding in pixels taken from nine_dp, added on both sides of each tag's measured
	 * text width.
	 */
	private int mPadding;
	private TextView tvCancal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		mKeywordManager = new KeywordManager(this);
		mPadding = (int) getResources().getDimension(R.dimen.nine_dp);
		mActivity = this;
		findView();
		// The hot keyword request is sent once per creation; its result reaches mHandler as
		// HOT_KEYWORD.
		RequestManager.execute(new RequestEE(new HotKeywordRequest(),
				mRcHotCallback));
	}

	@Override
	protected Activity getSelfActivity() {
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// History is reloaded and the layout rebuilt on every start, so keywords stored by
		// beginSearch appear when the user returns; making the layout visible also undoes the GONE
		// set by the clear-all button.
		mHisKeywords = mKeywordManager.getKeyword();
		int size = mHisKeywords.size();
		mHisFlowLayout.removeAllViews();
		mHisFlowLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < size; i++) {
			String key = mHisKeywords.get(i);
			TextView tv = createSearchTag(key);
			mHisFlowLayout.addView(tv, tv.getLayoutParams());
		}
	}

	private void findView() {
		mHotFlowLayout = (FlowLayout) findViewById(R.id.hot_flowlayout);
		mHisFlowLayout = (FlowLayout) findViewById(R.id.his_flowLayout);
		mOptions = findViewById(R.id.search_option);
		mClearEditText = (ClearEditText) findViewById(R.id.input_keyword);
		mClearEditText.addTextChangedListener(mTextWatcher);
		mClearEditText.setOnEditorActionListener(mOnEditorActionListener);
		mListView = (ListView) findViewById(R.id.search_result_list);
		mListView.setVisibility(View.GONE);
		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		tvCancal = (TextView) findViewById(R.id.cancel);
		tvCancal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				
			}
		});
		// Clearing deletes the stored keywords but only hides the tags; they stay in the layout
		// until onStart rebuilds it.
		View clearAllHis = findViewById(R.id.clear_all_his);
		clearAllHis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mKeywordManager.clearAll();
				mHisFlowLayout.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Builds one clickable tag, used for both hot and history keywords; it is inflated against
	 * mHotFlowLayout only for its layout params and is not attached, so the caller must add it.
	 */
	protected TextView createSearchTag(String key) {
		TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(
				R.layout.spec_item, mHotFlowLayout, false);
		tv.setBackgroundResource(R.drawable.keyword_bg);
		tv.setText(key);
		tv.setTextColor(getResources().getColor(R.color.text_gray));
		// Width is text width plus padding on both sides: with mPadding 27 px and text measuring
		// 60 px, the tag is 114 px wide.
		float textWidth = tv.getPaint().measureText(tv.getText().toString());
		tv.setWidth((int) (mPadding * 2 + textWidth));
		DebugLog.d("DebugLog", "SearchActivity:createSearchTag setOnClickListener" );
		tv.setOnClickListener(mOnClickListener);
		return tv;
	}

	private RequestEE.RequestCallback mRcHotCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			HotKeywordResponse hkResponse = gson.fromJson(retMsg,
					HotKeywordResponse.class);
			// mKeywords is set here but the tags are only created later in handleMessage.
			mKeywords = hkResponse.getMsg().getKeywords();
			DebugLog.d("DebugLog", "SearchActivity:onRequestSuccess " + mKeywords.size() );
			Message.obtain(mHandler, HOT_KEYWORD).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
		}
	};

	/**
	 * 当键盘点击事件侦听器
	 */
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Reacts to action id 4 or to any event with the Enter key code; other actions return
			// false so the default handling continues.
			if ((actionId == 4)
					|| (event != null && KeyEvent.KEYCODE_ENTER == event
							.getKeyCode())) {
				DebugLog.d("DebugLog", "SearchActivity:onEditorAction " );
				// 只处理奇数次触发的动作
				mIndicator++;
				// The first qualifying action searches, the second is ignored, the third searches,
				// and so on; both branches return true so the action is consumed.
				if (mIndicator % 2 == 1) {
					// 隐藏软键盘
					((InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mActivity.getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					// The text comes from the view that fired the action, which is the
					// ClearEditText registered in findView.
					String mStr = v.getText().toString();
					beginSearch(mStr);
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * 输入监听事件
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			DebugLog.d("DebugLog", "SearchActivity:afterTextChanged " + s );
			// A non-empty change hides the options panel, shows the suggestion list and sends a
			// request for the current text; empty text restores the options without a request and
			// leaves the old suggestions in mKItems.
			if (!s.toString().equals("")) {
				mOptions.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				RequestManager.execute(new RequestEE(new KeywordSearchRequest(
						s.toString()), new RequestEE.RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {
						Gson gson = new Gson();
						KeywordSearchResponse res = gson.fromJson(retMsg,
								KeywordSearchResponse.class);
						// The response items are copied into a new list that travels as msg.obj,
						// so mKItems is only changed in handleMessage.
						List<KItem> kList = res.getMsg().getKeyword_list();
						List<KItem> items = new ArrayList<KItem>();
						for (int i = 0; i < kList.size(); i++) {
							items.add(kList.get(i));
						}

						Message.obtain(mHandler, KEYWORD_LIST, items).sendToTarget();
					}

					@Override
					public void onRequestFail(String retMsg) {
					}
				}));

			} else {
				mOptions.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
	};

	protected void beginSearch(String mStr) {
		// Stores the keyword, marks the result RESULT_OK for the caller and opens
		// SearchListActivity with the "keyword" extra; this activity stays open underneath.
		mKeywordManager.storeKeyword(mStr);
		Intent in = new Intent(mActivity, SearchListActivity.class);
		in.putExtra("keyword", mStr);
		setResult(RESULT_OK);
		startActivity(in);
	}

	/**
	 * Created while the activity is constructed, so it handles messages on that thread, where the
	 * views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HOT_KEYWORD:
				// Appends one tag per hot keyword without clearing mHotFlowLayout first.
				for (int i = 0; i < mKeywords.size(); i++) {
					String kWord = mKeywords.get(i);
					TextView tv = createSearchTag(kWord);
					mHotFlowLayout.addView(tv);
				}
				break;
			case KEYWORD_LIST:
				// Replaces the suggestions wholesale, so the list shows only the latest response
				// to arrive.
				mKItems.clear();
				mKItems.addAll((List<KItem>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// One listener serves all tags, so the keyword is read back from the tapped TextView's
			// text.
			TextView tv = (TextView) view;
			String mStr = tv.getText().toString();
			DebugLog.d("DebugLog", "SearchActivity:onClick " + mStr );
			beginSearch(mStr);
		}
	};

	/**
	 * ListAdapter类
	 * 
	 */
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mKItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mKItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.keyword_item_layout, parent, false);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.key_result);
				viewHolder.tvDiscount = (TextView) convertView
						.findViewById(R.id.good_count);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			KItem gItem = mKItems.get(position);

			viewHolder.tvName.setText(gItem.getKeyword());
			String count = String.format(getResources().getString(
					R.string.yue_search), gItem.getCount());
			viewHolder.tvDiscount.setText(count);
			// The item is stored on the row so the click listener can read it from the view
			// instead of looking it up by position.
			convertView.setTag(R.id.data_tag, gItem);
			return convertView;
		}

		private class ViewHolder {
			TextView tvName;
			TextView tvDiscount;
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			KItem kItem = (KItem) view.getTag(R.id.data_tag);
			String keyword = kItem.getKeyword();
			// Setting the field's text also runs afterTextChanged, which requests suggestions for
			// this keyword before the search opens.
			mClearEditText.setText(keyword);
			beginSearch(keyword);

		}
	};
}
