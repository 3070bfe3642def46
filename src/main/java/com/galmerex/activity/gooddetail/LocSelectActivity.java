/*
 * Runs a three-level region picker (province, city, zone) in a full-height, right-aligned window.
 * Regions come from LocDataManager by level "1", "2" or "3" and parent id. One ListView serves
 * every level: each show method swaps in that level's adapter and click listener and sets
 * mCurPage, which back navigation reads. Province and city picks are kept in fields until a zone,
 * or a city without zones, is chosen. The ids and names are then written to the static LocProtol
 * holders, RESULT_OK is set and the activity finishes; onStop then saves them to the "delivery"
 * preferences.
 */
package com.galmerex.activity.gooddetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.location.LocationUtils;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.gooddetail.LocationResponse;
import com.galmerex.network.gooddetail.LocationResponse.Region;
import com.galmerex.view.common.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LocSelectActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * True once a zone, or a city without zones, ends the pick; onStop then saves the selection to
     * preferences.
     */
    private boolean mCompleted = false;
    /**
     * Current level: 1 province, 2 city, 3 zone; onClick and onBackPressed branch on it.
     */
    private int mCurPage = 1;
    private WorkContext mWorkContext;
    
    private LocPickerAdapter mProAdapter, mCityAdapter, mZoneAdapter;
    private ListView mListView;
    
    /**
     * Pending picks, copied into LocProtol only when selection completes, so backing out leaves
     * LocProtol as it was.
     */
    private String pid, cid, pName, cName;
    
    /**
     * Last list loaded per level; mCities is reused to redraw the city page when going back from
     * zones.
     */
    private List<LocationResponse.Region> mProvince, mCities, mZone;
    
    private LoadingDialog mLDialog;
    
    private LocDataManager mLocDataManager;
    
    private LocationUtils mLocationUtils;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_picker);
        // Right gravity plus a height equal to the display's pixel height lays the window out as a
        // side panel.
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        WindowManager mngr = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mngr.getDefaultDisplay().getMetrics(dm);
        getWindow().getAttributes().height = dm.heightPixels;

        // 设置标志位
        MyApplication.mIsFromLoc = true;

        findViewById(R.id.location_back).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.loc_picker);
        // config must come before LocDataManager.getInstance, which receives the mWorkContext
        // built there.
        config();
        mLocDataManager = LocDataManager.getInstance(mWorkContext);
        mProvince = new ArrayList<LocationResponse.Region>();
        mCities = new ArrayList<LocationResponse.Region>();
        mZone = new ArrayList<LocationResponse.Region>();
        mLDialog = new LoadingDialog(this);
        // The lists and loading dialog must exist first, since the province load uses mLDialog.
        initData();
    }
    
    private void initData() {
        showProvinceData();
    }
    
    private void config() {
        mWorkContext = new WorkContext();
        mWorkContext.mContext = this;
        mWorkContext.mHandler = mHandler;
    }
    
    /**
     * Reached through mWorkContext; a LOC_INFO message reloads the province page from
     * LocDataManager.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
                case LocProtol.LOC_INFO:
                    DebugLog.d("DebugLog", "LocSelectActivity: LocProtol.LOC_INFO = 17153");
                    showProvinceData();
                    break;
                default:
                    break;
            }
        }
    };
    
    private AdapterView.OnItemClickListener mOnProItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The Region comes from the row tag that LocPickerAdapter sets, not from the position.
            Region region = (Region) view.getTag(R.id.data_tag);
            // switch to city page
            pid = region.getRegion_id();
            pName = region.getRegion_name();
            ((LocPickerAdapter) parent.getAdapter()).setSelectedId(LocProtol.mPid.id);
            ((LocPickerAdapter) parent.getAdapter()).notifyDataSetChanged();
            showCityData(region.getRegion_id());
            // A province pick never completes the selection.
            mCompleted = false;
        }
    };
    
    private AdapterView.OnItemClickListener mOnCityItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Region region = (Region) view.getTag(R.id.data_tag);
            // switch to zone page or not
            cid = region.getRegion_id();
            cName = region.getRegion_name();
            // Zones are looked up under the city id at level "3"; a null or empty result ends the
            // pick at city level.
            List<Region> zones = mLocDataManager.getRegions("3", region.getRegion_id());
            if (zones != null && zones.size() > 0) {
                showZoneData(region.getRegion_id());
                mCompleted = false;
            } else {
                mCurPage = 3;
                mCompleted = true;
                // A city-only pick resets the zone to "0" and an empty name, so no older zone is
                // stored with the new city.
                clearShare();
                LocProtol.mPid.id = pid;
                LocProtol.mPid.name = pName;
                LocProtol.mCid.id = cid;
                LocProtol.mCid.name = cName;
                // No data intent is attached; the result is carried in LocProtol.
                setResult(RESULT_OK);
                finish();
            }
        }
    };
    
    private AdapterView.OnItemClickListener mOnZoneItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Region region = (Region) view.getTag(R.id.data_tag);
            // Set before finish so that onStop saves the selection.
            mCompleted = true;
            LocProtol.mPid.id = pid;
            LocProtol.mPid.name = pName;
            LocProtol.mCid.id = cid;
            LocProtol.mCid.name = cName;
            LocProtol.mZid.id = region.getRegion_id();
            LocProtol.mZid.name = region.getRegion_name();
            // finish this Activity
            DebugLog.d("DebugLog", "LocSelectActivity: " + LocProtol.mPid.id + " : " + LocProtol.mCid.id + " : "
                    + LocProtol.mZid.id);
            setResult(RESULT_OK);
            finish();
        }
    };
    
    /**
     * Zone id "0" with an empty name is the value stored when no zone is chosen.
     */
    private void clearShare() {
        LocProtol.mZid.id = "0";
        LocProtol.mZid.name = "";
    }
    
    /**
     * The save happens in onStop, after finish, and only when mCompleted is true, so cancelling
     * leaves the preferences untouched.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCompleted) {
            storeSelectedLoc();
        }
    }
    
    private void storeSelectedLoc() {
        SharedPreferences sp = getSharedPreferences("delivery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("del_province_id", LocProtol.mPid.id);
        editor.putString("del_city_id", LocProtol.mCid.id);
        editor.putString("del_zone_id", LocProtol.mZid.id);
        editor.putString("del_province_name", LocProtol.mPid.name);
        editor.putString("del_city_name", LocProtol.mCid.name);
        editor.putString("del_zone_name", LocProtol.mZid.name);
        // commit writes synchronously before onStop returns.
        editor.commit();
    }
    
    private void showProvinceData() {
        // getRegions returns its list directly, so the dialog is shown and dismissed within the
        // same call.
        mLDialog.show();
        mCurPage = 1;
        mProvince = mLocDataManager.getRegions("1", null);
        if (mProAdapter == null) {
            // The flagged row is the province stored in LocProtol, i.e. the last completed pick.
            mProAdapter = new LocPickerAdapter(mWorkContext.mContext, mProvince, LocProtol.mPid.id);
        } else {
            mProAdapter.setData(mProvince, LocProtol.mPid.id);
        }
        // The adapter and listener are reassigned because the same ListView shows every level.
        mListView.setAdapter(mProAdapter);
        mListView.setOnItemClickListener(mOnProItemClickListener);
        mProAdapter.notifyDataSetChanged();
        mLDialog.dismiss();
    }
    
    private void showCityData(String pid) {
        mLDialog.show();
        mCurPage = 2;
        DebugLog.d("DebugLog", "LocSelectActivity: parentId = " + pid);
        // The parameter shadows the pid field; the parent id comes from the clicked province.
        mCities = mLocDataManager.getRegions("2", pid);
        if (mCityAdapter == null) {
            mCityAdapter = new LocPickerAdapter(mWorkContext.mContext, mCities, LocProtol.mCid.id);
        } else {
            mCityAdapter.setData(mCities, LocProtol.mCid.id);
        }
        mListView.setAdapter(mCityAdapter);
        mListView.setOnItemClickListener(mOnCityItemClickListener);
        mCityAdapter.notifyDataSetChanged();
        mLDialog.dismiss();
    }
    
    private void showZoneData(String cid) {
        mLDialog.show();
        mCurPage = 3;
        DebugLog.d("DebugLog", "LocSelectActivity: parentId = " + cid);
        mZone = mLocDataManager.getRegions("3", cid);
        if (mZoneAdapter == null) {
            mZoneAdapter = new LocPickerAdapter(mWorkContext.mContext, mZone, LocProtol.mZid.id);
        } else {
            mZoneAdapter.setData(mZone, LocProtol.mZid.id);
        }
        mListView.setAdapter(mZoneAdapter);
        mListView.setOnItemClickListener(mOnZoneItemClickListener);
        mZoneAdapter.notifyDataSetChanged();
        mLDialog.dismiss();
    }
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.location_back:
                // On the province page, back closes the picker with no result and nothing saved.
                if (mCurPage == 1) {
                    finish();
                } else if (mCurPage == 2) {
                    // A city pick that ended without zones only resets the zone; otherwise the
                    // province list is reloaded.
                    if (mCompleted) {
                        clearShare();
                    } else {
                        showProvinceData();
                    }
                } else if (mCurPage == 3) {
                    // Returning from zones redraws the cached city list without reloading it or
                    // showing the dialog.
                    mCurPage = 2;
                    if (mCityAdapter == null) {
                        mCityAdapter = new LocPickerAdapter(mWorkContext.mContext, mCities, LocProtol.mCid.id);
                    } else {
                        mCityAdapter.setData(mCities, LocProtol.mCid.id);
                    }
                    mListView.setAdapter(mCityAdapter);
                    mListView.setOnItemClickListener(mOnCityItemClickListener);
                    mCityAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Same level handling as the location_back button, so the system back key steps up one level
     * instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        if (mCurPage == 1) {
            finish();
        } else if (mCurPage == 2) {
            if (mCompleted) {
                clearShare();
            } else {
                showProvinceData();
            }
        } else if (mCurPage == 3) {
            mCurPage = 2;
            if (mCityAdapter == null) {
                mCityAdapter = new LocPickerAdapter(mWorkContext.mContext, mCities, LocProtol.mCid.id);
            } else {
                mCityAdapter.setData(mCities, LocProtol.mCid.id);
            }
            mListView.setAdapter(mCityAdapter);
            mListView.setOnItemClickListener(mOnCityItemClickListener);
            mCityAdapter.notifyDataSetChanged();
        }
    }
    
}
