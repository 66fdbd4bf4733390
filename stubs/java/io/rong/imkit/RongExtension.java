package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the IM SDK's input bar (the SDK is not served): one button that picks images on
 * the device for the conversation's fragment, whose onActivityResult gets them under
 * REQUEST_IMAGE.
 */
public class RongExtension extends LinearLayout {

    public static final int REQUEST_IMAGE = 11;

    private Fragment fragment;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button image = new Button(context);
        image.setText("图片");
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                fragment.startActivityForResult(pick, REQUEST_IMAGE);
            }
        });
        addView(image);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
