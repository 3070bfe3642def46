/*
 * Shows the signed-in user's shipping addresses in a swipe list. The list is fetched through
 * RequestManager with the login token, parsed by Gson into mAddress, and read by AddressAdapter.
 * Request callbacks post Messages to mHandler, which dismisses the progress dialog, refreshes the
 * list and shows toasts. Each row's swipe-revealed left and right views set the default address or
 * delete it. Without "fromMine", tapping a row stores it in AddressProtocol.mAddress and finishes
 * with RESULT_OK; with it, an edit icon opens AddAddressActivity instead.
 */
package com.galmerex.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.AddressOperateRequest;
import com.galmerex.network.model.order.AddressOperateResponse;
import com.galmerex.network.model.order.GetAddresListRequest;
import com.galmerex.network.model.order.GetAddressListResponse;
import com.galmerex.protocol.AddressProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.swipelistview.OnSlideListener;
import com.galmerex.view.common.swipelistview.SwipeListView;
import com.galmerex.view.common.swipelistview.SwipeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements OnClickListener {
	private SwipeListView mLv;

	/**
	 * Used both for adding and for editing an address in AddAddressActivity; onActivityResult
	 * reloads the list only when that screen returns RESULT_OK.
	 */
	private static final int REQUEST_CODE = 1025;

	/**
	 * The codes from here to the end of the block are Message.what values handled by mHandler,
	 * except SHOW_ADD_LIST, which is the request code for the login screen.
	 */
	private static final int SHOW_INFO = 1026;
	private static final int SHOW_DIALOG = 1027;
	private static final int SHOW_ADD_LIST = 1028;
	private static final int MSG_SET_DEF_ADD_SUCCESS = 10610;
	private static final int MSG_SET_DEF_ADD_FAILED = 10611;
	private static final int MSG_DELETE_ADD_SUCCESS = 10612;
	private static final int MSG_DELETE_ADD_FAILED = 10613;

	private Context mContext;
	private ProgressDialog mPd;
	/**
	 * Shared by the adapter and the request callbacks: showAddressList clears it, rCallback
	 * appends the fetched rows, and a successful delete removes one entry.
	 */
	protected List<GetAddressListResponse.Address> mAddress;
	private AddressAdapter mAdapter;
	/**
	 * Holds the default address (def "1"). getView sets it whenever it binds a default row, and a
	 * successful set-default replaces it; the back button hands it back through AddressProtocol,
	 * so it stays null until a default row has been bound.
	 */
	private GetAddressListResponse.Address mCurAdd;
	/**
	 * Chooses between edit mode (opened with the "fromMine" extra) and pick mode in getView.
	 */
	private boolean mIsFromMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		mContext = this;
		findViewById(R.id.btn_add_address).setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.shouhuodi_cart));

		mPd = new ProgressDialog(this);
		mLv = (SwipeListView) findViewById(R.id.lv_address_list);
		mAddress = new ArrayList<GetAddressListResponse.Address>();
		// A list request needs a token; without one, login is started first and its result in
		// onActivityResult triggers the load.
		if (LoginStatus.getToken() != null) {
			mPd.show();
			showAddressList();
		} else {
			LoginStartUtils.startLoginActivityForResult(this, SHOW_ADD_LIST);
		}

		// The adapter is created after showAddressList may already have run, which is why
		// showAddressList checks mAdapter for null.
		mAdapter = new AddressAdapter();
		mLv.setAdapter(mAdapter);

		findViewById(R.id.header_back_icon).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns the current default address rather than any row the user tapped.
						AddressProtocol.mAddress = mCurAdd;
						setResult(RESULT_OK);
						finish();
					}
				});

		Intent intent = getIntent();
		if (intent != null) {
			mIsFromMine = intent.getBooleanExtra("fromMine", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			Intent intent = new Intent(AddressListActivity.this,
					AddAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	/**
	 * Every result message dismisses the dialog if it is showing, refreshes the rows and toasts
	 * msg.obj. On failures msg.obj is the raw retMsg string from the request. SHOW_DIALOG only
	 * calls show when the dialog is not already up.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case SHOW_INFO:
					if (mPd.isShowing()) {
						mPd.dismiss();
					}
					mAdapter.notifyDataSetChanged();
					break;

				case MSG_SET_DEF_ADD_SUCCESS:
					if (mPd.isShowing()) {
						mPd.dismiss();
					}
					mAdapter.notifyDataSetChanged();
					ToastUtil.showTextLong(mContext, msg.obj.toString());
					break;
				case MSG_SET_DEF_ADD_FAILED:
					if (mPd.isShowing()) {
						mPd.dismiss();
					}
					mAdapter.notifyDataSetChanged();
					ToastUtil.showTextLong(mContext, msg.obj.toString());
					break;

				case MSG_DELETE_ADD_SUCCESS:
					if (mPd.isShowing()) {
						mPd.dismiss();
					}
					mAdapter.notifyDataSetChanged();
					ToastUtil.showTextLong(mContext, msg.obj.toString());
					break;
				case MSG_DELETE_ADD_FAILED:
					if (mPd.isShowing()) {
						mPd.dismiss();
					}
					mAdapter.notifyDataSetChanged();
					ToastUtil.showTextLong(mContext, msg.obj.toString());
					break;

				case SHOW_DIALOG:
					if (!mPd.isShowing()) {
						mPd.show();
					}
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add/edit results reload only on RESULT_OK, while a return from login reloads whatever
		// the result code is.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				mPd.show();
				showAddressList();
			}
		} else if (requestCode == SHOW_ADD_LIST) {
			mPd.show();
			showAddressList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Appends the parsed getMsg() list to mAddress. Because showAddressList clears mAddress first,
	 * the rows end up matching the latest response. A failure only dismisses the dialog, leaving
	 * the list empty after that clear.
	 */
	private RequestCallback rCallback = new RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			GetAddressListResponse galResponse = gson.fromJson(retMsg,
					GetAddressListResponse.class);
			mAddress.addAll(galResponse.getMsg());
			Message.obtain(mHandler, SHOW_INFO).sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			mPd.dismiss();
		}
	};

	/**
	 * Empties the list and redraws at once, so old rows disappear while the request is pending;
	 * callers show mPd before calling this.
	 */
	public void showAddressList() {
		mAddress.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		RequestEE ee = new RequestEE(new GetAddresListRequest(
				LoginStatus.getToken()), this.rCallback);
		RequestManager.execute(ee);

	}

	/**
	 * Reads mAddress directly, so any change to that list must be followed by
	 * notifyDataSetChanged; the item id is simply the position.
	 */
	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAddress.size();
		}

		@Override
		public GetAddressListResponse.Address getItem(int position) {
			return mAddress.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The row last slid open; when a different row slides, this one is shrunk first.
		 */
		private SwipeView mOldSwipeView;

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row is a SwipeView whose tag already carries its ViewHolder; otherwise a
			// new SwipeView wraps the inflated item layout and gets a holder and slide listener.
			SwipeView swipeView = (SwipeView) view;
			ViewHolder holder;
			if (swipeView == null) {
				View itemview = LayoutInflater.from(mContext).inflate(
						R.layout.address_item_def, null);
				swipeView = new SwipeView(mContext);
				swipeView.setContentItemView(itemview);

				holder = new ViewHolder(swipeView);
				swipeView.setOnSlideListener(new OnSlideListener() {
					@Override
					public void onSlide(View view, int status) {
						if (mOldSwipeView != null && mOldSwipeView != view) {
							mOldSwipeView.shrink();
						}
						// the item has been slid open
						if (status == OnSlideListener.SLIDE_STATUS_ON) {
							mOldSwipeView = (SwipeView) view;
						}
					}
				});
				swipeView.setTag(holder);
			} else {
				holder = (ViewHolder) swipeView.getTag();
			}

			// Every bind shrinks the row recorded in SwipeListView.mSwipeView, so a refresh after
			// an action leaves that row closed.
			if (SwipeListView.mSwipeView != null) {
				SwipeListView.mSwipeView.shrink();
			}

			final GetAddressListResponse.Address add = getItem(position);
			if (add != null) {
				holder.tvName.setText(add.getName());
				holder.tvTel.setText(add.getTel());
				// Joins the parts with single spaces, e.g. province, city, district and street
				// become "P C D street".
				StringBuilder sb = new StringBuilder();
				sb.append(add.getProvince_name()).append(" ")
						.append(add.getCity_name()).append(" ")
						.append(add.getDistrict_name()).append(" ")
						.append(add.getAddress());
				holder.tvAddresss.setText(sb.toString());
				// Edit mode hides the check mark and opens AddAddressActivity with this address
				// under "Address"; a RESULT_OK reply reloads the list.
				if (mIsFromMine) {
					holder.mIvEdit.setVisibility(View.VISIBLE);
					holder.mIvChoosed.setVisibility(View.INVISIBLE);
					holder.mIvEdit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AddressListActivity.this,
									AddAddressActivity.class);
							intent.putExtra("Address", add);
							startActivityForResult(intent, REQUEST_CODE);
						}
					});
				} else {
					// Pick mode marks the row whose id equals the address already held in
					// AddressProtocol, and a tap on the row container makes this row the picked
					// address.
					if (AddressProtocol.mAddress != null
							&& AddressProtocol.mAddress.getId().equals(add.getId())) {
						holder.mIvChoosed.setVisibility(View.VISIBLE);
					} else {
						holder.mIvChoosed.setVisibility(View.INVISIBLE);
					}
					holder.mIvEdit.setVisibility(View.INVISIBLE);
					holder.mAddrContainer.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AddressProtocol.mAddress = add;
							setResult(RESULT_OK);
							finish();
						}
					});
				}

				// On the default row the left view only refreshes the list and the right view
				// refuses deletion with a toast. Other rows use the non-default colours and call
				// setDefaultAddress or deleteAddress.
				if (add.getDef().equals("1")) {
					mCurAdd = add;
					holder.rightView.setBackgroundColor(getResources().getColor(
							R.color.app_color2));
					holder.leftView.setBackgroundColor(getResources().getColor(
							R.color.app_red2));
					holder.leftView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mAddress != null) {
								notifyDataSetChanged();
							}
						}
					});

					holder.rightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							notifyDataSetChanged();
							ToastUtil.showTextLong(mContext, "默认地址不能删除!");
						}
					});
				} else {
					holder.rightView.setBackgroundColor(getResources().getColor(
							R.color.app_color));
					holder.leftView.setBackgroundColor(getResources().getColor(
							R.color.app_red));

					holder.leftView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mAddress != null) {
								setDefaultAddress(add);
							}
						}
					});

					holder.rightView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteAddress(add);
						}
					});
				}

				// Keeps the bound address on the row view under R.id.data_tag, separate from the
				// ViewHolder tag.
				swipeView.setTag(R.id.data_tag, add);
			}

			return swipeView;
		}

		class ViewHolder {
			private TextView tvName;
			private TextView tvTel;
			private TextView tvAddresss;
			private TextView leftView;
			private TextView rightView;
			private ImageView mIvEdit;
			private ImageView mIvChoosed;
			private View mAddrContainer;

			ViewHolder(View view) {
				tvName = (TextView) view.findViewById(R.id.tv_address_name);
				tvTel = (TextView) view.findViewById(R.id.tv_address_mobile);
				tvAddresss = (TextView) view
						.findViewById(R.id.tv_address_location);
				leftView = (TextView) view.findViewById(R.id.tv_left);
				rightView = (TextView) view.findViewById(R.id.tv_right);
				mIvEdit = (ImageView) view.findViewById(R.id.iv_address_edit);
				mIvChoosed = (ImageView) view
						.findViewById(R.id.iv_address_choosed);
				mAddrContainer = view.findViewById(R.id.address_container);
			}

		}
	}

	/**
	 * Shows the dialog through mHandler and sends a DEF operation for this address id. On success
	 * the flags are flipped locally instead of reloading: with A as default, choosing B sets B's
	 * def to "1", A's to "0" and mCurAdd to B, and the refresh repaints both rows. An error
	 * response sends the raw retMsg to the failure toast.
	 */
	private void setDefaultAddress(final GetAddressListResponse.Address address) {
		Message.obtain(mHandler, SHOW_DIALOG).sendToTarget();

		RequestEE ee = new RequestEE(new AddressOperateRequest(
				LoginStatus.getToken(), address.getId(),
				AddressOperateRequest.OperaAddType.DEF),
				new RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {
						Gson gson = new Gson();
						AddressOperateResponse response = gson.fromJson(retMsg,
								AddressOperateResponse.class);
						if (response.isError()) {
							Message.obtain(mHandler, MSG_SET_DEF_ADD_FAILED,
									retMsg).sendToTarget();
						} else {
							address.setDef("1");
							if (mCurAdd != null) {
								mCurAdd.setDef("0");
							}
							mCurAdd = address;
							Message.obtain(mHandler, MSG_SET_DEF_ADD_SUCCESS,
									"设置成功!").sendToTarget();
						}
					}

					@Override
					public void onRequestFail(String retMsg) {
						Message.obtain(mHandler, MSG_SET_DEF_ADD_FAILED,
								retMsg).sendToTarget();
					}
				});
		RequestManager.execute(ee);
	}

	/**
	 * Sends a DEL operation; on success the same Address object is removed from mAddress and the
	 * list is redrawn without a new fetch, while failures toast the raw retMsg.
	 */
	private void deleteAddress(
			final GetAddressListResponse.Address address) {
		Message.obtain(mHandler, SHOW_DIALOG).sendToTarget();

		RequestEE ee = new RequestEE(new AddressOperateRequest(
				LoginStatus.getToken(), address.getId(),
				AddressOperateRequest.OperaAddType.DEL),
				new RequestCallback() {

					@Override
					public void onRequestSuccess(String retMsg) {
						Gson gson = new Gson();
						AddressOperateResponse response = gson.fromJson(retMsg,
								AddressOperateResponse.class);
						if (response.isError()) {
							Message.obtain(mHandler, MSG_DELETE_ADD_FAILED,
									retMsg).sendToTarget();
						} else {
							mAddress.remove(address);
							Message.obtain(mHandler, MSG_DELETE_ADD_SUCCESS,
									"已删除!").sendToTarget();
						}
					}

					@Override
					public void onRequestFail(String retMsg) {
						Message.obtain(mHandler, MSG_DELETE_ADD_FAILED, retMsg)
								.sendToTarget();
					}
				});
		RequestManager.execute(ee);

	}

}
