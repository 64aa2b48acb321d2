package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in of the IM SDK's chat screen (not served): a plain screen that shows the group's name,
 * its messages and a box to send a text, with a details button that asks the app for the group's
 * detail screen through RongIM.ACTION_GROUP_DETAIL.
 */
public class ConversationActivity extends Activity {
    private String targetId;
    private LinearLayout messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra(RongIM.EXTRA_TARGET_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#1E88E5"));
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(RongIM.EXTRA_TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button details = new Button(this);
        details.setText("详情");
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RongIM.ACTION_GROUP_DETAIL);
                intent.setPackage(getPackageName());
                intent.putExtra(RongIM.EXTRA_TARGET_ID, targetId);
                startActivity(intent);
            }
        });
        bar.addView(details);
        root.addView(bar);
        ScrollView scroll = new ScrollView(this);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(this);
        final EditText text = new EditText(this);
        input.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every message goes out as a group message, whatever target the screen was opened
                // with, unlike the SDK's chat screen, which uses the conversation's own type.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.GROUP,
                        TextMessage.obtain(text.getText().toString())), null, null, null);
                text.setText("");
            }
        });
        input.addView(send);
        root.addView(input);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt only here, so a message just sent stays off the screen until it
        // resumes, unlike the SDK's chat screen, which shows it at once.
        messages.removeAllViews();
        for (Message message : RongIM.getInstance().getHistoryMessages(targetId)) {
            if (message.getContent() instanceof TextMessage) {
                TextView line = new TextView(this);
                line.setText(((TextMessage) message.getContent()).getContent());
                line.setPadding(24, 12, 24, 12);
                messages.addView(line);
            }
        }
    }
}
