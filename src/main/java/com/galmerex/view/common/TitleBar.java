/*
 * A configurable title bar made of four slots (left, center, right and last), plus a title, a
 * search box and a scan icon, all inflated from one layout and centred inside this RelativeLayout.
 * Construction runs in a fixed order. initAttrs copies XML attributes into fields, initView looks
 * up the child views, and initViewState pushes those field values onto the views and attaches
 * listeners. Public setters update the stored field and the matching view together. Search text
 * changes and clicks on the left, right, last and scan views are forwarded to two optional
 * listener interfaces.
 */
package com.galmerex.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerex.R;

public class TitleBar extends RelativeLayout {
    /**
     * This listener is optional; while it is null, search text events are dropped.
     */
    private OnSearchListener mOnSearchListener;
    //标题设置
    private String mTitle;
    private float mTitleSize;
    private int mTitleColor;//字体颜色
    /**
     * Each part has two visibility fields. The int holds a View constant from XML or the int
     * setter, and the boolean records the last call to the boolean setter. Neither setter updates
     * the other field.
     */
    private boolean mTitleVisible;
    private int mTitleVisibility;
    private TextView mTitleTV;//标题
    //中间容器
    private FrameLayout mCenterView;
    /**
     * When non-zero, this single value replaces all four per-side center paddings in setPadding.
     */
    private int mCenterPadding;
    private int mCenterPaddingLeft;
    private int mCenterPaddingTop;
    private int mCenterPaddingRight;
    private int mCenterPaddingBottom;
    private int mCenterVisibility;
    private boolean mCenterVisible;
    // 左侧是否显示
    private int mLeftVisibility;
    /**
     * This listener is optional; while it is null, clicks on the slots and the scan icon are
     * ignored.
     */
    private OnButtonClickListener mOnButtonClickListener;
    private boolean mLeftVisible;
    private FrameLayout mLeftView;
    // 搜索View相关设置
    private int mSearchVisibility;
    private boolean mSearchVisible;
    private EditText mEtSearch;
    // scanView相关设置
    private int mScanVisibility;
    private boolean mScanVisible;
    private ImageView mScanIV;//扫描
    // left的相关属性内容
    private String mLeftText;
    private float mLeftTxtSize;
    private int mLeftTextColor;
    /**
     * Only a ColorDrawable or a BitmapDrawable has any effect here; setDrawable ignores other
     * types.
     */
    private Drawable mLeftBackground;//背景色
    private int mLeftPadding;
    private int mLeftPaddingLeft;
    private int mLeftPaddingTop;
    private int mLeftPaddingRight;
    private int mLeftPaddingBottom;
    private TextView mLeftTV;
    private ImageView mLeftIV;
    // right
    private String mRightText;
    private float mRightTxtSize;
    private int mRightTextColor;
    private Drawable mRightBackground;
    private FrameLayout mRightView;
    private int mRightPadding;
    private int mRightPaddingLeft;
    private int mRightPaddingTop;
    private int mRightPaddingRight;
    private int mRightPaddingBottom;
    private int mRightVisibility;
    private boolean mRightVisible;
    private TextView mRightTV;
    private ImageView mRightIV;
    // last
    private int mLastVisibility;
    private boolean mLastVisible;
    private String mLastText;
    private float mLastTxtSize;
    private int mLastTextColor;
    private Drawable mLastBackground;
    private FrameLayout mLastView;
    private int mLastPadding;
    private int mLastPaddingLeft;
    private int mLastPaddingTop;
    private int mLastPaddingRight;
    private int mLastPaddingBottom;
    private TextView mLastTV;
    private ImageView mLastIV;
    /**
     * Log tag for the drawable-type messages written in setDrawable.
     */
    private final String TAG = "TitleBar";

