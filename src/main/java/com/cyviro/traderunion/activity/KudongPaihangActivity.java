/*
 * Shows a ranking screen with two tabs that swap fragments into one content container, plus a
 * share button. The intent extra "INDEX_SHOW" picks the starting tab: 1 selects the left tab and
 * any other value selects the right. Tapping a tab label calls onTabChange, which recolors both
 * labels, swaps their background drawables and replaces the container's fragment with one created
 * lazily and then kept for later switches. The share button captures the screen, decodes the saved
 * image from the app's external "flower" directory and opens a share panel for four platforms.
 */
package com.cyviro.traderunion.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.fragment.FragmentKudongBumenActivity;
import com.cyviro.traderunion.fragment.FragmentKudongGerenActivity;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.view.MyProgressBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.QZoneSsoHandler;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class KudongPaihangActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout llReturn;
	private TextView tvTitileLeft, tvTitleRight,tvFenxiang;
	private MyProgressBar mb;
	private Fragment fragmentBumen = null,fragmentGeren = null;
	/**
	 * Defaults to 1 when the extra is absent; initView treats every value other than 1 as the
	 * second tab.
	 */
	private int index=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kudong_paihang);
		index=getIntent().getIntExtra("INDEX_SHOW",1);
		initView();
		
	}

	public void initView(){
		tvFenxiang=(TextView) findViewById(R.id.paihang_activity_tvfenxiang);
		tvFenxiang.setOnClickListener(this);
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitileLeft = (TextView) findViewById(R.id.kudong_paihang_tvtitle_left);
		tvTitileLeft.setOnClickListener(this);
		tvTitleRight = (TextView) findViewById(R.id.kudong_paihang_tvtitle_right);
		tvTitleRight.setOnClickListener(this);
		// This runs after every label is looked up, because onTabChange writes colors and
		// backgrounds on both title views.
		if (index==1) {
			onTabChange(1);
		}else{
			onTabChange(2);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			finish();
			break;
		case R.id.kudong_paihang_tvtitle_left:
			onTabChange(1);
			break;
		case R.id.kudong_paihang_tvtitle_right:
			onTabChange(2);
			break;
		case R.id.paihang_activity_tvfenxiang:
			// The share panel lists the platforms in this array's order.
			final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[4];
			displaylist[0] = SHARE_MEDIA.WEIXIN;
			displaylist[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
			displaylist[2] = SHARE_MEDIA.QQ;
			displaylist[3] = SHARE_MEDIA.QZONE;

			// The file decoded next is the path this call is expected to write, so the capture has
			// to finish before the image is built from it.
			Tools.saveCurrentImage(this);
			File file =new File(getExternalFilesDir("flower")+"/screenshot.png");
			UMImage image = new UMImage(this, BitmapFactory.decodeFile(file.toString()));
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler();

			ShareContent shareContentWx = new ShareContent();
			shareContentWx.mMedia = image;
			
			
			ShareContent shareContentXXQ = new ShareContent();
			shareContentXXQ.mMedia = image;
			ShareContent shareContentQQ = new ShareContent();
			shareContentQQ.mMedia= image;
			ShareContent shareContentQQQ = new ShareContent();
			shareContentQQQ.mMedia=image;
			
			// Only the fourth content entry, which lines up with QZONE in the display list, gets a
			// text and a target URL. When Constant.shareUrl is empty, a fixed default address is
			// used instead.
			shareContentQQQ.mText="分享你的成绩和心得吧";
			shareContentQQQ.mTargetUrl=Tools.isEmptyString(Constant.shareUrl)?"http://baidu.com":Constant.shareUrl;
			
			new ShareAction(this)
					.setDisplayList(displaylist)
					.withMedia(image).setContentList(shareContentWx,shareContentXXQ,shareContentQQ,shareContentQQQ)
					.setListenerList(new UMShareListener() {
						@Override
						public void onResult(SHARE_MEDIA platform) {
							Toast.makeText(KudongPaihangActivity.this, "分享成功啦",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(SHARE_MEDIA platform, Throwable t) {
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					}).open();
			break;
		}
	}

	/**
	 * Expects 1 or 2. Any other value leaves both labels white and commits a transaction with no
	 * change. The fragments live in fields, so switching back reuses the same instance, and
	 * replace removes whichever fragment is in the container.
	 */
	public void onTabChange(int num){
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		// Both labels are reset to white first so that only the chosen tab is highlighted
		// afterwards.
		tvTitleRight.setTextColor(Color.parseColor("#ffffffff"));
		tvTitileLeft.setTextColor(Color.parseColor("#ffffffff"));
		switch (num) {
		case 1:
			tvTitileLeft.setTextColor(Color.parseColor("#FF6DABE9"));
			tvTitileLeft.setBackgroundResource(R.drawable.paihang_left_check_bg);
			tvTitleRight.setBackgroundResource(R.drawable.paihang_right_uncheck_bg);
			if (fragmentBumen == null) {
				fragmentBumen = new FragmentKudongBumenActivity();
			}
			tran.replace(R.id.kudong_paihang_llcontent, fragmentBumen);
			break;
		case 2:
			tvTitleRight.setTextColor(Color.parseColor("#FF6DABE9"));
			tvTitileLeft.setBackgroundResource(R.drawable.paihang_left_uncheck_bg);
			tvTitleRight.setBackgroundResource(R.drawable.paihang_right_check_bg);
			if (fragmentGeren == null) {
				fragmentGeren = new FragmentKudongGerenActivity();
			}
			tran.replace(R.id.kudong_paihang_llcontent, fragmentGeren);
			break;

		}
		tran.commit();
	}
	
}
