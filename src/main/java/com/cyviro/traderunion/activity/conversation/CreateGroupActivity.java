/*
 * onCreate reads the chosen member ids and shows how many there are. The submit button checks the
 * name and the ids before create sends "creategroup". The reply's state decides what follows: "0"
 * opens a club list chosen by Constant.isFromIndexToGroup and ends this screen, "1" shows the
 * server's reason, and any other state is shown as a login timeout.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.net.ConversationCreateGroupRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

/**
 * 创建俱乐部: names the club, describes it and says whether joining needs the owner's approval,
 * for the members picked before (extra "userids", "id1,id2"); the club is created with
 * "creategroup" and the club list opens.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etDescription;
    private CheckBox cbVerify;
    private String userIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group);
        ((TextView) findViewById(R.id.common_title_tv)).setText("创建俱乐部");
        findViewById(R.id.common_title_ll_return).setOnClickListener(this);
        findViewById(R.id.create_group_submit).setOnClickListener(this);
        etName = (EditText) findViewById(R.id.create_group_name);
        etDescription = (EditText) findViewById(R.id.create_group_description);
        cbVerify = (CheckBox) findViewById(R.id.create_group_verify);
        userIds = getIntent().getStringExtra("userids");
        // "12,34,56" counts 3 members; String.split drops trailing empty parts, so "12,34," counts
        // 2. When Tools.isEmptyString reports the extra empty, the count is 0 and split is not
        // called.
        int count = Tools.isEmptyString(userIds) ? 0 : userIds.split(",").length;
        ((TextView) findViewById(R.id.create_group_members)).setText("已选择 " + count + " 位成员");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_ll_return) {
            finish();
        } else if (v.getId() == R.id.create_group_submit) {
            // Trimmed first, so a name made only of spaces becomes "" before the empty check.
            String name = etName.getText().toString().trim();
            if (Tools.isEmptyString(name)) {
                showDialog("俱乐部名称不能为空", "确定", null);
                return;
            }
            // The member count shown in onCreate does not block anything, so the ids are checked
            // again here before sending.
            if (Tools.isEmptyString(userIds)) {
                showDialog("至少要选择一位成员", "确定", null);
                return;
            }
            // The approval checkbox is sent as "1" when checked and "0" when not.
            create(name, etDescription.getText().toString().trim(), cbVerify.isChecked() ? "1" : "0");
        }
    }

    private void create(String name, String description, String isVerify) {
        // The fourth argument "1" and the sixth argument "" are the same on every creation; only
        // the name, ids, description and approval flag vary.
        ConversationCreateGroupRequest request = new ConversationCreateGroupRequest(name, userIds, description, "1",
                isVerify, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if ("0".equals(response.optString("state"))) {
                    Toast.makeText(CreateGroupActivity.this, "创建俱乐部成功", Toast.LENGTH_SHORT).show();
                    // Constant.isFromIndexToGroup equal to "1" opens MyConversationListActivity;
                    // any other value opens ConversationListActivity.
                    Intent intent = new Intent(CreateGroupActivity.this, "1".equals(Constant.isFromIndexToGroup)
                            ? MyConversationListActivity.class : ConversationListActivity.class);
                    startActivity(intent);
                    // Finishing here keeps back navigation from returning to the filled-in form.
                    finish();
                } else if ("1".equals(response.optString("state"))) {
                    Toast.makeText(CreateGroupActivity.this, response.optString("reason"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateGroupActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged; the form stays open with its input, so the user
                // can submit again.
                Log.e(TAG, "creategroup: " + error);
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }
}