    /**
     * The only constructor takes an AttributeSet, so the bar is built by XML inflation. The three
     * init steps must run in this order because each one uses what the previous step set.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context, attrs);
        initViewState();
    }

    /**
     * 初始化自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        // The numeric indices follow the declaration order of R.styleable.TitleBar, so reordering
        // the styleable changes which value each line reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // 设置标题的属性
        mTitle = ta.getString(0);
        // The default is converted from sp to pixels using the display metrics; for example, 18 sp
        // becomes 36 px at a scaled density of 2. setTextInfo later applies the value as a pixel
        // size.
        mTitleSize = ta.getDimension(11, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics())); // 设置默认大小为18sp
        mTitleColor = ta.getColor(12, Color.BLACK); // 设置字体颜色默认为黑色

        // center内边距设置
        mCenterPadding = (int) ta.getDimension(14, 0);
        // getDimension returns pixels as a float and the cast truncates, so 7.9 px becomes 7. A
        // missing attribute gives 0, which in setPadding means the per-side values are used.
        mCenterPaddingLeft = (int) ta.getDimension(15, 0);
        mCenterPaddingTop = (int) ta.getDimension(16, 0);
        mCenterPaddingRight = (int) ta.getDimension(17, 0);
        mCenterPaddingBottom = (int) ta.getDimension(18, 0);

        // 设置center，title，searchView，scanView显示与否
        mCenterVisibility = ta.getInt(19, View.VISIBLE);
        // These raw ints are passed straight to setVisibility, so they must be View.VISIBLE,
        // INVISIBLE or GONE. Search, scan and the right slot default to GONE; center, title, left
        // and last default to VISIBLE.
        mTitleVisibility = ta.getInt(20, View.VISIBLE);
        mSearchVisibility = ta.getInt(21, View.GONE);
        mScanVisibility = ta.getInt(22, View.GONE);

        // 设置左侧属性
        mLeftText = ta.getString(1);
        mLeftTxtSize = ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics())); // 设置默认大小为12sp
        mLeftTextColor = ta.getColor(3, Color.BLACK); // 设置左侧文字默认颜色为黑色
        // getDrawable returns null when the attribute is absent, and setDrawable then leaves the
        // slot background unchanged.
        mLeftBackground = ta.getDrawable(4);

        // left内边距设置
        mLeftPadding = (int) ta.getDimension(5, 0);
        mLeftPaddingLeft = (int) ta.getDimension(6, 0);
        mLeftPaddingTop = (int) ta.getDimension(7, 0);
        mLeftPaddingRight = (int) ta.getDimension(8, 0);
        mLeftPaddingBottom = (int) ta.getDimension(9, 0);

        // 设置left显示与否
        mLeftVisibility = ta.getInt(10, View.VISIBLE);

        // 设置右侧属性
        mRightText = ta.getString(23);
        mRightTxtSize = ta.getDimension(24, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mRightTextColor = ta.getColor(25, Color.BLACK);
        mRightBackground = ta.getDrawable(26);

        // right内边距设置
        mRightPadding = (int) ta.getDimension(27, 0);
        mRightPaddingLeft = (int) ta.getDimension(28, 0);
        mRightPaddingTop = (int) ta.getDimension(29, 0);
        mRightPaddingRight = (int) ta.getDimension(30, 0);
        mRightPaddingBottom = (int) ta.getDimension(31, 0);

        // 设置right显示与否
        mRightVisibility = ta.getInt(32, View.GONE);

        // 设置最后一个View属性
        mLastText = ta.getString(33);
        mLastTxtSize = ta.getDimension(34, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mLastTextColor = ta.getColor(35, Color.BLACK);
        mLastBackground = ta.getDrawable(36);

        // last内边距设置
        mLastPadding = (int) ta.getDimension(37, 0);
        mLastPaddingLeft = (int) ta.getDimension(38, 0);
        mLastPaddingTop = (int) ta.getDimension(39, 0);
        mLastPaddingRight = (int) ta.getDimension(40, 0);
        mLastPaddingBottom = (int) ta.getDimension(41, 0);

        // 设置last显示与否
        mLastVisibility = ta.getInt(42, View.VISIBLE);

        // Recycling returns the array to a shared pool, so it must come after the last read.
        ta.recycle();
    }

    /**
     * 初始化自定义布局
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // 设置xml布局为View，以查找属性定义的View
        View view = LayoutInflater.from(context).inflate(R.layout.title_bar, null);

        // 各个Text的设置
        mLeftTV = (TextView) view.findViewById(R.id.tvLeft);
        mTitleTV = (TextView) view.findViewById(R.id.tvTitle);
        mRightTV = (TextView) view.findViewById(R.id.tvRight);
        mLastTV = (TextView) view.findViewById(R.id.tvLast);

        // 设置背景Drawable的ImageView及扫描按钮
        mLeftIV = (ImageView) view.findViewById(R.id.ivLeft);
        mRightIV = (ImageView) view.findViewById(R.id.ivRight);
        mLastIV = (ImageView) view.findViewById(R.id.ivLast);
        mScanIV = (ImageView) view.findViewById(R.id.ivScan);

        // 设置左侧布局，七巧板里面的布局
        mLeftView = (FrameLayout) view.findViewById(R.id.leftView);
        // 七巧板中间布局
        mCenterView = (FrameLayout) view.findViewById(R.id.centerView);
        // 七巧板右侧布局
        mRightView = (FrameLayout) view.findViewById(R.id.rightView);
        // 七巧板最后一块布局
        mLastView = (FrameLayout) view.findViewById(R.id.lastView);

        // 搜索view
        mEtSearch = (EditText) view.findViewById(R.id.etSearch);

        // The layout was inflated with a null parent, so its root carries no layout params from
        // XML. These params are built from this TitleBar's own attribute set, so the child takes
        // the width and height declared for the bar and is centred in it.
        LayoutParams params = new LayoutParams(context, attrs);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
    }

    /**
     * 控制View显示相关属性
     */
    private void initViewState() {
        // 控制七巧板各个模块是否显示
        setLeftVisibility(mLeftVisibility);
        // The steps run in order: visibility, then padding, backgrounds, text and listeners. Every
        // call reads fields filled by initAttrs and views found by initView, so none of them can
        // run before the constructor has done both.
        setCenterVisibility(mCenterVisibility);
        setRightVisibility(mRightVisibility);
        setLastVisibility(mLastVisibility);
        // 控制TitleTV，searchView，scanView是否显示
        setTitleVisibility(mTitleVisibility);
        setSearchVisibility(mSearchVisibility);
        setScanVisibility(mScanVisibility);

        // 设置内边距
        setPadding();
        // 设置(背景色)drawable
        setLeftDrawable(mLeftBackground);
        setRightDrawable(mRightBackground);
        setLastDrawable(mLastBackground);

        // 设置各个TextView的相关属性
        initText();

        // 设置相关监听与回调
        setListener();
    }

