/*
 * Shows two grids of shops inside one vertical layout inflated from shop_recom_view. The first
 * grid is bound to mStoreItems, which initData fills. The second grid is bound to mShopItems,
 * which updateData appends to one page at a time while mCurPage counts the pages loaded. Both
 * adapters read the outer lists directly, so each list change has to be followed by
 * notifyDataSetChanged on the matching adapter. Tapping any cell opens WebScriptActivity with that
 * shop's id and name, and setMore and setNoMore switch the footer between its "more" button and
 * its no-more layout.
 */
package com.galmerex.view.o2o;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.o2o.O2OShopResponse;
import com.galmerex.network.model.o2o.O2OStoreResponse;

import java.util.ArrayList;
import java.util.List;

public class ShopRecomView extends LinearLayout {
	private GridView mShopContainer;
	private GridView mShopContainer1;
	private ShopAdapter mShopAdapter;
	private ShopAdapter1 mShopAdapter1;
	private TextView mMoreShopItem;
	private LinearLayout mNoMoreLayout;
	
	private Context mContext;
	/**
	 * Read only by ShopAdapter, the first grid; initData appends to it and clear() empties it.
	 */
	private List<O2OShopResponse.ShopItem> mStoreItems = new ArrayList<O2OShopResponse.ShopItem>();//o2o首页商店需要的数据
	/**
	 * Read only by ShopAdapter1, the second grid; updateData appends to it page by page.
	 */
	private List<O2OStoreResponse.StoreList.StoreItem> mShopItems = new ArrayList<O2OStoreResponse.StoreList.StoreItem>();//会员优选商店项需要的数据
	
	/**
	 * Starts at 1 and rises by one for each updateData call that brings at least one item, so
	 * after two non-empty loads it reads 3. setMore puts it back to 1.
	 */
	private int mCurPage = 1;

	public ShopRecomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Empties both lists and notifies both adapters, so the grids show no rows until the next
	 * initData or updateData.
	 */
	public void clear() {
		mStoreItems.clear();
		mShopItems.clear();
		mShopAdapter.notifyDataSetChanged();
		mShopAdapter1.notifyDataSetChanged();
	}
	
	private void initViews(Context context) {
		mContext = context;
		// Inflating with attachToRoot true makes the layout's views children of this view, so the
		// lookups below find them in this view's own tree.
		View view = LayoutInflater.from(context).inflate(R.layout.shop_recom_view, this, true);
		mMoreShopItem = (TextView) view.findViewById(R.id.more_shop_item);
		mNoMoreLayout = (LinearLayout) view.findViewById(R.id.layout_no_more);
		
		mShopContainer = (GridView) view.findViewById(R.id.shop_container);
		mShopContainer.setFocusable(false);
		mShopAdapter = new ShopAdapter();
		mShopContainer.setAdapter(mShopAdapter);
		
		mShopContainer1 = (GridView) view.findViewById(R.id.shop_container1);
		mShopAdapter1 = new ShopAdapter1();
		mShopContainer1.setAdapter(mShopAdapter1);
	}

