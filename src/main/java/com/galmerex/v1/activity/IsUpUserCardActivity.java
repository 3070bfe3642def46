/*
 * Shows one user's detail card. onCreate reads the user id from the launching intent. initUI binds
 * every view and then calls connect, so the views exist before onPostExecute writes into them.
 * connect posts the token and id on a background thread and fills the text fields from
 * UserCardData. It also builds the picture URL from the file name and turns the creation time from
 * seconds into a formatted date. A server error shows a toast with the message, and a null result
 * leaves the views as laid out.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.UserCardData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IsUpUserCardActivity extends BaseActivity{
	private TextView Base_TextView_centre;
	private ImageView ivPic;
	private TextView tvUsername;
	private TextView tvNickname;
	private TextView tvWeekpyramid;
	private TextView tvWeeksupplier;
	private TextView tvRealname;
	private TextView tvCredit;
	private TextView tvLevel;
	private TextView tvRecommendname;
	private TextView tvPositionName;
	private TextView tvParentusername;
	private TextView tv_Tel;
	private TextView tv_Email;
	private TextView tvCreated;
	private Context context;
	private String id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.users_card_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		context=this;
		// Read before initUI, because initUI calls connect and getSendData sends this id.
		id=this.getIntent().getStringExtra("id");
		initUI();
	}	
	@Override
	public void initLayout() {
		
	}

	@Override
	public void initUI() {
		Base_TextView_centre=(TextView) findViewById(R.id.Base_TextView_centre);
		ivPic=(ImageView) findViewById(R.id.ivPic);
		tvUsername=(TextView) findViewById(R.id.tvUsername);
		tvNickname=(TextView) findViewById(R.id.tvNickname);
		tvWeekpyramid=(TextView) findViewById(R.id.tvWeekpyramid);
		tvWeeksupplier=(TextView) findViewById(R.id.tvWeeksupplier);
		tvRealname=(TextView) findViewById(R.id.tvRealname);
		tvCredit=(TextView) findViewById(R.id.tvCredit);
		tvLevel=(TextView) findViewById(R.id.tvLevel);
		tvRecommendname=(TextView) findViewById(R.id.tvRecommendname);
		tvPositionName=(TextView) findViewById(R.id.tvPositionName);
		tvParentusername=(TextView) findViewById(R.id.tvParentusername);
		tv_Tel=(TextView) findViewById(R.id.tv_Tel);
		tv_Email=(TextView) findViewById(R.id.tv_Email);
		tvCreated=(TextView) findViewById(R.id.tvCreated);
		connect();
	}

	@Override
	public void connect() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface( getSendData(),
						ReqTypeID.TG_IS_UP_CARD, HttpAllUrl.URL_IS_UP_CARD);
				return httpInterface.StartSend();
			}
			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw","进入返回值的回调方法！");
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					UserCardData datas = (UserCardData) result;
					if (!datas.isError()) {
						Base_TextView_centre.setText(datas.getUsername());
						String url=datas.getPic();
						// Picture names shorter than seven characters skip the image and leave
						// ivPic as laid out.
						if (url != null && url.length() >= 7) {
						// 图片路径由文件名的前六个字符分成三级目录
						String string=url.substring(0, 7);
						String string_01=string.substring(0, 2);
						String string_23=string.substring(2, 4);
						String string_45=string.substring(4, 6);
						String imgUrl="http://static.shop.example/image/" + string_01+"/"+string_23+"/"+string_45+"/"+url;
						// The view's tag records the URL it was given.
						ivPic.setTag(imgUrl);
						if (imgUrl != null && !imgUrl.equals("")) {
							ImageLoader.getInstance().displayImage(imgUrl, ivPic,
									MyApplication.getInstance().options);
						}
						}
						tvUsername.setText(datas.getUsername());
						tvNickname.setText(datas.getNickname());
						tvWeekpyramid.setText(datas.getWeekpyramid());
						tvWeeksupplier.setText(datas.getWeeksupplier());
						tvRealname.setText(datas.getRealname());
						tvCredit.setText(datas.getCredit());
						tvLevel.setText(datas.getLevelName());
						tvRecommendname.setText(datas.getRecommendname());
						tvPositionName.setText(datas.getPositionName());
						tvParentusername.setText(datas.getParentusername());
						tv_Tel.setText(datas.getTel());
						tv_Email.setText(datas.getEmail());
						// created is taken as a count of seconds as decimal text; Long.valueOf
						// throws NumberFormatException for anything else, and nothing here catches
						// it.
						String time=datas.getCreated();
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
						long lcc_time=Long.valueOf(time);  
						// Multiplying by 1000 converts seconds to the milliseconds Date expects;
						// for example, "60" becomes 60000 ms, one minute after the epoch,
						// formatted in the device's default time zone.
						time =sdf.format(new Date(lcc_time*1000));
						tvCreated.setText(time);
					} else if (datas.isError()) {
						String errorMessage = datas.getMsg();
						// The fixed prefix is shown before the server's message in the same toast.
						Util.showToastShort(context, "获取信息失败！" + errorMessage);
					}
				}
			}
		};
		asyncTask.execute();
	}

	private List<HttpData> getSendData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData keys = new HttpData("token", MyApplication.getInstance()
				.getToken());
		httpDatas.add(keys);
		HttpData key4 = new HttpData("id", id);
		httpDatas.add(key4);
		return httpDatas;
	}

	
}