    /**
     * 设置title
     *
     * @param text
     */
    public void setTitle(String text) {
        this.mTitle = text;
        mTitleTV.setText(mTitle);
    }

    /**
     * 得到title
     *
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置title字体大小
     *
     * @param size
     */
    public void setTitleSize(float size) {
        this.mTitleSize = size;
        // TextView.setTextSize(float) reads the value as sp, while initText applied the initial
        // size in pixels. The same number therefore gives a different size here: 36 means 36 px at
        // construction but 36 sp here.
        mTitleTV.setTextSize(mTitleSize);
    }

    /**
     * 设置title字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        this.mTitleColor = color;
        mTitleTV.setTextColor(mTitleColor);
    }

    /**
     * 设置title的显示类型
     *
     * @param visibility
     */
    public void setTitleVisibility(int visibility) {
        this.mTitleVisibility = visibility;
        // The int is forwarded unchanged, so it must be View.VISIBLE, INVISIBLE or GONE.
        mTitleTV.setVisibility(mTitleVisibility);
    }

    /**
     * 设置title的显示状态
     *
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        this.mTitleVisible = visible;

        if (mTitleVisible) {
            mTitleTV.setVisibility(VISIBLE);
        } else {
            // The boolean form can only show the view or set it to GONE. INVISIBLE, which keeps
            // the view's space, is available only through setTitleVisibility.
            mTitleTV.setVisibility(GONE);
        }
    }

    /**
     * 设置search栏的显示情况
     *
     * @param visibility
     */
    public void setSearchVisibility(int visibility) {
        this.mSearchVisibility = visibility;
        mEtSearch.setVisibility(mSearchVisibility);
    }

