/*
 * Shows the Kudong screen: a title bar, a list driven by KudongAdapter, and a ranking row. The
 * adapter is built from the context alone, so this activity hands it no data. One click handler
 * serves both the return button, which closes the screen, and the ranking row, which opens
 * KudongPaihangActivity.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.KudongAdapter;

public class KudongActivity extends BaseActivity implements View.OnClickListener {

    private KudongAdapter adapter;
    private ListView listview;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private LinearLayout llPaihang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_kudong);
        initView();
    }

    public void initView(){
        tvTitle =(TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("酷 动");
        llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        /*让返回按钮获取焦点，避免其他控件自动获取焦点*/
        llReturn.setFocusable(true);
        llReturn.setFocusableInTouchMode(true);
        llReturn.requestFocus();
        listview = (ListView)findViewById(R.id.fragmentindex_kudong_listview);
        adapter = new KudongAdapter(this);
        listview.setAdapter(adapter);
        llPaihang = (LinearLayout)findViewById(R.id.fragment_kudong_paihang_ll);
        llPaihang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.fragment_kudong_paihang_ll:
                Intent intent_paihang = new Intent(KudongActivity.this,KudongPaihangActivity.class);
                // Sends INDEX_SHOW as 1; KudongDetailsActivity opens the same ranking screen
                // without this extra.
                intent_paihang.putExtra("INDEX_SHOW",1);
                startActivity(intent_paihang);
                break;
        }
    }
}
