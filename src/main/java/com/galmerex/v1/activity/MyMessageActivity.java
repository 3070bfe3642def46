/*
 * Message hub with entries for system messages and the user's own questions. onCreate publishes a
 * static Handler, and a message with what 1 sets the system-message entry's text to the sMsgCount
 * string from its Bundle. The Handler is built on the main thread without an explicit Looper, so
 * it handles messages there.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galmerex.R;

/**
 * 我的消息：系统消息、我的提问两个入口。系统消息页取到消息后经静态 handler 发来消息 1，
 * 其 sMsgCount 是带条数的标题，显示在系统消息入口上。
 */
public class MyMessageActivity extends com.galmerex.activity.Base.BaseActivity implements View.OnClickListener {
	/** 静态的，系统消息页要在本页打开之后才能往里发消息 */
	public static Handler handler = null;
	private TextView tv_system_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_activity);
		tv_system_message = (TextView) findViewById(R.id.tv_system_message);
		tv_system_message.setOnClickListener(this);
		findViewById(R.id.tv_my_say).setOnClickListener(this);
		// Each onCreate replaces the handler, so only the newest instance of this screen receives
		// the count.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					tv_system_message.setText(msg.getData().getString("sMsgCount"));
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_system_message) {
			startActivity(new Intent(this, SystemMessageActivity.class));
		} else {
			startActivity(new Intent(this, MySayActivity.class));
		}
	}
}