    /**
     * 设置search栏的显示问题
     *
     * @param visible
     */
    public void setSearchViewVisible(boolean visible) {
        this.mSearchVisible = visible;
        if (mSearchVisible) {
            mEtSearch.setVisibility(VISIBLE);
        } else {
            mEtSearch.setVisibility(GONE);
        }
    }

    /**
     * 设置ScanView显示情况
     *
     * @param visibility
     */
    public void setScanVisibility(int visibility) {
        this.mScanVisibility = visibility;
        mScanIV.setVisibility(mScanVisibility);
    }

    /**
     * 设置ScanView显示相关
     *
     * @param visible
     */
    public void setScanViewVisible(boolean visible) {
        this.mScanVisible = visible;
        if (mScanVisible) {
            mScanIV.setVisibility(VISIBLE);
        } else {
            mScanIV.setVisibility(GONE);
        }
    }

    /**
     * 设置centerView显示相关属性
     *
     * @param visibility
     */
    public void setCenterVisibility(int visibility) {
        mCenterVisibility = visibility;
        mCenterView.setVisibility(mCenterVisibility);
    }

    /**
     * 设置centerView显示情况
     *
     * @param visible
     */
    public void setCenterVisible(boolean visible) {
        mCenterVisible = visible;
        if (mCenterVisible) {
            mCenterView.setVisibility(VISIBLE);
        } else {
            mCenterView.setVisibility(GONE);
        }
    }

    /**
     * 设置leftText
     *
     * @param leftText
     */
    public void setLeftText(String leftText) {
        this.mLeftText = leftText;
        mLeftTV.setText(mLeftText);
    }

    /**
     * 获取LeftText
     *
     * @return
     */
    public String getLeftText() {
        // This reads the TextView rather than mLeftText, so it returns an empty string after a
        // null text and reflects any change made directly on the view.
        return mLeftTV.getText().toString();
    }

    /**
     * 设置leftText颜色
     *
     * @param leftTextColor
     */
    public void setLeftTextColor(int leftTextColor) {
        this.mLeftTextColor = leftTextColor;
        mLeftTV.setTextColor(mLeftTextColor);
    }

    /**
     * 设置LeftView显示与否
     *
     * @param visibility
     */
    public void setLeftVisibility(int visibility) {
        mLeftVisibility = visibility;
        mLeftView.setVisibility(mLeftVisibility);
    }

    /**
     * 设置LeftView的显示与否
     *
     * @param visible
     */
    public void setLeftVisible(boolean visible) {
        mLeftVisible = visible;
        if (mLeftVisible) {
            mLeftView.setVisibility(VISIBLE);
        } else {
            mLeftView.setVisibility(GONE);
        }
    }

    /**
     * 设置RightText
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        this.mRightText = rightText;
        mRightTV.setText(mRightText);
    }

    /**
     * 得到RightText
     *
     * @return
     */
    public String getRightText() {
        return mRightTV.getText().toString();
    }

    /**
     * 设置RightText字体颜色
     *
     * @param rightTextColor
     */
    public void setRightTextColor(int rightTextColor) {
        this.mRightTextColor = rightTextColor;
        mRightTV.setTextColor(mRightTextColor);
    }

    /**
     * 设置RightView显示类型
     *
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        mRightVisibility = visibility;
        mRightView.setVisibility(mRightVisibility);
    }

    /**
     * 设置Right显示情况
     *
     * @param visible
     */
    public void setRightVisible(boolean visible) {
        mRightVisible = visible;
        if (mRightVisible) {
            mRightView.setVisibility(VISIBLE);
        } else {
            mRightView.setVisibility(GONE);
        }
    }

    /**
     * 设置LastView显示类型
     *
     * @param visibility
     */
    public void setLastVisibility(int visibility) {
        mLastVisibility = visibility;
        mLastView.setVisibility(mLastVisibility);
    }

