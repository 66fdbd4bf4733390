package com.zenvidor.hongyan.android.function.voip;

import signaling.SignalingClient;

/**
 * The app's side of calls: the signaling client and whether a call is ringing or on.
 */
public class VoipManager {

    private static VoipManager instance;
    private final SignalingClient signalingClient = new SignalingClient();
    private boolean calling;

    public static VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    public SignalingClient getSignalingClient() {
        return signalingClient;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }
}
