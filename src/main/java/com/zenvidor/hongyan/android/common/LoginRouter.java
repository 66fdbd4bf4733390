/*
 * Opens the sign-in screen as a new activity on top of the given one.
 */
package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.account.LoginActivity;

public class LoginRouter {

    public static void goToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