	public void initData(List<O2OShopResponse.ShopItem> shopItems)
	{
		// Appends rather than replaces: calling it twice without clear() in between shows every
		// item twice. A null or empty list changes nothing and skips the notify.
		if (shopItems != null && shopItems.size() > 0) {
			for(int i = 0; i < shopItems.size(); i++) {
				mStoreItems.add(shopItems.get(i));
			}
			
			mShopAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 加载更多商店时，更新商店区域的数据
	 * @param items
	 */
	public void updateData(List<O2OStoreResponse.StoreList.StoreItem> items)
	{
		// The second grid is made visible on every call, even when items is null or empty, so a
		// load that returns nothing still reveals it.
		if(mShopContainer1.getVisibility() == View.GONE)
		{
			mShopContainer1.setVisibility(View.VISIBLE);
		}
		if (items != null && items.size() > 0) {
			// The page count only moves when data arrives; an empty page leaves it unchanged.
			mCurPage++;
			for(int i = 0; i < items.size(); i++) {
				mShopItems.add(items.get(i));//mShopContainer1对应的数据是mShopItems
			}
			mShopAdapter1.notifyDataSetChanged();
		}
	}

	public int getmCurPage() {
		return mCurPage;
	}

	public void setNoMore() {
		// Nothing else in this view makes the button visible again; setMore changes only its text
		// and the page count.
		mMoreShopItem.setVisibility(View.GONE);
		mNoMoreLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 重置页码和"更多"按钮的文字
	 */
	public void setMore() {
		// Lists and footer visibility are left as they are; call clear() as well if the grids must
		// be emptied.
		mCurPage = 1;
		mMoreShopItem.setText(getResources().getString(R.string.more_button_O2O));
	}
	
	/**
	 * Adapter for the first grid; each cell shows the item's picture, description, store name and
	 * discount.
	 */
	class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mStoreItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mStoreItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			// A new cell is inflated only when the grid has none to recycle; its child views are
			// cached in a ViewHolder stored as the untagged view tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_item_view, parent, false);
				
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.shop_pic);
				viewHolder.tvActivity = (TextView) convertView.findViewById(R.id.shop_activity);
				viewHolder.tvLoc = (TextView) convertView.findViewById(R.id.location);
				viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.shop_discount);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			O2OShopResponse.ShopItem shopItem = mStoreItems.get(pos);
			
			// The image loads asynchronously and the listener sets the bitmap on the ImageView
			// handed back to it; the failure callback does nothing.
			ImageManager.getInstance(mContext).downloadImageAsync(
					mContext, shopItem.getPic(), viewHolder.iv,
					new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm, ImageView iv,
								String uri) {
							iv.setImageBitmap(bm);
						}

						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {
						}
					});
			
			viewHolder.tvActivity.setText(shopItem.getDesc());//活动描述
			viewHolder.tvLoc.setText(shopItem.getStore_name());//商店名称
			viewHolder.tvDiscount.setText(shopItem.getDiscount());//折扣优惠信息
			
			// The keyed tag sits alongside the ViewHolder tag and is reset on every bind, so a
			// recycled cell always opens the shop it currently shows.
			convertView.setTag(R.id.data_tag, shopItem);//关联商店数据
			convertView.setOnClickListener(onClickListener);//跳转到商店网页
			
			return convertView;
		}

		private OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads back the item stored under R.id.data_tag in getView; the intent carries
				// best_match=false, the id as a String in shop_id, and the store name as title.
				O2OShopResponse.ShopItem shopItem = (O2OShopResponse.ShopItem) v.getTag(R.id.data_tag);
				Intent intent = new Intent(mContext, WebScriptActivity.class);
				intent.putExtra("best_match", false);
				intent.putExtra("shop_id", String.valueOf(shopItem.getId()));//当前商店ID
				intent.putExtra("title", shopItem.getStore_name());
				mContext.startActivity(intent);
			}
		};
		
		private String getAddress(String area) {
			return area.charAt(0) + "" + area.charAt(1) + "." + area.charAt(3) + area.charAt(4);
		}
		
		class ViewHolder {
			ImageView iv;
			TextView tvActivity;
			TextView tvLoc;
			TextView tvDiscount;
		}
	}
	
	/**
	 * Adapter for the second grid; it uses the same cell layout as ShopAdapter, but shows the
	 * address in place of the description and hides the discount.
	 */
	class ShopAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return mShopItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mShopItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_item_view, parent, false);
				
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.shop_pic);
				viewHolder.tvActivity = (TextView) convertView.findViewById(R.id.shop_activity);
				viewHolder.tvLoc = (TextView) convertView.findViewById(R.id.location);
				viewHolder.tvDiscount = (TextView) convertView.findViewById(R.id.shop_discount);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			O2OStoreResponse.StoreList.StoreItem shopItem = mShopItems.get(pos);
			
			ImageManager.getInstance(mContext).downloadImageAsync(
					mContext, shopItem.getPic(), viewHolder.iv,
					new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoaded(Bitmap bm, ImageView iv,
								String uri) {
							iv.setImageBitmap(bm);
						}
						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {
						}
					});
			// These text settings are applied on every bind. Cells are recycled only within this
			// grid, so they never need undoing for ShopAdapter.
			viewHolder.tvActivity.setSingleLine(false);
			viewHolder.tvActivity.setLines(2);
			viewHolder.tvActivity.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.tvActivity.setTextSize(10f);
			viewHolder.tvActivity.setText(shopItem.getAddress());//商店地址
			viewHolder.tvLoc.setText(shopItem.getStore_name());//商店名称
			viewHolder.tvDiscount.setVisibility(View.GONE);//会员优选项，不需要显示折扣信息
			
			// Rebinding the keyed tag each time keeps a recycled cell's click pointed at its
			// current store.
			convertView.setTag(R.id.data_tag, shopItem);
			convertView.setOnClickListener(onClickListener1);//点击跳转到H5页面

			return convertView;
		}
		
		private OnClickListener onClickListener1 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				O2OStoreResponse.StoreList.StoreItem shopItem = (O2OStoreResponse.StoreList.StoreItem) v.getTag(R.id.data_tag);
				Intent intent = new Intent(mContext, WebScriptActivity.class);
				intent.putExtra("best_match", false);
				intent.putExtra("shop_id", String.valueOf(shopItem.getId()));//商店id
				intent.putExtra("title", shopItem.getStore_name());
				// Same extras as the first grid's click, plus oshop=false.
				intent.putExtra("oshop", false);
				mContext.startActivity(intent);
			}
		};
		
		class ViewHolder {
			ImageView iv;
			TextView tvActivity;
			TextView tvLoc;
			TextView tvDiscount;
		}
	}
	
}
