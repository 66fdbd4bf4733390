package com.zenvidor.hongyan.android.utils.http;

/**
 * A failed request: the backend's code and message, or NETWORK when no answer came.
 */
public class ApiError {

    public static final int NETWORK = -100;

    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
