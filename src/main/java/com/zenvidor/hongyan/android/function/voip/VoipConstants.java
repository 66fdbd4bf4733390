package com.zenvidor.hongyan.android.function.voip;

public class VoipConstants {

    /**
     * Where a call was started from.
     */
    public enum CallType {
        BEAUTY_SPACE(1), CHAT_ROOM(2), VIDEO_CHAT(3);

        private final int value;

        CallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Why a call ended, as the call end record reports it.
     */
    public enum CallEndReason {
        REJECT(1), NO_RESPONSE(2), REMOTE_END(3);

        private final int value;

        CallEndReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
