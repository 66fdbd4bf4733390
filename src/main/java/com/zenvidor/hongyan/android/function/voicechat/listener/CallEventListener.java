package com.zenvidor.hongyan.android.function.voicechat.listener;

import com.zenvidor.hongyan.android.function.voip.VoipCallListener;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;

/**
 * A call listener that ignores every event; subclasses override those they handle.
 */
public class CallEventListener implements VoipCallListener {

    @Override
    public void onCallEnded(VoipConstants.CallEndReason endReason) {
    }
}
