/*
 * Shows a read-only list of ordered goods passed in the "Good" serializable extra, each with name,
 * quantity, price and an image fetched asynchronously. initView shows a loading dialog and binds
 * the adapter first, then onCreate checks the extra and posts one of three messages to mHandler.
 * The handler dismisses the dialog and refreshes the list, or empties it and shows a toast. The
 * adapter reads the mDatas field on every call, so assigning a new list in onCreate is enough for
 * it to see the data. Tapping a good's image opens GoodDetailActivity for that good.
 */
package com.galmerex.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.order.GetBuyListResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {

    private ListView mLvGoods;
    private GoodsAdapter mGoodsAdapter;
    /**
     * Message codes for mHandler: the list is empty, the data is ready, or the extra was missing
     * or unreadable.
     */
    private final int MSG_DATA_EMPTY = 11211; // 数据为空
    private final int MSG_DATA_COMPLETE = 11212; // 数据加载完成
    private final int MSG_DATA_ERROR = 11213; // 数据加载异常
    private LoadingDialog mLoadingDialog;
    private List<GetBuyListResponse.OrderItems.OrderItem.Good> mDatas = new ArrayList<GetBuyListResponse.OrderItems.OrderItem.Good>();

    /**
     * Created on the main thread, so messages posted from onCreate are handled only after onCreate
     * returns and the dialog has been shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_DATA_EMPTY:
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // Clears whatever list arrived, so the adapter reports zero rows.
                        mDatas.clear();
                        mGoodsAdapter.notifyDataSetChanged();
                        ToastUtil.showTextShort(GoodsListActivity.this, "数据为空!");
                        break;
                    case MSG_DATA_COMPLETE:
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        mGoodsAdapter.notifyDataSetChanged();
                        break;
                    case MSG_DATA_ERROR:
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        mDatas.clear();
                        mGoodsAdapter.notifyDataSetChanged();
                        ToastUtil.showTextShort(GoodsListActivity.this, "数据加载异常");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Bundle bundle = getIntent().getExtras();

        // Must come before the messages are posted, because handling them uses mGoodsAdapter and
        // mLoadingDialog, which initView creates.
        initView();

        if (bundle != null) {
            // Unchecked cast of the serialized extra; it replaces the empty list the field started
            // with.
            mDatas = (List<GetBuyListResponse.OrderItems.OrderItem.Good>) bundle.getSerializable("Good");

            if (mDatas == null) {
                // A fresh empty list keeps getCount from failing on null, and the error toast is
                // shown.
                mDatas = new ArrayList<GetBuyListResponse.OrderItems.OrderItem.Good>();
                Message.obtain(mHandler, MSG_DATA_ERROR).sendToTarget();
            } else if (mDatas.size() > 0) {
                Message.obtain(mHandler, MSG_DATA_COMPLETE).sendToTarget();
            } else {
                Message.obtain(mHandler, MSG_DATA_EMPTY).sendToTarget();
            }
        } else {
            // No extras at all is reported the same way as an unreadable list.
            Message.obtain(mHandler, MSG_DATA_ERROR).sendToTarget();
        }
    }

    private void initView() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoadingDialog = new LoadingDialog(this);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }

        mLvGoods = (ListView) findViewById(R.id.lvGoodsList);
        mGoodsAdapter = new GoodsAdapter();
        mLvGoods.setAdapter(mGoodsAdapter);
    }

    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {

            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: inflate and look up the views only when no recycled row is
            // given, otherwise take the holder back from the row's tag.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.sure_order_item, parent, false);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                vh.tvName = (TextView) convertView.findViewById(R.id.name);
                vh.tvCount = (TextView) convertView.findViewById(R.id.count);
                vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final GetBuyListResponse.OrderItems.OrderItem.Good item = mDatas.get(position);
            vh.tvName.setText(item.getName());
            vh.tvCount.setText("×" + item.getNum());
            vh.tvPrice.setText("￥" + item.getPrice());

            // A keyed tag is used so the good's sid sits beside the ViewHolder stored in the plain
            // tag without replacing it.
            convertView.setTag(R.id.data_tag, item.getSid());

            // 获取图片
            ImageManager.getInstance(GoodsListActivity.this).downloadImageAsync(GoodsListActivity.this, item.getPic(), vh.iv, new ImageManager.ImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }

                @Override
                public void onImageLoadedFail(ImageView imageView, String url) {

                }
            });

            // The listener is set again on every bind so that a recycled row opens the good it
            // shows now, not the one it showed before.
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GoodsListActivity.this, GoodDetailActivity.class);
                    intent.putExtra("good_detail_pid", item.getPid());
                    intent.putExtra("shopid", item.getShopid());
                    intent.putExtra("good_detail_oid", item.getOshop_id());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvCount;
            TextView tvPrice;
        }
    }
}
