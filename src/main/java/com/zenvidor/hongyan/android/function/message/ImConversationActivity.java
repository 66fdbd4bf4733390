/*
 * Sets up the conversation screen from its layout. The title comes from the starting intent's
 * "title" extra, and the gold line is filled from the account only when someone is signed in.
 * updateGold rewrites that line whenever other code passes it a new amount.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;

/**
 * The conversation screen, opened by sfApplication.startConversation: its "title", the user's
 * gold, and the conversation (ImConversationFragment).
 */
public class ImConversationActivity extends SystemBarTintActivity {

    private TextView goldView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_conversation);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        goldView = findViewById(R.id.tv_gold);
        if (AccountManager.getInstance().isLoggedIn()) {
            updateGold(AccountManager.getInstance().getUser().getGold());
        }
    }

    public void updateGold(int gold) {
        goldView.setText(getString(R.string.conversation_gold, gold));
    }
}
