/*
 * Builds a vertical stack of second-level category sections for one category id. initMenuChildView
 * sends the request, and the callback parses the JSON reply with Gson, building one
 * SubCateDisplayView per category group. Each built view is posted through mHandler, which adds it
 * to this layout. Message.what carries the group index, so the handler can give every section
 * after the first a top gap of mMarginTop, which is worked out once at construction.
 */
package com.galmerex.view.category;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmerex.R;
import com.galmerex.common.ScreenProperties;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.category.SeconCateRequest;
import com.galmerex.network.model.category.SeconCateResponse;
import com.google.gson.Gson;

import java.util.List;

public class CateMenuChildView extends LinearLayout {
    private static final String TAG = "CateMenuChildView";

    /**
     * Gap above every section except the first; the four_two_dp dimension scaled to the screen by
     * ScreenProperties.
     */
    private int mMarginTop;

    public CateMenuChildView(Context context) {
        super(context);
        init(context);
    }

    public CateMenuChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so the margin is ready before any reply can arrive.
     */
    private void init(Context context){
        ScreenProperties sp = ScreenProperties.getInstance(context);
        mMarginTop = sp.getRelativeSize(getResources().getDimension(R.dimen.four_two_dp));
    }

    /**
     * Results arrive later through mCallback. Nothing is removed first, so a second call appends
     * another set of sections after the first set.
     */
    public void initMenuChildView(String cateId) {
        RequestManager.execute(new RequestEE(new SeconCateRequest("galmerex/category/getChildCategory", cateId), mCallback));
    }

    private RequestEE.RequestCallback mCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            SeconCateResponse scr = gson.fromJson(retMsg, SeconCateResponse.class);
            // Each entry of category_list becomes one section, kept in list order.
            List<SeconCateResponse.CateList.CateItem> cateItems = scr.getMsg().getCategory_list();
            int length = cateItems.size();
            for (int i=0; i<length; i++) {
                SeconCateResponse.CateList.CateItem cateItem = cateItems.get(i);
                String cateName = cateItem.getName();
                List<SeconCateResponse.CateList.CateItem.Cate> cates = cateItem.getList();
                SubCateDisplayView scDisView = new SubCateDisplayView(getContext());
                View view = scDisView.constructView(cateName, cates);
                // The index goes in what and the view in obj; adding is left to mHandler, and
                // messages to one handler are handled in the order they were sent.
                Message.obtain(mHandler, i, view).sendToTarget();
            }
        }

        @Override
        public void onRequestFail(String retMsg) {
            DebugLog.e(TAG, "request fail " + retMsg);
        }
    };

    /**
     * Created with no Looper argument, so messages are handled on the thread that constructed this
     * view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            View view = (View) msg.obj;
            CateMenuChildView.this.addView(view);

            // Index 0 keeps no top margin: with three groups, sections 1 and 2 each get mMarginTop
            // above them. The params read here are the defaults addView gives a view that has
            // none.
            if(msg.what > 0){
                LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                if(params != null){
                    params.setMargins(0, mMarginTop, 0, 0);
                }
            }
        }
    };
}
