/*
 * Shows the members of the group whose id comes in the "groud_id" extra, lets the user filter them
 * by branch and name, tick some, and send the ticked ids in a remove-from-group request. Branch
 * names load once into the spinner, where picking one only sets curBranchId; the search button or
 * a pull then calls getData, which pages through the member search by offset. Two parallel lists
 * back the screen: datas holds the rows and checkedState holds one "0" or "1" per row, which the
 * inner adapter reads and its checkbox listeners write. A successful removal closes the screen.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.net.ConversationAllBranchesRequest;
import com.cyviro.traderunion.net.ConversationQuitGroupRequest;
import com.cyviro.traderunion.net.ConversationSearchUserRequest;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llReturn;
    private TextView tvTitle, tvRightSure;
    private Spinner spinner;
    private CheckBox cball;
    private EditText etName;
    private Button btnSearch;

    /**
     * Spinner labels, with the "全部" entry added in initView at index 0 and branch names following
     * in response order.
     */
    private List<String> branches = new ArrayList<String>();
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Branch filter sent with each search; it stays empty until a spinner choice matches a branch
     * by name.
     */
    private String curBranchId = "";
    /**
     * Raw branch objects, kept so that a spinner label can be mapped back to its "id".
     */
    private JSONArray jabranches;

    private PullToRefreshListView mListView;
    /**
     * Loaded member rows; index i lines up with index i of checkedState.
     */
    private JSONArray datas;
    /**
     * The adapter holds this same list object, so the ticks it records land here and
     * appendCurCheckedPhone can read them.
     */
    public ArrayList<String> checkedState;
    private StartDiscussionAdapter adapter;
    /**
     * Offset of the next search, set to the number of rows already loaded rather than a page
     * number.
     */
    private int pageIndex = 0;
    private String groudId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_disc);
        // Keeps the keyboard closed when the screen opens, even though it has a name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
    }

    private void initView() {
        // Group id used by both the member search and the removal request.
        groudId = getIntent().getStringExtra("groud_id");
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("删除家园成员");
        tvRightSure = (TextView) findViewById(R.id.select_ok);
        tvRightSure.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.activity_start_disc_spinnner);
        cball = (CheckBox) findViewById(R.id.activity_start_disc_cball);
        etName = (EditText) findViewById(R.id.activity_start_disc_etname);
        btnSearch = (Button) findViewById(R.id.activity_start_disc_btnsearch);
        btnSearch.setOnClickListener(this);

        branches.add("全部");
        // Runs asynchronously, so the spinner has no adapter until the branches return, and it
        // never gets one if the branch list is empty.
        getAllBranches();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("-------------选中下标:", position + "");
                // This only changes the filter; the list reloads on the next search or pull.
                getCurBranchId(branches.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        datas = new JSONArray();
        checkedState = new ArrayList<String>();
        adapter = new StartDiscussionAdapter(this, datas, checkedState);
        mListView = (PullToRefreshListView) findViewById(R.id.dis_friendlistview);
        // BOTH lets a pull down restart from offset 0 and a pull up load the rows after those
        // already shown.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(adapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves pageIndex as it is, so the request starts after the rows already loaded.
                getData();
            }
        });
        cball.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Select-all covers only the rows loaded so far; rows appended later start as
                    // "0".
                    changeCheckedStateTrue();
                } else {
                    changeCheckedStateFalse();
                }
            }
        });
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.select_ok:
                // Ids of the ticked rows joined by commas, or "" when none are ticked.
                String phoneString = appendCurCheckedPhone();
                if (Tools.isEmptyString(phoneString)) {
                    showDialog("至少要选择一位成员", "确定", null);
                } else {
                    QuitGroupRequest(phoneString);
                }
                break;
            case R.id.activity_start_disc_btnsearch:
                // A new search restarts at offset 0 so that the response replaces the rows instead
                // of appending to them.
                pageIndex = 0;
                getData();
                break;
            default:
                break;
        }
    }

    public void getAllBranches() {
        ConversationAllBranchesRequest request = new ConversationAllBranchesRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取所有branch数据接口返回的json：", response.toString());
                // Only state "0" fills the spinner; state "1" shows the login timeout toast, and
                // any other state does nothing.
                if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                    jabranches = response.optJSONArray("body");
                    if (jabranches != null && jabranches.length() > 0) {
                        for (int i = 0; i < jabranches.length(); i++) {
                            JSONObject jb = jabranches.optJSONObject(i);
                            if (jb != null) {
                                branches.add(jb.optString("name"));
                            }
                        }
                        // The adapter is built only after every name has been added, so the
                        // spinner shows "全部" and all branches at once.
                        spinnerAdapter = new ArrayAdapter<String>(DeleteFriendsActivity.this,
                                android.R.layout.simple_spinner_item, branches);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerAdapter);
                    }
                } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                    Toast.makeText(DeleteFriendsActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取所有branch数据接口返回的error：", error.toString() + error.getMessage());
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    public void getData() {
        // Sends the offset, a page size of 20, the branch filter, the trimmed name text, the group
        // id and a fixed "1".
        ConversationSearchUserRequest request = new ConversationSearchUserRequest(String.valueOf(pageIndex), "20",
                curBranchId, etName.getText().toString().trim(), groudId, "1",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("我是获取所有user数据接口返回的json：", response.toString());
                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                            // On the first page both lists are rebuilt together, so they stay the
                            // same length, and handed to the adapter at once so an empty result
                            // clears the old rows.
                            if (pageIndex == 0) {
                                datas = new JSONArray();
                                checkedState = new ArrayList<String>();
                                adapter.updateListView(datas, checkedState);
                            }
                            JSONArray ja = response.optJSONArray("body");
                            if (ja != null && ja.length() > 0) {
                                subArrayToArray(ja);
                                // The next offset is the total row count: 20 rows on the first
                                // load give 20, and another 20 give 40.
                                pageIndex = datas.length();
                                adapter.updateListView(datas, checkedState);
                                Log.e("=============:", "我是走之后打印:" + datas.length());
                            } else {
                                // An empty batch leaves the rows and the offset unchanged.
                                Toast.makeText(DeleteFriendsActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                            }
                            mListView.onRefreshComplete();
                        } else if ("".equals(response.optString("state")) || !"1".equals(response.optString("state"))) {
                            Toast.makeText(DeleteFriendsActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                            mListView.onRefreshComplete();
                        } else {
                            // State "1" is a refusal with a reason; the pull still ends.
                            mListView.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取所有user数据接口返回的error：", error.toString() + error.getMessage());
                // The pull is also ended on network failure so that the refresh indicator stops.
                mListView.onRefreshComplete();
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    public void getCurBranchId(String branchName) {
        // Walks the branches in order, clearing curBranchId on each miss and stopping at the first
        // name match, so a label with no match, such as "全部", ends with "". If no branches loaded,
        // the previous id is kept.
        if (jabranches != null && jabranches.length() > 0) {
            for (int i = 0; i < jabranches.length(); i++) {
                JSONObject jb = jabranches.optJSONObject(i);
                if (jb != null && branchName.equals(jb.optString("name"))) {
                    curBranchId = jb.optString("id");
                    break;
                } else {
                    curBranchId = "";
                }
            }
        }
    }

    public void subArrayToArray(JSONArray ja) {
        for (int i = 0; i < ja.length(); i++) {
            try {
                // "0" is added only after the put succeeds, so an element that fails is skipped in
                // both lists and datas and checkedState keep equal lengths.
                datas.put(datas.length(), ja.opt(i));
                checkedState.add("0");
            } catch (JSONException e) {
            }
        }
    }

    public void changeCheckedStateTrue() {
        for (int i = 0; i < checkedState.size(); i++) {
            checkedState.set(i, "1");
        }
        // Hands the same lists back so the visible checkboxes redraw.
        adapter.updateListView(datas, checkedState);
    }

    public void changeCheckedStateFalse() {
        for (int i = 0; i < checkedState.size(); i++) {
            checkedState.set(i, "0");
        }
        adapter.updateListView(datas, checkedState);
    }

    public String appendCurCheckedPhone() {
        StringBuffer sb = new StringBuffer();
        // Collects the "id" field of each ticked row. For example, rows 0 and 2 ticked with ids 7
        // and 9 build ",7,9", and substring(1) drops the leading comma to give "7,9".
        for (int i = 0; i < checkedState.size(); i++) {
            if (checkedState.get(i).equals("1")) {
                JSONObject jo = datas.optJSONObject(i);
                if (jo != null) {
                    sb.append("," + jo.optString("id"));
                }
            }
        }
        Log.e("--------------------选中的人员:", sb.toString());
        if (Tools.isEmptyString(sb.toString())) {
            return "";
        } else {
            return sb.toString().substring(1);
        }
    }

    public void QuitGroupRequest(String userIds) {
        ConversationQuitGroupRequest request =
                new ConversationQuitGroupRequest(groudId, userIds, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                            Log.e("我是退出群的接口返回的json：", response.toString());
                            Toast.makeText(DeleteFriendsActivity.this, "删除成员成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("我是退出群的接口的失败：", error.toString() + error.getMessage());
                    }
                }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Binds each JSON row to a name, an avatar and a checkbox, and reads the tick state from the
     * list it shares with the activity.
     */
    class StartDiscussionAdapter extends BaseAdapter {
        private Context context;
        private JSONArray jsonArray;
        private ArrayList<String> checkedState;

        /**
         * Keeps the references it is given, so the activity's later writes to these lists show on
         * the next redraw.
         */
        public StartDiscussionAdapter(Context context, JSONArray jsonArray, ArrayList<String> checkedState) {
            this.context = context;
            this.jsonArray = jsonArray;
            this.checkedState = checkedState;
        }

        /**
         * Replaces both references together and redraws, so the caller must pass lists of equal
         * length.
         */
        public void updateListView(JSONArray jsonArray, ArrayList<String> checkedState) {
            this.jsonArray = jsonArray;
            this.checkedState = checkedState;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return jsonArray.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, null);
                holder.tvTitle = (TextView) view.findViewById(R.id.dis_friendname);
                holder.mImageView = (ImageView) view.findViewById(R.id.fragment_geren_item_img);
                holder.isSelect = (CheckBox) view.findViewById(R.id.dis_select);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            JSONObject jo = jsonArray.optJSONObject(position);
            if (jo != null) {
                holder.tvTitle.setText(jo.optString("nickname"));
                // Rows without an avatar URL get the bundled image, so a recycled view does not
                // keep the previous row's picture.
                if (!Tools.isEmptyString(jo.optString("avatar_url"))) {
                    ImageLoader.getInstance().displayImage(jo.optString("avatar_url"), holder.mImageView);
                } else {
                    holder.mImageView.setImageResource(R.mipmap.fragmentaccount_leftimg1);
                }
            }
            // The listener is replaced before setChecked, so the change that setChecked fires is
            // written to this row's slot and not to the row the recycled view showed before.
            holder.isSelect.setOnCheckedChangeListener(new MyOnCheckedChanage(position));
            // Looks up the tick state by row position, which relies on checkedState matching datas
            // in length.
            if (checkedState.size() > 0 && checkedState.get(position).equals("1")) {
                holder.isSelect.setChecked(true);
            } else {
                holder.isSelect.setChecked(false);
            }
            return view;
        }

        /**
         * Writes the ticked state of one fixed row position into the adapter's checkedState.
         */
        private class MyOnCheckedChanage implements CompoundButton.OnCheckedChangeListener {
            private int position;

            public MyOnCheckedChanage(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedState.set(position, "1");
                } else {
                    checkedState.set(position, "0");
                }
                Log.e("--------checkedState------", checkedState.size() + "---" + checkedState.get(0));
            }
        }

        final class ViewHolder {
            TextView tvTitle;
            ImageView mImageView;
            CheckBox isSelect;
        }

    }

}