    /**
     * 设置LastView显示情况
     *
     * @param visible
     */
    public void setLastVisible(boolean visible) {
        mLastVisible = visible;
        if (mLastVisible) {
            mLastView.setVisibility(VISIBLE);
        } else {
            mLastView.setVisibility(GONE);
        }
    }

    /**
     * 设置LastText
     *
     * @param lastText
     */
    public void setLastText(String lastText) {
        this.mLastText = lastText;
        mLastTV.setText(mLastText);
    }

    /**
     * 得到LastText
     *
     * @return
     */
    public String getLastText() {
        return mLastTV.getText().toString();
    }

    /**
     * 设置lastText字体颜色
     *
     * @param lastTextColor
     */
    public void setLastTextColor(int lastTextColor) {
        this.mLastTextColor = lastTextColor;
        mLastTV.setTextColor(lastTextColor);
    }

    /**
     * 获取SearchView来设置自定义Listener
     *
     * @return
     */
    public EditText getSearchView() {
        return mEtSearch;
    }

    /**
     * 设置七巧板内边距
     */
    private void setPadding() {
        // 设置左侧七巧板内边距
        if (mLeftPadding != 0) {
            // A non-zero uniform padding also overwrites the stored per-side fields. With
            // mLeftPadding = 8 and mLeftPaddingLeft = 4, all four sides become 8. With 0, the
            // per-side values are used; they are themselves 0 unless set in XML. The same rule is
            // repeated below for the right, center and last slots.
            mLeftPaddingLeft = mLeftPadding;
            mLeftPaddingTop = mLeftPadding;
            mLeftPaddingRight = mLeftPadding;
            mLeftPaddingBottom = mLeftPadding;
        }
        mLeftView.setPadding(mLeftPaddingLeft, mLeftPaddingTop, mLeftPaddingRight, mLeftPaddingBottom);

        // 设置右侧七巧板内边距
        if (mRightPadding != 0) {
            mRightPaddingLeft = mRightPadding;
            mRightPaddingTop = mRightPadding;
            mRightPaddingRight = mRightPadding;
            mRightPaddingBottom = mRightPadding;
        }
        mRightView.setPadding(mRightPaddingLeft, mRightPaddingTop, mRightPaddingRight, mRightPaddingBottom);

        // 设置中间七巧板内边距
        if (mCenterPadding != 0) {
            mCenterPaddingLeft = mCenterPadding;
            mCenterPaddingTop = mCenterPadding;
            mCenterPaddingRight = mCenterPadding;
            mCenterPaddingBottom = mCenterPadding;
        }
        mCenterView.setPadding(mCenterPaddingLeft, mCenterPaddingTop, mCenterPaddingRight, mCenterPaddingBottom);

        // 设置最后的七巧板内边距
        if (mLastPadding != 0) {
            mLastPaddingLeft = mLastPadding;
            mLastPaddingTop = mLastPadding;
            mLastPaddingRight = mLastPadding;
            mLastPaddingBottom = mLastPadding;
        }
        mLastView.setPadding(mLastPaddingLeft, mLastPaddingTop, mLastPaddingRight, mLastPaddingBottom);
    }

    /**
     * 设置各个TextView的基本属性
     */
    private void initText() {
        // Text, colour and size are applied to the left, right, title and last TextViews. The
        // search box keeps whatever its layout defines.
        setTextInfo(mLeftTV, mLeftText, mLeftTextColor, mLeftTxtSize);
        setTextInfo(mRightTV, mRightText, mRightTextColor, mRightTxtSize);
        setTextInfo(mTitleTV, mTitle, mTitleColor, mTitleSize);
        setTextInfo(mLastTV, mLastText, mLastTextColor, mLastTxtSize);
    }

