/*
 * Shows one of six sales chart pages in the R.id.layout_chart container and pages between them
 * with vertical flings. The "to_sales_stat" intent extra picks the starting page and is packed
 * into a Bundle for the first fragment. Touch events pass through a GestureDetectorCompat whose
 * listener moves curPos and wraps it at both ends. showFragment then creates the page if it is not
 * yet built and shows it while hiding the others. The last fling direction picks the slide
 * animation for the switch.
 */
package com.galmerex.activity.oshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragmentActivity;
import com.galmerex.activity.oshop.SalesStatFragments.MonthFragment;
import com.galmerex.activity.oshop.SalesStatFragments.NearMonthFragment;
import com.galmerex.activity.oshop.SalesStatFragments.NearWeekFragment;
import com.galmerex.activity.oshop.SalesStatFragments.NearYearFragment;
import com.galmerex.activity.oshop.SalesStatFragments.WeekFragment;
import com.galmerex.activity.oshop.SalesStatFragments.YearFragment;

public class SalesStatActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Direction of the last accepted fling; showFragment reads it to choose which pair of slide
     * animations plays.
     */
    private static final int GES_DOWN = 1;
    private static final int GES_UP = 0;

    private GestureDetectorCompat mDetector;

    /**
     * One slot per chart page, indexed by curPos 0–5 in the order Week, Month, Year, NearWeek,
     * NearMonth, NearYear; a slot stays null until that page is first shown and is reused
     * afterwards.
     */
    private Fragment[] fragments = new Fragment[6];
    private int gesVec = GES_UP;
    private int curPos = 0;

    private Bundle data;
    private int toSalesStat = -1;

    //控件
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oshop_sales_stat);
        initData();
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initData() {
        Intent intent = getIntent();
        this.toSalesStat = intent.getIntExtra("to_sales_stat", toSalesStat);

        // Any value of 2 or more opens on the Month page (index 1); anything lower, including the
        // default of -1 when the extra is absent, keeps the Week page (index 0).
        if (toSalesStat >= 2) curPos = 1;

        // The same extra is handed on to the first chart fragment as its arguments.
        data = new Bundle();
        data.putInt("to_sales_stat", toSalesStat);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_stat_back);
        iv_back.setOnClickListener(this);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        if (curPos == 0) {
            fragments[curPos] = new WeekFragment();
        } else if (curPos == 1) {
            fragments[curPos] = new MonthFragment();
        } else if (curPos == 2) {
            fragments[curPos] = new YearFragment();
        } else if (curPos == 3) {
            fragments[curPos] = new NearWeekFragment();
        } else if (curPos == 4) {
            fragments[curPos] = new NearMonthFragment();
        } else {
            fragments[curPos] = new NearYearFragment();
        }

        // Only the fragment built here receives the data bundle; pages created later in
        // showFragment get no arguments.
        fragments[curPos].setArguments(data);
        trans.add(R.id.layout_chart, fragments[curPos]);
        trans.commit();

        mDetector = new GestureDetectorCompat(this, new MyGestureListener());
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true from onDown makes the detector keep tracking the gesture, so onFling
            // can be reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float bY, eY, bX, eX;

            // A transaction is begun on every fling but is committed only when a page change is
            // accepted; the early return leaves it unused.
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Distances are in pixels: a fling must travel more than 50 px vertically, and since
            // limit is 0 any nonzero vertical speed passes.
            final float minMove = 50.0F;
            final float limit = 0.0F;

            bY = e1.getY();
            eY = e2.getY();
            bX = e1.getX();
            eX = e2.getX();

            //上拉
            if ((bY - eY > minMove) && (bY -eY > Math.abs(bX - eX)) && (Math.abs(velocityY) > limit)) {
                // Upward fling, e.g. y 400→300 with x 100→130: 100 > 50 and 100 > 30, so the page
                // moves forward, wrapping from 5 back to 0.
                gesVec = GES_UP;
                if (curPos == fragments.length - 1) curPos = 0;
                else curPos += 1;
            }
            else if ((eY - bY > minMove) && (eY - bY > Math.abs(bX - eX)) && (Math.abs(velocityY) > limit)) {
                // Mirror of the upward case for a downward fling; the page moves back, wrapping
                // from 0 to 5.
                gesVec = GES_DOWN;
                if (curPos == 0) curPos = fragments.length - 1;
                else curPos -= 1;
            } else {
                return true;
            }

            showFragment(trans);
            return true;
        }
    }

    private void showFragment(FragmentTransaction trans) {
        // A page is built and added to the container only the first time it is reached; afterwards
        // it is only shown or hidden, so it keeps its state.
        if (fragments[curPos] == null) {
            if (curPos == 0) {
                fragments[curPos] = new WeekFragment();
            } else if (curPos == 1) {
                fragments[curPos] = new MonthFragment();
            } else if (curPos == 2) {
                fragments[curPos] = new YearFragment();
            } else if (curPos == 3) {
                fragments[curPos] = new NearWeekFragment();
            } else if (curPos == 4) {
                fragments[curPos] = new NearMonthFragment();
            } else if (curPos == 5) {
                fragments[curPos] = new NearYearFragment();
            }

            trans.add(R.id.layout_chart, fragments[curPos]);
        }

        // Animations are set before the show and hide calls below so those operations animate.
        if (gesVec == GES_UP) {
            trans.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out, R.anim.push_top_in, R.anim.push_top_out);
        } else if (gesVec == GES_DOWN) {
            trans.setCustomAnimations(R.anim.push_top_in, R.anim.push_top_out, R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

        // Every other page that has been built is hidden, so only curPos stays visible.
        for (int i = 0; i < fragments.length; ++i) {
            if (i == curPos) {
                trans.show(fragments[i]);
            }
            else if (fragments[i] != null) {
                trans.hide(fragments[i]);
            }
        }

        trans.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_stat_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // With &&, the detector sees the event only when the superclass reports it handled.
        return super.onTouchEvent(me) && mDetector.onTouchEvent(me);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The same short-circuit applies: the detector receives an event only when the normal
        // dispatch returned true, so flings over views that consume touches can reach onFling.
        return super.dispatchTouchEvent(ev) && mDetector.onTouchEvent(ev);
    }
}
