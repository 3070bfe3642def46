// Stand-in for the XGPush SDK: a text (pass-through) message.
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushTextMessage extends XGPushExtras {
    public XGPushTextMessage(Bundle extras) {
        super(extras);
    }
}
