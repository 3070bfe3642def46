/*
 * Represents one top-level category as an IMenu entry, with the category's name as its title. On
 * the first request for its view, it inflates a detail layout showing the category's ad image and
 * a CateMenuChildView that loads the category's children. The inflated view is cached in mView, so
 * the ad download and the child request each happen only once per item.
 */
package com.galmerex.view.category;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.common.IMenu;
import com.galmerex.common.ScreenProperties;
import com.galmerex.common.WorkContext;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.model.category.CategoryResponse;

public class CateMenuItem implements IMenu {
    @SuppressWarnings("unused")
    private static final String TAG = "CateMenuItem";

    private WorkContext mWorkContext;

    private CategoryResponse.CateItemList.CateItem mCateItem;
    private String mTitle;

    private View mView;

    /**
     * Left margin from fifteen_dp scaled by ScreenProperties; read through getmMarginLeft.
     */
    private int mMarginLeft;

    public CateMenuItem(WorkContext workContext, CategoryResponse.CateItemList.CateItem cateItem) {
        mWorkContext = workContext;
        mCateItem = cateItem;
        mTitle = cateItem.getName();
        initMargins();
    }

    private void initMargins(){
        ScreenProperties sp = ScreenProperties.getInstance(mWorkContext.mContext);
        float marginLeft = mWorkContext.mContext.getResources().getDimension(R.dimen.fifteen_dp);
        mMarginLeft = sp.getRelativeSize(marginLeft);
    }

    public int getmMarginLeft() {
        return mMarginLeft;
    }

    @Override
    public View getNextCateView() {
        // Built on the first call only; later calls return the cached view without new requests.
        if (null == mView) {
            mView = LayoutInflater.from(mWorkContext.mContext).inflate(R.layout.menu_item_detail_view, null);
            ImageView advImg = (ImageView) mView.findViewById(R.id.cate_adv_image);
            CateMenuChildView cateMenuChildView = (CateMenuChildView) mView.findViewById(R.id.cate_menu_child_container);
            // getApp_ads is used without a null check, so each category item is expected to carry
            // an ads object.
            CategoryResponse.CateItemList.CateItem.AppAds appAds = mCateItem.getApp_ads();
            String link = appAds.getImg_link();
            String imagePath = appAds.getImg_path();
            //广告图片link存起来  
            advImg.setTag(link);  
            
            //广告链接为空则隐藏广告图片
            if (link == null || link.equals("")) {
            	advImg.setVisibility(View.GONE);
			}

            DebugLog.d("DebugLog", "CateMenuItemimagePath = " + imagePath);
            // The download starts whenever a path exists, even when the image was just hidden
            // because its link is empty.
            if (null != imagePath) {
                ImageManager.getInstance(mWorkContext.mContext).downloadImageAsync(imagePath, advImg);
            }
            String id = mCateItem.getId();
            // The child sections appear in this view only when that request's reply arrives.
            cateMenuChildView.initMenuChildView(id);
        }

        return mView;
    }

    @Override
    public void onGainFocus() {

    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
