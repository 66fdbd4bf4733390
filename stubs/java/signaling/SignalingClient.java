package signaling;

import android.content.Context;
import android.util.Log;

import com.zenvidor.hongyan.android.function.voicechat.CallReceiptWindow;
import com.zenvidor.hongyan.android.function.voip.CallEventManager;
import com.zenvidor.hongyan.android.function.voip.VoipCallListener;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.VoipManager;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the call-signaling service (an outside service that can't be had): there is no
 * signaling server, so a refused invite is kept in memory and logged, and an invite or the other
 * side's end arrives through the entries that its connection would call.
 */
public class SignalingClient {

    private final List<String> refusals = new ArrayList<>();

    public void channelInviteRefuse(String channelName, String uid, int uidPeer, String extra) {
        String refusal = channelName + " " + uid + " " + extra;
        refusals.add(refusal);
        Log.i("SignalingClient", "invite refused: " + refusal);
    }

    /** The invites refused, each as "channel uid extra". */
    public List<String> getRefusals() {
        return refusals;
    }

    /** An invite came in: the call is ringing and its banner shows. */
    public void onInviteReceived(Context context, VoipBean voip) {
        VoipManager.getInstance().setCalling(true);
        CallReceiptWindow.show(context, voip);
    }

    /** The other side ended the call. */
    public void onInviteEndByPeer() {
        VoipCallListener listener = CallEventManager.getInstance().getCallListener();
        if (listener != null) {
            listener.onCallEnded(VoipConstants.CallEndReason.REMOTE_END);
        }
    }
}