    /**
     * 设置TextView的基本属性
     *
     * @param view
     * @param text
     * @param textColor
     * @param textSize
     */
    private void setTextInfo(TextView view, String text, int textColor, float textSize) {
        // A null text from a missing attribute leaves the TextView empty.
        view.setText(text);
        view.setTextColor(textColor);
        // COMPLEX_UNIT_PX is used because the stored sizes are already pixels from getDimension or
        // applyDimension. Without it, TextView would read them as sp and enlarge them again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置各个View点击事件
     */
    private void setListener() {
        // 搜索框文字变化回调
        mEtSearch.addTextChangedListener(new TextWatcher() {
            // The watcher is registered once and reads mOnSearchListener on every event. A
            // listener set or replaced after construction therefore receives all later changes.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Text changes are forwarded only when a search listener has been set.
                if (mOnSearchListener != null) {
                    mOnSearchListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnSearchListener != null) {
                    mOnSearchListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnSearchListener != null) {
                    mOnSearchListener.afterTextChanged(s);
                }
            }
        });
        // 七巧板左侧点击回调
        mLeftView.setOnClickListener(new OnClickListener() {
            // Like the search watcher, each click handler reads mOnButtonClickListener at click
            // time, so a listener set later takes effect at once.
            @Override
            public void onClick(View v) {
                // Clicks on the left, right, last or scan views are forwarded only when a
                // button click listener has been set. The center slot gets no click handler.
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onLeftClick();
                }
            }
        });
        //七巧板右侧点击回调
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onRightClick();
                }
            }
        });
        // 七巧板最后点击回调
        mLastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onLastClick();
                }
            }
        });
        // ScanView点击回调
        mScanIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onScanClick();
                }
            }
        });
    }

    /**
     * 根据drawable类型设置背景：颜色设置在容器上，图片设置在ImageView上
     *
     * @param layout
     * @param view
     * @param drawable
     */
    private void setDrawable(View layout, View view, Drawable drawable) {

        // A colour fills the whole slot container, while a bitmap goes only behind the slot's
        // ImageView. Any other drawable type, and null, changes nothing and leaves any earlier
        // background in place.
        if (drawable instanceof ColorDrawable) { // color
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT < 16) {
                layout.setBackgroundDrawable(drawable);
            } else {
                layout.setBackground(drawable);
            }
            Log.e(TAG, "Color。。。");
        } else if (drawable instanceof BitmapDrawable) { // bitmap
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
            Log.e(TAG, "Bitmap。。。");
        }
    }

    /**
     * 设置左侧btn背景
     *
     * @param leftDrawable
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        // The field is stored even when setDrawable ignores the drawable's type.
        this.mLeftBackground = leftDrawable;
        setDrawable(mLeftView, mLeftIV, mLeftBackground);
    }

    /**
     * 设置右侧btn的背景
     *
     * @param rightDrawable
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.mRightBackground = rightDrawable;
        setDrawable(mRightView, mRightIV, mRightBackground);
    }

    /**
     * 设置最后一个View的背景
     *
     * @param lastDrawable
     */
    public void setLastDrawable(Drawable lastDrawable) {
        mLastBackground = lastDrawable;
        setDrawable(mLastView, mLastIV, mLastBackground);
    }

    /**
     * 设置搜索框回调事件
     *
     * @param listener
     */
    public void setOnSearchListener(OnSearchListener listener) {
        // Passing null stops search text events from being forwarded.
        this.mOnSearchListener = listener;
    }

    /**
     * 设置其他btn点击回调事件
     *
     * @param listener
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        // Passing null stops slot and scan clicks from being forwarded.
        this.mOnButtonClickListener = listener;
    }

    /**
     * 搜索框相关回调事件
     */
    public interface OnSearchListener {
        /**
         * These three methods mirror TextWatcher and receive its arguments unchanged from the
         * watcher in setListener.
         */
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onEditorAction(TextView v, int actionId, KeyEvent event);
    }

    /**
     * 七巧板Button相关回调
     */
    public interface OnButtonClickListener {
        /**
         * Each method matches one clickable part: the scan icon, then the left, right and last
         * slots.
         */
        void onScanClick();

        void onLeftClick();

        void onRightClick();

        void onLastClick();
    }
}
