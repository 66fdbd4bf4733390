package com.zenvidor.hongyan.android.function.voip;

/**
 * Holds the one listener that the call signaling tells of call events; null when none.
 */
public class CallEventManager {

    private static CallEventManager instance;
    private VoipCallListener callListener;

    public static CallEventManager getInstance() {
        if (instance == null) {
            instance = new CallEventManager();
        }
        return instance;
    }

    public VoipCallListener getCallListener() {
        return callListener;
    }

    public void setCallListener(VoipCallListener callListener) {
        this.callListener = callListener;
    }
}
