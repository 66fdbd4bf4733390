/*
 * A horizontal bar built in code with, in order, a back text, a title and a level text, each with
 * 12 dp side padding. The title takes all spare width through weight 1. Menu items added later
 * follow as 40 dp squares. Every menu item shares one listener field, read at click time, so the
 * listener can be set before or after items are added.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * A title bar: back, the title with a level, then the menu items.
 */
public class SimpleActionBar extends LinearLayout {

    private final TextView backText, titleText, levelText;
    private OnClickListener menuListener;

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backText = addText(0);
        backText.setText(R.string.action_back);
        titleText = addText(1);
        levelText = addText(0);
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);
        // A weighted text gets width 0, so its width comes only from the leftover space; texts
        // with weight 0 wrap their content.
        addView(text, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backText.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLevel(int level) {
        // action_level is a format string that takes the number; for example, level 5 fills its
        // placeholder with 5.
        levelText.setText(getContext().getString(R.string.action_level, level));
    }

    /** Adds the "more" item on icon, with id; a tap goes to the menu item listener. */
    public void addMenuItem(int icon, int id) {
        TextView item = new TextView(getContext());
        // The id lets the shared listener tell items apart through view.getId().
        item.setId(id);
        item.setBackgroundResource(icon);
        item.setGravity(Gravity.CENTER);
        item.setText(R.string.action_more);
        item.setTextColor(getResources().getColor(R.color.white));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap made before a listener is set does nothing.
                if (menuListener != null) {
                    menuListener.onClick(view);
                }
            }
        });
        addView(item, new LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(40)));
    }

    public void setOnMenuItemClickListener(OnClickListener listener) {
        menuListener = listener;
    }
}
