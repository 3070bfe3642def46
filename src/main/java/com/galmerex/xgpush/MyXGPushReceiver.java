/*
 * Receives callbacks from the XG push SDK for registration, unregistration, tag set and delete,
 * text messages, and notification clicks and displays. Each callback only writes to DebugLog under
 * the tag "DebugLog". The receiver keeps no state, sends nothing back, and does not act on message
 * content.
 */
package com.galmerex.xgpush;

import android.content.Context;

import com.galmerex.log.DebugLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MyXGPushReceiver extends XGPushBaseReceiver {
	/**
	 * 注册信鸽
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerMessage) {
		// The register result is logged through string concatenation, so a null object prints as
		// "null" instead of throwing.
		DebugLog.d("DebugLog", "MyXGPushReceiver:onRegisterResult errorCode : "+errorCode+" registerMessage : "+registerMessage);
	}

	/**
	 * 反注册
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		DebugLog.d("DebugLog", "MyXGPushReceiver:onUnregisterResult errorCode: "+errorCode);
	}

	/**
	 * 设置Tag
	 */
	@Override
	 public void onSetTagResult(Context context,int errorCode, String tagName){
		DebugLog.d("DebugLog", "MyXGPushReceiver:onSetTagResult errorCode : "+errorCode+" tagName"+tagName);
	}
	
	/**
	 * 删除Tag
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		DebugLog.d("DebugLog", "MyXGPushReceiver:onDeleteTagResult errorCode : "+errorCode+" tagName"+tagName);
	}

	/**
	 * 文本消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
		// The message is logged whole; its title, content or custom fields are not read or acted
		// on.
		DebugLog.d("DebugLog", "MyXGPushReceiver:onTextMessage xgPushTextMessage : "+xgPushTextMessage);
	}

	/**
	 *消息点击回调
	 */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
		DebugLog.d("DebugLog", "MyXGPushReceiver:onNotifactionClickedResult xgPushClickedResult : "+xgPushClickedResult);
		// Unlike the line above, this calls getters on the result, so it needs a non-null result;
		// the fields are joined with newlines, one per line.
		DebugLog.d("DebugLog", "MyXGPushReceiver:onNotifactionClickedResult "+
				"msgId = "+xgPushClickedResult.getMsgId()+"\n"+
				"title = "+xgPushClickedResult.getTitle()+"\n"+
				"customContent = "+xgPushClickedResult.getCustomContent()+"\n"+
				"activityName = "+xgPushClickedResult.getActivityName()+"\n"+
				"actionType = "+xgPushClickedResult.getActionType()+"\n"+
				"notificationActionType = "+xgPushClickedResult.getNotificationActionType());
	}
	
	/**
	 * 消息显示回调
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
		DebugLog.d("DebugLog", "MyXGPushReceiver:onNotifactionShowedResult xgPushShowedResult : "+xgPushShowedResult);
		// Calls getters like the click handler does, so it too needs a non-null result.
		DebugLog.d("DebugLog", "MyXGPushReceiver:onNotifactionShowedResult "+
				"msgId : "+xgPushShowedResult.getMsgId()+"\n"+
				"title : "+xgPushShowedResult.getTitle()+"\n"+
				"customContent : "+xgPushShowedResult.getCustomContent()+"\n"+
				"activity : "+xgPushShowedResult.getActivity()+"\n"+
				"notificationActionType : "+xgPushShowedResult.getNotificationActionType());
	}


}
