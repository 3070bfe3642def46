// Stand-in for the XGPush SDK: the result of a registration, as the receiver gets it.
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushRegisterResult extends XGPushExtras {
    public XGPushRegisterResult(Bundle extras) {
        super(extras);
    }
}
