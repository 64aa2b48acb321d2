/*
 * Reuses the Kudong layout but wires only the ranking row, which opens KudongPaihangActivity with
 * no extras. The title bar and list in that layout are not bound here.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyviro.traderunion.R;

public class KudongDetailsActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llPaihang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_kudong);
        initView();
    }

    public void initView(){
        llPaihang = (LinearLayout)findViewById(R.id.fragment_kudong_paihang_ll);
        llPaihang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the ranking row is registered, so this is the only case that can arrive.
            case R.id.fragment_kudong_paihang_ll:
                Intent intent = new Intent(KudongDetailsActivity.this, KudongPaihangActivity.class);
                startActivity(intent);
                break;
        }
    }
}
