package com.zenvidor.hongyan.android.function.voip;

/**
 * Told of the events of a call.
 */
public interface VoipCallListener {

    void onCallEnded(VoipConstants.CallEndReason endReason);
}
