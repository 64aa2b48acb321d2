/*
 * Loads a message list when the host activity is created and shows it in an FRefreshListView
 * through FragmentMessageAdapter, under a fixed title. getData sends a MessageRequest. A state "0"
 * response replaces ja and passes a non-empty body to the adapter. State "1" hides the list and
 * shows the server's reason in the tip view, and any other state shows a login-timeout toast.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentMessageAdapter;
import com.cyviro.traderunion.net.MessageRequest;
import com.cyviro.traderunion.view.FRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息fragment
 */
public class FragmentMessage extends BaseFragment {
    private Activity activity;
    private FRefreshListView listview;
    private FragmentMessageAdapter adapter;
    private JSONArray ja;
    private TextView tvTitle, tvTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // tvTitle stays null until initView has run, so the guard skips the update in that case.
        if (null != tvTitle)
            tvTitle.setText("家园四季风");
    }

    public void initView() {

        listview = (FRefreshListView) activity.findViewById(R.id.fragment_message_listview);
        tvTitle = (TextView) activity.findViewById(R.id.common_title_tv_noreturn);
        tvTip = (TextView) activity.findViewById(R.id.fragment_common_message_tv_tips);
        // The title and adapter are set up only when the tip view exists in the layout, but
        // getData runs either way.
        if (tvTip != null) {
            tvTitle.setText("家园四季风");

            ja = new JSONArray();
            adapter = new FragmentMessageAdapter(activity, ja, "家园四季风");
            listview.setAdapter(adapter);
        }

        getData();
    }

    public void getData() {
        MessageRequest messageRequest = new MessageRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是消息接口返回的json：", response.toString());
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    // State "1" replaces the list with the server's reason text in the tip view;
                    // the list stays hidden until the view is recreated.
                    if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                        listview.setVisibility(View.GONE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(response.optString("reason"));
                    } else {
                        Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                    }

                    return;
                }
                // ja takes the new body, but an empty or missing body does not reach the adapter,
                // so the previously shown messages stay on screen.
                ja = response.optJSONArray("body");
                if (ja != null && ja.length() > 0)
                    adapter.setJa(ja, "家园四季风");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是消息接口返回的error：", error.toString() + error.getMessage());
            }
        }, activity);
        messageRequest.setTag(activity);
        mRequestQueue.add(messageRequest);
    }
}
