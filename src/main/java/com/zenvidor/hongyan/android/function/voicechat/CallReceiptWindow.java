/*
 * Shows an incoming-call strip as a system overlay window and keeps it until the call is accepted,
 * refused, timed out or ended by the other side. show stores the context and call data in static
 * fields and adds the view. populateReceipt then starts the ringtone, a 60-second timeout and a
 * repeating bounce of the accept button, all on one main-thread handler. Every exit ends in hide,
 * which stops the ringtone, removes the view, clears the call listener and drops every pending
 * handler task. All state is static, so one strip is tracked at a time, and show must run before
 * finishCall.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.function.voicechat.listener.CallEventListener;
import com.zenvidor.hongyan.android.function.voicechat.service.ChatRoomService;
import com.zenvidor.hongyan.android.function.voip.CallActions;
import com.zenvidor.hongyan.android.function.voip.CallEventManager;
import com.zenvidor.hongyan.android.function.voip.SingleCallActivity;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.VoipManager;
import com.zenvidor.hongyan.android.function.voip.bean.DisconnectedBean;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;
import com.zenvidor.hongyan.android.utils.RingtoneUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallReceiptWindow extends CallEventListener {
    /**
     * 窗口管理器，用来添加和移除悬浮窗
     */
    private static WindowManager windowManager;

    private static int screenWidth;

    private static int screenHeight;

    private static Context context;

    private static VoipBean voipBean;


    private static TextView acceptButton;
    private static TextView refuseButton;


    private static View receiptView; //悬浮窗布局

    /**
     * True from populateReceipt until hide; isShowing reads it.
     */
    private static Boolean showing = false;


    private static CircleImageView avatarView;
    private static TextView nicknameView;
    private static TextView chatTypeView;

    private static ObjectAnimator ringAnimator;
    /**
     * Main-looper handler shared by the timeout, the bounce loop and call-ended posts; hide clears
     * all of them with removeCallbacksAndMessages(null).
     */
    private static Handler handler=new Handler(Looper.getMainLooper());


    /**
     * 在屏幕左下角显示来电横条
     */
    public static void show( Context context, VoipBean voipBean) {
        CallReceiptWindow.context = context;
        CallReceiptWindow.voipBean = voipBean;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Apps targeting Android O or later must use TYPE_APPLICATION_OVERLAY for overlays, so
        // TYPE_PHONE is kept for older versions only.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The window never takes focus and passes touches outside it to the app beneath, so the
        // strip does not block the screen under it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        receiptView = LayoutInflater.from(context).inflate(R.layout.layout_chat_room_phone_receipt, null);
        layoutParams.x = 0;
        // With BOTTOM gravity, y is measured up from the bottom edge, so the strip sits 183dp
        // above the bottom, flush with the left edge.
        layoutParams.y = DensityUtils.dp2px(183.0F);
        // bindViews must run before populateReceipt, which reads the bound views and animates
        // acceptButton.
        bindViews();
        windowManager.addView(receiptView, layoutParams);
        populateReceipt();
    }


    private static void bindViews() {
        avatarView = (CircleImageView) receiptView.findViewById(R.id.civ_avatar);
        nicknameView = (TextView) receiptView.findViewById(R.id.tv_nickname);
        chatTypeView = (TextView) receiptView.findViewById(R.id.tv_chat_type);

        refuseButton = (TextView) receiptView.findViewById(R.id.btn_refuse);
        acceptButton = (TextView) receiptView.findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptCall();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCall(VoipConstants.CallEndReason.REJECT);
            }
        });

        // Registers with CallEventManager (hide sets it back to null); when the other side ends
        // the call, finishCall runs on the main thread with the reported reason.
        CallEventManager.getInstance().setCallListener(new CallEventListener() {
            @Override
            public void onCallEnded(final VoipConstants.CallEndReason endReason) {
                super.onCallEnded(endReason);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishCall(endReason);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });

    }


    private static  void populateReceipt(){

        showing = true;
        // The ringtone started here stops only in hide.
        RingtoneUtils.play(context,true);
        // 60 秒无人接听则自动结束
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishCall(VoipConstants.CallEndReason.NO_RESPONSE);
            }
        },60000);




        // One bounce moves the accept button up 50px and back over 330ms; repeatCount 2 gives
        // three runs, about 990ms in all.
        ringAnimator = ObjectAnimator.ofFloat(acceptButton, "translationY", 0f, -50f, 0f);
        ringAnimator.setDuration(330L);
        ringAnimator.setRepeatCount(2);
        // REVERSE plays alternate runs backwards; the values are symmetric (0, -50, 0), so each
        // run looks the same.
        ringAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // Restarts the bounce and reposts itself every 2000ms, so about 1s of bouncing alternates
        // with 1s of rest until hide removes this runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ringAnimator.start();
                handler.postDelayed(this,2000);
            }
        });

        ImageLoaderManager.getInstance().display(voipBean.getTarget_header(), avatarView);
        // chat_type 1 selects the video background and invite text; any other value gets the voice
        // ones.
        if (voipBean.getChat_type() == 1) {

            receiptView.findViewById(R.id.ly_main_content).setBackground(context.getResources().getDrawable(R.drawable.bg_chat_room_phone_receipt_video));

        } else {
            receiptView.findViewById(R.id.ly_main_content).setBackground(context.getResources().getDrawable(R.drawable.bg_chat_room_phone_receipt_voice));
        }

        // Names over 6 characters become their first 6 plus "...". For example, an 8-character
        // name shows 6 characters and the ellipsis, and a name of 6 or fewer is shown whole.
        nicknameView.setText(voipBean.getTarget_nickname().length()>6 ? voipBean.getTarget_nickname().substring(0, 6) + "..."  : voipBean.getTarget_nickname());
        chatTypeView.setText(voipBean.getChat_type() ==1 ? context.getString(R.string.str_invite_video_call2) : context.getString(R.string.str_invite_audio_call2));
    }

    /**
     * Every reason sends a call-end message with the reason value and chat type, then hides. Only
     * REJECT first refuses the call and answers the signaling invitation with a refusal carrying a
     * DisconnectedBean(0) JSON body.
     */
    public static void finishCall(VoipConstants.CallEndReason reason) {

        if(reason.equals(VoipConstants.CallEndReason.REJECT)){
            CallActions.refuse(voipBean);
            VoipManager.getInstance().getSignalingClient().channelInviteRefuse(voipBean.getChannel_name(),String.valueOf(voipBean.getTarget_uid()),0,new Gson().toJson(new DisconnectedBean(0)));
        }
        CallActions.sendCallEnd(context, voipBean.getTarget_uid(), reason.getValue(), voipBean.getChat_type());
        hide();
    }


    /**
     * Closes any open ChatRoomActivity and marks ChatRoomService as not running, then opens
     * SingleCallActivity with the same call data. Unlike finishCall, it sends no call-end message.
     */
    private static void acceptCall() {


        if (ActivityStack.getInstance().contains(ChatRoomActivity.class.getName())) {
            ActivityStack.getInstance().finishActivity(ChatRoomActivity.class.getName());
        }
        if (ChatRoomService.isRunning()) {
            ChatRoomService.setRunning(false);
        }

        SingleCallActivity.start(context, voipBean);
        hide();
    }

    public static Boolean isShowing() {
        return showing;
    }

    /**
     * Can run more than once, because the view is removed only while receiptView is non-null.
     * Clearing the handler here cancels the 60-second timeout and stops the bounce loop.
     */
    private static void hide() {

        RingtoneUtils.stop(context);

        if (receiptView != null) {
            windowManager.removeView(receiptView);

        }
        VoipManager.getInstance().setCalling(false);
        CallEventManager.getInstance().setCallListener(null);
        handler.removeCallbacksAndMessages(null);
        showing = false;
        receiptView = null;
    }


}
