/*
 * Shows either an AttentionGoodFrag or an AttentionBrandFrag in one shared container, switching
 * between them through two tab labels. Each fragment is created only when its tab is first chosen
 * and is added under the tag FRAG_TAG plus its index. onCreate uses that tag to recover the
 * fragments after the activity is recreated. The IS_GOOD intent extra picks the starting tab, and
 * initView selects it by calling onClick directly. Each tab click builds one transaction that adds
 * the fragment if needed, shows it and hides the other, then commits it and recolors the labels.
 */
package com.galmerex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragmentActivity;

public class AttentionFragmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	/**
	 * Intent extra key: false opens the brand tab, while a missing extra or true opens the goods
	 * tab.
	 */
	public static final String IS_GOOD = "is_good";

	private TextView tvAttentionBrand, tvAttentionGood;

	/**
	 * Index 0 holds the goods fragment and index 1 the brand fragment; each entry stays null until
	 * its tab is first chosen.
	 */
	private Fragment[] mFrags = new Fragment[2];

	private static final String FRAG_TAG = "attention_frag_";

	private boolean mIsGood = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_layout);
		// After recreation the fragment manager already holds the fragments under their tags, so
		// they are looked up here; leaving the entries null would make onClick add a second copy.
		if (savedInstanceState != null) {
			for (int i = 0; i < mFrags.length; i++) {
				mFrags[i] = getSupportFragmentManager().findFragmentByTag(
						FRAG_TAG + i);
			}
		}
		initView();

	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		tvTitle.setText(getResources().getString(R.string.wode_home_frag));

		tvAttentionGood = (TextView) findViewById(R.id.tv_attention_good);
		tvAttentionBrand = (TextView) findViewById(R.id.tv_attention_brand);
		tvAttentionBrand.setOnClickListener(this);
		tvAttentionGood.setOnClickListener(this);

		findViewById(R.id.header_back_icon).setOnClickListener(this);

		Intent in = getIntent();
		if (in != null) {
			mIsGood = in.getBooleanExtra(IS_GOOD, true);
		}
		// onClick is called directly so the starting tab is added, shown and colored the same way
		// as a tap.
		if (mIsGood) {
			onClick(tvAttentionGood);
		} else {
			onClick(tvAttentionBrand);
		}
	}

	@Override
	public void onClick(View v) {
		int showIndex;
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.tv_attention_good:
			showIndex = 0;
			if (mFrags[0] == null) {
				mFrags[0] = new AttentionGoodFrag();
				trans.add(R.id.fragment_container, mFrags[showIndex],
						FRAG_TAG + showIndex);
			}
			showFragment(trans, showIndex);
			trans.commit();
			tvAttentionGood.setTextColor(getResources().getColor(
					R.color.text_red));
			tvAttentionBrand.setTextColor(getResources().getColor(
					R.color.text_gray));
			break;
		case R.id.tv_attention_brand:
			showIndex = 1;
			if (mFrags[1] == null) {
				mFrags[1] = new AttentionBrandFrag();
				trans.add(R.id.fragment_container, mFrags[showIndex],
						FRAG_TAG + showIndex);
			}
			showFragment(trans, showIndex);
			trans.commit();
			tvAttentionBrand.setTextColor(getResources().getColor(
					R.color.text_red));
			tvAttentionGood.setTextColor(getResources().getColor(
					R.color.text_gray));
			break;
		}

	}

	/**
	 * Shows the chosen index and hides every other fragment that exists. The chosen entry must be
	 * non-null, which onClick ensures by creating it before calling this.
	 */
	private void showFragment(FragmentTransaction trans, int showIndex) {

		for (int i = 0; i < mFrags.length; i++) {
			if (showIndex == i) {
				trans.show(mFrags[i]);
			} else {
				if (mFrags[i] != null) {
					trans.hide(mFrags[i]);
				}
			}
		}
	}
}
