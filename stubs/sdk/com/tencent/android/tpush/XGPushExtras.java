// Stand-in for the XGPush SDK: what a push broadcast carries, read from its extras (keys msgId,
// title, content, custom_content, activity, action_type, notification_action_type).
package com.tencent.android.tpush;

import android.os.Bundle;

class XGPushExtras {
    final Bundle extras;

    XGPushExtras(Bundle extras) {
        this.extras = extras == null ? Bundle.EMPTY : extras;
    }

    public long getMsgId() {
        return extras.getLong("msgId");
    }

    public String getTitle() {
        return extras.getString("title");
    }

    public String getCustomContent() {
        return extras.getString("custom_content");
    }

    public int getNotificationActionType() {
        return extras.getInt("notification_action_type");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + extras;
    }
}
