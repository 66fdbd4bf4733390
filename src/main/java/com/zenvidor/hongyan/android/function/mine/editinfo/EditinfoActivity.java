package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.mine.bean.UserBean;

/**
 * Edits the user's profile, given as the "user" extra; "add_photo" opens it at adding a photo.
 * The second flag is handed on as "from_register".
 */
public class EditinfoActivity extends Activity {

    public static void start(Context context, UserBean user, boolean addPhoto, boolean fromRegister) {
        Intent intent = new Intent(context, EditinfoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("add_photo", addPhoto);
        intent.putExtra("from_register", fromRegister);
        context.startActivity(intent);
    }
}
