/*
 * Drives the home screen. It shows a three-page pager of steps, distance and calories, a banner
 * carousel, rank and score figures and a sleep grade, and it links the screen to a paired band
 * through the workers held by ServiceWorkerFactory. onActivityCreated calls initView and then
 * updateApp once. onResume reloads the home data and the health link, and it calls refreshview
 * when a read is due. refreshview installs a BongServiceListener whose callbacks marshal their UI
 * work through runOnUiThread, write the shared static display strings in Constant, and upload
 * readings. Every server call is a Volley request tagged with the activity and added to
 * mRequestQueue.
 */
package com.cyviro.traderunion.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;
import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.ChooseDoctorActivity;
import com.cyviro.traderunion.activity.IndexActivityActivity;
import com.cyviro.traderunion.activity.IndexJifenActivity;
import com.cyviro.traderunion.activity.IndexSleepActivity;
import com.cyviro.traderunion.activity.IndexSportHistoryActivity;
import com.cyviro.traderunion.activity.IndexTradeActivity;
import com.cyviro.traderunion.activity.KudongPaihangActivity;
import com.cyviro.traderunion.activity.SportOrSleepActivity;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.activity.container.CommonWebActivity;
import com.cyviro.traderunion.activity.conversation.ConversationListActivity;
import com.cyviro.traderunion.adapter.DemoPagerAdapter;
import com.cyviro.traderunion.broadcast.ServiceIsRunBroadcastReceiver;
import com.cyviro.traderunion.activity.BleListActivity;
import com.cyviro.traderunion.itf.BongServiceListener;
import com.cyviro.traderunion.itf.MyDialogListener;
import com.cyviro.traderunion.itf.OnLocalStepListener;
import com.cyviro.traderunion.module.AlaramSettings;
import com.cyviro.traderunion.net.HomeRequest;
import com.cyviro.traderunion.net.SetDayRecordRequest;
import com.cyviro.traderunion.net.SetSleepRequest;
import com.cyviro.traderunion.net.SpecialRequest;
import com.cyviro.traderunion.net.UpdateAppRequest;
import com.cyviro.traderunion.util.AiWeiWorker;
import com.cyviro.traderunion.util.AirServiceWorker;
import com.cyviro.traderunion.util.BongNewWorker;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.LocalStepWorker;
import com.cyviro.traderunion.util.ServiceWorkerFactory;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.view.FragmentIndexProgressView1;
import com.cyviro.traderunion.view.FragmentIndexProgressView2;
import com.cyviro.traderunion.view.FragmentIndexProgressView3;
import com.cyviro.traderunion.view.ImageCycleView;
import com.cyviro.traderunion.view.RoundProgressWanBar;
import com.drariro.air.ble.Sleep;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tile, icon and the round progress view, so onClick tells
 * them apart by view id.
 */
public class FragmentIndex extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated before initView runs. All view lookups in this class go through the
	 * activity, not through the view inflated in onCreateView.
	 */
	private Activity activity;

	private CoordinatorLayout layout;
	private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rlicon1,
	        rlicon2, rlicon3;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tvicon3, tvNews, tvState,
	        tvTitle;
	private RoundProgressWanBar rb;

	private ProgressDialog dialog_connect;
	/**
	 * The three worker references are filled from the factory in refreshview, and any of them may
	 * be null. Whether bongServiceWorker or aiWeiWorker is non-null decides how calories are
	 * scaled in onStepReceived2.
	 */
	private BongNewWorker bongServiceWorker = null;

	private AirServiceWorker airServiceWorker = null;

	private AiWeiWorker aiWeiWorker = null;

	private ImageCycleView mAdView;

	private ServiceWorkerFactory factory = null;

	/**
	 * Limits the unbound-band prompt to the first initView call on this fragment instance.
	 */
	private boolean isFirstIn = true;

	private DemoPagerAdapter ademoPagerAdapter;
	/** 时间间隔 */
	private static final int BAR_ANIMATION_TIME = 1000;
	/** CircularBarPager */
	private CircularBarPager mCircularBarPager;

	/**
	 * Empty until specialList gets a successful response. Until then, tapping the third icon in
	 * the 示例社区 build passes an empty url.
	 */
	private String healthUrl = "";
	private SharedPreferences sp;
	/**
	 * Kept so that updateApp can close the bind prompt before it shows the update dialog.
	 */
	private Dialog bindDialog;
	private boolean isbindlocalservice = false;
	private Thread thread;
	private Handler myhandler;
	private int dian;
	private int total_step;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_index, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		initView();
		// Runs once per activity creation, unlike getHomeInfo and specialList, which run on every
		// resume.
		updateApp();
	}

	/**
	 * Registers the timeout receiver, branches between experience users and band users, looks up
	 * the views, wires click handlers and builds the step, distance and calorie pager. Each call
	 * registers btReceiver again, but onDestroy unregisters it only once.
	 */
	@TargetApi(23)
	public void initView() {
		// Registered on the activity, so the CONNECT_TO_WATCH_OUTTIME dialog can appear whenever
		// this fragment's activity is alive.
		activity.registerReceiver(btReceiver, makeGattUpdateIntentFilter());
		sp = MyApplication.getInstance().getSp();
		/***************** 初始化本地手环数据 *******************/
		if (Constant.IS_EXPERIENCE_USER) {
			// Experience users count steps on the phone itself. If the local step service cannot
			// start, the user is told so and the views are still set up.
			boolean b = LocalStepWorker.getInstance(activity).startLocalStep(
			        activity);
			// A false return means local counting did not start, so the service binding is
			// released before the user is told.
			if (!b) {
				// 体验用户
				LocalStepWorker.getInstance(activity).unBindService(activity);
				showDialog("您的手机设备不支持距离传感器，所以不能本地计步。", "确定", null);
			} else {

				// ACTION_TIME_TICK fires once a minute. Registering on the application object
				// keeps this receiver alive beyond the fragment, and no matching unregister
				// appears here.
				IntentFilter alarmFilter = new IntentFilter(
				        Intent.ACTION_TIME_TICK);
				alarmFilter.addAction("android.intent.action.PACKAGE_RESTARTED");
				ServiceIsRunBroadcastReceiver myAlarmReceiver = new ServiceIsRunBroadcastReceiver();
				MyApplication.getInstance().registerReceiver(myAlarmReceiver,
				        alarmFilter);

			}
		} else {
			// 正式用户
			if (isFirstIn) {
				// A non-empty saved address marks a band bound earlier. mDian is cleared so the
				// status text stays blank until a battery reading arrives.
				if (sp.getString("address", "").length() > 0) {
					/**** 已绑定过手环 **************/
					Constant.mDian = "";

				} else {
					/**** 未绑定过手环 **************/
					Constant.mDian = "未连接";
					// Choosing the sure button opens BleListActivity to pair a band. The exit
					// button only closes the prompt.
					bindDialog = showBindDialog("您还没有绑定手环", "去绑定",
					        new MyDialogListener() {

						        @Override
						        public void onSure() {
							        Intent intent = new Intent(activity,
							                BleListActivity.class);
							        activity.startActivity(intent);

						        }

						        @Override
						        public void onExit() {

						        }
					        });
				}
				isFirstIn = false;
			}
		}
		// The ids do not follow the field order: tv3 is temp6, tv4 is temp3, tv5 is temp4 and tv6
		// is temp5. tv5 holds the sleep grade, and getHomeInfo fills the others.
		tv1 = (TextView) activity.findViewById(R.id.rl1_tv_temp1);
		tv2 = (TextView) activity.findViewById(R.id.rl1_tv_temp2);
		tv3 = (TextView) activity.findViewById(R.id.rl1_tv_temp6);
		tv4 = (TextView) activity.findViewById(R.id.rl1_tv_temp3);
		tv5 = (TextView) activity.findViewById(R.id.rl1_tv_temp4);
		tv6 = (TextView) activity.findViewById(R.id.rl1_tv_temp5);
		tvicon3 = (TextView) activity.findViewById(R.id.fragment_index_tvicon3);
		tvNews = (TextView) activity
		        .findViewById(R.id.fragmentindex_tv_activity);
		rl1 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl1);
		rl2 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl2);
		rl3 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl3);
		rl4 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl4);
		rl5 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl5);
		rl6 = (RelativeLayout) activity.findViewById(R.id.fragment_index_rl6);
		tvState = (TextView) activity.findViewById(R.id.fragment_index_tvstate);
		mAdView = (ImageCycleView) activity.findViewById(R.id.ad_view);
		tvTitle = (TextView) activity
		        .findViewById(R.id.common_title_tv_noreturn_index);
		rlicon1 = (RelativeLayout) activity
		        .findViewById(R.id.fragmentindex_rl);
		rlicon2 = (RelativeLayout) activity
		        .findViewById(R.id.fragmentindex_r2);
		rlicon3 = (RelativeLayout) activity
		        .findViewById(R.id.fragmentindex_r3);
		rb = (RoundProgressWanBar) activity
		        .findViewById(R.id.fragment_index_rounderprogress);
		// Listener wiring depends on the round progress view being present. Without it, no tile
		// responds and the state and title texts are not set here.
		if (rb != null) {
			tv5.setText(Constant.mSleepState);
			rl1.setOnClickListener(this);
			rl2.setOnClickListener(this);
			rl3.setOnClickListener(this);
			rl4.setOnClickListener(this);
			rl5.setOnClickListener(this);
			rl6.setOnClickListener(this);
			tvState.setOnClickListener(this);
			tvState.setText(Constant.mDian);
			tvTitle.setText(Constant.appTitleName);
			rlicon1.setOnClickListener(this);
			rlicon2.setOnClickListener(this);
			rlicon3.setOnClickListener(this);
			rb.setOnClickListener(this);
			// The same app_name check picks the target in onClick, so the label and the action
			// stay in step.
			if (activity.getResources().getString(R.string.app_name)
			        .equals("示例社区")) {
				tvicon3.setText("健康专家");
			} else {
				tvicon3.setText("视频医生");
			}
			// Fixes the round bar's scale at 3000. Its progress value is not set in this class.
			rb.setMax(3000);
		}

		// Reset to true on every initView. The step page gets its tap-to-refresh handler only
		// while this is true, and the first tap sets it to false for handlers installed later.
		Constant.isCheckedStepToRefrishData = true;

		mCircularBarPager = (CircularBarPager) activity
		        .findViewById(R.id.circularBarPager);
		if (mCircularBarPager != null) {
			mCircularBarPager.setFocusable(true);
			mCircularBarPager.setFocusableInTouchMode(true);
			mCircularBarPager.requestFocus();
			/** Demo pager */
			View[] views = new View[3];
			if (Constant.IS_EXPERIENCE_USER) {
				// Distance is divided by 1000 before display. For example, a local distance of
				// 2500 becomes the text 2.5.
				views[0] = new FragmentIndexProgressView1(activity, ""
				        + LocalStepWorker.getInstance(activity).getCurLocalStep());
				views[1] = new FragmentIndexProgressView2(activity, ""
				        + (float) LocalStepWorker.getInstance(activity).getCurLocalDis()
				        / 1000.0);
				views[2] = new FragmentIndexProgressView3(activity, ""
				        + LocalStepWorker.getInstance(activity).getCurLcoalCal());
				ademoPagerAdapter = new DemoPagerAdapter(activity, views);

			} else {
				// Band users see the strings cached in Constant from the last band reading, so the
				// pager shows stale values until refreshview receives new data.
				views[0] = new FragmentIndexProgressView1(activity,
				        Constant.mStep);

				if (sp.getString("address", "").length() > 0
				        && Constant.isCheckedStepToRefrishData) {
					// Tapping the step page asks the band for fresh data.
					views[0].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshview();

							Constant.isCheckedStepToRefrishData = false;
						}
					});
				}
				views[1] = new FragmentIndexProgressView2(activity,
				        Constant.mDistance);
				views[2] = new FragmentIndexProgressView3(activity,
				        Constant.mKcal);
				ademoPagerAdapter = new DemoPagerAdapter(activity, views);

			}

			mCircularBarPager.setViewPagerAdapter(ademoPagerAdapter);
			mCircularBarPager.getViewPager().setClipToPadding(true);

			/** 获得CircularBarPager的CirclePageIndicator */
			CirclePageIndicator circlePageIndicator = mCircularBarPager
			        .getCirclePageIndicator();
			circlePageIndicator
			        .setFillColor(getResources()
			                .getColor(R.color.text_color_gray_light));
			circlePageIndicator.setPageColor(getResources().getColor(
			        R.color.page_background));
			circlePageIndicator.setStrokeColor(getResources().getColor(
			        R.color.transparent));
			// Every callback is empty, so adding this listener has no visible effect.
			mCircularBarPager.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {

				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}
			});

			circlePageIndicator
			        .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				        @Override
				        public void onPageSelected(final int position) {
					        // The indicator can outlive the pager's bar, so a page change with no
					        // bar present does nothing.
					        if (mCircularBarPager == null
					                || mCircularBarPager.getCircularBar() == null) {
						        return;
					        }

					        // Each page animates the circular bar between a fixed pair of values
					        // over BAR_ANIMATION_TIME milliseconds. Any index beyond the three
					        // pages falls back to 0 to 75, the same pair onResume uses.
					        switch (position) {
					        case 0:
						        mCircularBarPager.getCircularBar()
						                .animateProgress(-25, 100,
						                        BAR_ANIMATION_TIME);
						        break;

					        case 1:
						        mCircularBarPager.getCircularBar()
						                .animateProgress(100, -75,
						                        BAR_ANIMATION_TIME);
						        break;
					        case 2:
						        mCircularBarPager.getCircularBar()
						                .animateProgress(-75, 100,
						                        BAR_ANIMATION_TIME);
						        break;
					        default:
					        	mCircularBarPager.getCircularBar().animateProgress(0,75,BAR_ANIMATION_TIME);
						        break;
					        }
				        }
			        });
		}
		// Closes any watch dialog 25 seconds later, whether or not a connection was ever started.
		dismissShowTimeOutDialog();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// The title and the state text have listeners but no action on click.
		case R.id.common_title_tv_noreturn_index:
		case R.id.fragment_index_tvstate:
			break;
		case R.id.fragment_index_rl1:
			Intent intent1 = new Intent(activity, KudongPaihangActivity.class);
			// Both tiles open the same ranking screen, and INDEX_SHOW picks which view it opens
			// with: 2 for the first tile and 1 for the second.
			intent1.putExtra("INDEX_SHOW", 2);
			activity.startActivity(intent1);
			break;
		case R.id.fragment_index_rl2:
			Intent intent2 = new Intent(activity, KudongPaihangActivity.class);
			intent2.putExtra("INDEX_SHOW", 1);
			activity.startActivity(intent2);
			break;
		case R.id.fragment_index_rl3:
			break;
		case R.id.fragment_index_rl4:
			Intent intent4 = new Intent(activity, IndexJifenActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.fragment_index_rl5:
			Intent intent5 = new Intent(activity, IndexSleepActivity.class);
			activity.startActivity(intent5);
			break;
		case R.id.fragment_index_rl6:
			Intent intent6 = new Intent(activity,
			        IndexSportHistoryActivity.class);
			activity.startActivity(intent6);
			break;
		case R.id.fragment_index_rounderprogress:
			/**
			 * 每日 步数 跟 睡眠
			 */
			Intent i = new Intent(activity, SportOrSleepActivity.class);
			// Started through the fragment rather than through the activity, as the other cases
			// do.
			startActivity(i);
			break;
		case R.id.fragmentindex_rl:

			Intent intent = new Intent(activity, IndexTradeActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.fragmentindex_r2:

			Intent intentchat = new Intent(activity,
			        ConversationListActivity.class);
			activity.startActivity(intentchat);
			break;
		case R.id.fragmentindex_r3:
			// Uses the same branching as the tvicon3 label: the 示例社区 build opens healthUrl in a
			// web view, and other builds open page 3 of IndexActivityActivity.
			if (activity.getResources().getString(R.string.app_name)
			        .equals("示例社区")) {
				Intent intentweb = new Intent(activity, WebViewActivity.class);
				intentweb.putExtra("title", "健康专家");
				intentweb.putExtra("url", healthUrl);
				activity.startActivity(intentweb);
			} else {
				Intent intentv = new Intent(activity,
				        IndexActivityActivity.class);
				intentv.putExtra("index", 3);
				activity.startActivity(intentv);

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reloads step data from whichever source applies. Experience users read the phone's step
	 * worker and upload a snapshot. Band users get the factory listener installed and the worker
	 * connected, or get a read started on it.
	 */
	private void refreshview() {
		if (Constant.IS_EXPERIENCE_USER) {
			tvState.setVisibility(View.GONE);
			// Replaces any earlier listener. Each local step callback builds new pages and a new
			// adapter, so the pager always reflects the latest callback.
			LocalStepWorker.getInstance(activity).setOnLocalStepListener(
			        new OnLocalStepListener() {
				        @Override
				        public void getLocalStepData(final int localStep,
				                final int localDis, final int localCal) {
					        /** Demo pager */
					        View[] views = new View[3];
					        views[0] = new FragmentIndexProgressView1(activity,
					                "" + localStep);
					        views[1] = new FragmentIndexProgressView2(activity,
					                "" + (float) localDis / 1000.0);
					        views[2] = new FragmentIndexProgressView3(activity,
					                localCal + "");
					        ademoPagerAdapter = new DemoPagerAdapter(activity,
					                views);
					        mCircularBarPager.setViewPagerAdapter(ademoPagerAdapter);
				        }
			        });
			// Uploads the current local totals right away instead of waiting for the listener's
			// first callback.
			String date = Tools.getLocalDate();
			String step = String.valueOf(LocalStepWorker.getInstance(activity)
			        .getCurLocalStep());
			String dis = String.valueOf((float) LocalStepWorker.getInstance(activity)
			        .getCurLocalDis() / 1000.0);
			String cal = String.valueOf(LocalStepWorker.getInstance(activity)
			        .getCurLcoalCal());
			saveSportRequest2(date, step, dis, cal);

		} else {
			tvState.setVisibility(View.VISIBLE);
			// With no saved address, band users only get the state text made visible. No
			// connection is attempted.
			if (sp.getString("address", "").length() > 0) {
				// A stored 1 marks a band version the app refused. The band is unbound, its
				// address is erased and the flag is set back to 0, and the method returns before
				// any connection attempt.
				if ("1".equals(SharedPreferencesUtil
				        .init()
				        .getString("aiwei_notallow_toconnect", "0"))) {
					ServiceWorkerFactory.getInstance().getAiWeiWorker()
					        .unBindDevice();
					MyApplication.getInstance().getSp().edit()
					        .putString("address", "").commit();
					showDialog("我们暂不支持您的手环版本，请确认后再连接", "确定", null);
					SharedPreferencesUtil.init().commitString(
					        "aiwei_notallow_toconnect", "0");
					return;
				}
				tvState.setText(Constant.mDian);

				// Bluetooth and the runtime permission are requested before any worker is touched,
				// so the connection calls below find the radio already requested on.
				Tools.openBlueTooth(activity);
				Tools.openVersion6Permission(activity);

				// Local step data is dropped before band data takes over.
				Tools.removeLocalBle();
				factory = ServiceWorkerFactory.getInstance();
				if (factory != null) {
					// The listener is installed before the workers are fetched and told to
					// connect, so connection and data callbacks started below reach it.
					factory.setBaseListener(new BongServiceListener() {
						@Override
						public void onStepReceived2(final long findStep,
						        final long findCal, final long findDistance) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The uploaded calories depend on which worker exists. For
									// findCal 1000, the bong path sends about 238.9 and the aiwei
									// path sends 1000000. If neither worker is present, nothing is
									// uploaded, but the display below is still updated.
									if (bongServiceWorker != null) {
										saveSportRequest2(
										        Tools.getLocalDate(),
										        String.valueOf(findStep),
										        String.valueOf(findDistance),
										        String.valueOf(findCal * 0.2389));
									} else if (aiWeiWorker != null) {
										saveSportRequest2(
										        Tools.getLocalDate(),
										        String.valueOf(findStep),
										        String.valueOf(findDistance),
										        String.valueOf(findCal * 1000));
									}

									/** Demo pager */
									View[] views = new View[3];
									Log.e("我是手环的数据:", "distance:"
									        + findDistance);
									Constant.mStep = String.valueOf(findStep);
									// A zero distance is shown as 0. Otherwise meters are
									// converted to kilometres and formatted by
									// Tools.stringToFloat, so 3500 is passed in as 3.5.
									if (findDistance == 0) {
										Constant.mDistance = "0";
									} else {
										Constant.mDistance = Tools
										        .stringToFloat(String
										                .valueOf(findDistance * 1.0 / 1000.0));
									}
									// The bong path scales by 0.2389 and then divides by 1000. The
									// aiwei path shows the raw count. If neither worker exists,
									// mKcal keeps its previous value.
									if (findCal == 0) {
										Constant.mKcal = "0";
									} else {
										if (bongServiceWorker != null) {
											Constant.mKcal = Tools
											        .stringToFloat(String
											                .valueOf(findCal * 0.2389 / 1000.0));
										} else if (aiWeiWorker != null) {
											Constant.mKcal = Tools
											        .stringToFloat(String
											                .valueOf(findCal * 1.0));
										}
									}

									views[0] = new FragmentIndexProgressView1(
									        activity, Constant.mStep);

									// Reinstalls the tap-to-refresh handler on the new step page,
									// under the same address and flag check as initView.
									if (sp.getString("address", "").length() > 0
									        && Constant.isCheckedStepToRefrishData) {

										views[0].setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												refreshview();

												Constant.isCheckedStepToRefrishData = false;
											}
										});
									}

									views[1] = new FragmentIndexProgressView2(
									        activity, Constant.mDistance);
									views[2] = new FragmentIndexProgressView3(
									        activity, Constant.mKcal);
									// Replacing the adapter swaps all three pages at once, so they
									// always show one consistent reading.
									ademoPagerAdapter = new DemoPagerAdapter(
									        activity, views);
									mCircularBarPager
									        .setViewPagerAdapter(ademoPagerAdapter);
								}
							});

						}

						// Unlike onStepReceived2, this sends the raw step, distance and calorie
						// values without scaling, and it carries a battery level.
						@Override
						public void onStepReceived(final long findStep,
						        final long findDistance, final long findCal,
						        final long findBat) {
							Log.e("我是老手环返回来的数据:", findStep + "步 =="
							        + "电量是:" + findBat);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									saveSportRequest2(Tools.getLocalDate(),
									        String.valueOf(findStep),
									        String.valueOf(findDistance),
									        String.valueOf(findCal));

									// A battery level of zero or less ends the update here, after
									// the upload. The pager is only rebuilt when a positive
									// battery level comes with the reading.
									if (findBat > 0) {
										Constant.mDian = "电量" + findBat + "%";
										Constant.DIAN = String.valueOf(findBat);
										tvState.setText("电量" + findBat + "%");

									} else {
										return;
									}

									/** Demo pager */
									View[] views = new View[3];
									Log.e("我是手环的数据:", "distance:"
									        + findDistance);
									Constant.mStep = String.valueOf(findStep);
									if (findDistance == 0) {
										Constant.mDistance = "0";
									} else {
										Constant.mDistance = Tools
										        .stringToFloat(String
										                .valueOf(findDistance * 1.0 / 1000.0));
									}
									if (findCal == 0) {
										Constant.mKcal = "0";
									} else {
										// Calories are divided by 1000 here for display. For
										// example, 45000 is passed to stringToFloat as 45.0.
										Constant.mKcal = Tools
										        .stringToFloat(String
										                .valueOf(findCal * 1.0 / 1000.0));
									}

									views[0] = new FragmentIndexProgressView1(
									        activity, Constant.mStep);

									if (sp.getString("address", "").length() > 0
									        && Constant.isCheckedStepToRefrishData) {

										views[0].setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												refreshview();

												Constant.isCheckedStepToRefrishData = false;
											}
										});
									}

									views[1] = new FragmentIndexProgressView2(
									        activity, Constant.mDistance);
									views[2] = new FragmentIndexProgressView3(
									        activity, Constant.mKcal);
									ademoPagerAdapter = new DemoPagerAdapter(
									        activity, views);
									mCircularBarPager
									        .setViewPagerAdapter(ademoPagerAdapter);
								}
							});

						}

						@Override
						public void onHisStepReceived(final String date, long step,
                                                      long dis, long cal) {
							// Fills in the history uploads, but the queue actually sent comes from
							// the HIS_SPORT preference, not from these arguments.
							String step1 = step + "";
							final String dis1 = dis + "";
							String cal1 = cal + "";
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									JSONArray jsonArray = null;
									// A missing or unparsable HIS_SPORT preference leaves
									// jsonArray null, and the empty check below then ends the run.
									try {
                                        JSONObject object = new JSONObject(
                                                sp.getString(
                                                        "HIS_SPORT",
                                                        ""));
                                        jsonArray = object.optJSONArray("HIS_SPORT");
                                    } catch (JSONException e) {

                                    }if (jsonArray == null
                                            || jsonArray.length() == 0) {

                                        return;
                                    }


									// Each stored day is uploaded on its own through
									// saveSportRequest, which removes that day from the stored
									// history when the server answers with state 0. Entries that
									// fail stay in the store for a later run.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject o = (JSONObject) jsonArray
										        .opt(i);
										if (o != null) {
											saveSportRequest(
													o.optString("date"),
													o.optString("step"),
													o.optString("dis"),
													o.optString("cal"));
										}
									}
								}
							});

						}

						// Clears the need-to-read flag and restarts the timer that onResume
						// checks, on the calling thread. Only the text update is moved to the main
						// thread.
						@Override
						public void onElectricReceived2(final long power) {

							dismissWatchDialog();
							Constant.isNeedReadWatchData = false;
							Constant.appStartTime20MinUpdate = Calendar
							        .getInstance();

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Constant.mDian = "电量" + power + "%";
									Constant.DIAN = String.valueOf(power);
									tvState.setText("电量" + power + "%");
								}
							});

						}

						@Override
						public void onSleepReceived(final Sleep sleep) {
							// Restarts the same read timer as onElectricReceived2, so onResume
							// waits again before the next refresh.
							Constant.isNeedReadWatchData = false;
							Constant.appStartTime20MinUpdate = Calendar
							        .getInstance();
							Log.e("睡眠数据上传睡眠数据上传睡眠数据上传睡眠数据上传:", sleep.isSleepValid
							        + "==" + sleep.deepTime + "==="
							        + sleep.lightTime);
							Log.e("FragmentIndex",
							        "sleepScore:" + sleep.sleepScore);
							// An invalid record shows 无 and is not uploaded.
							if (!sleep.isSleepValid) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Constant.mSleepState = "无";
										tv5.setText(Constant.mSleepState);
									}
								});
								return;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// yyyy-MM-dd strings are fixed width with the largest field
									// first, so comparing them as strings orders them the same as
									// the dates they hold.
									SimpleDateFormat format = new SimpleDateFormat(
									        "yyyy-MM-dd");
									Calendar calendar = Calendar.getInstance();
									calendar.add(Calendar.DAY_OF_MONTH, -1);
									// 前一天
									String yesterdayDate = format
									        .format(calendar.getTime());

									String uploadDay = sp.getString(
									        "uploadDay",
									        "1900-01-01");
									// The default uploadDay sorts before any real yesterday, so
									// the first valid record is always uploaded. Because uploadDay
									// is only written in the success listener, a failed upload is
									// retried on the next sleep callback.
									if (uploadDay.compareTo(yesterdayDate) < 0) {
										// 当前日期大于上传的日期，可以传睡眠数据
										Log.e("睡眠数据上传睡眠数据上传睡眠数据上传睡眠数据上传:",
										        sleep.toString());
										saveSleepRequest(sleep, yesterdayDate);

									}

									// 检测睡眠
									if (sleep.isSleepValid) {
										// The score maps to a grade: 80 and above is 优, 60 to 79
										// is 良, and anything lower is 差. A score of 72, for
										// example, shows 良.
										if (sleep.sleepScore >= 80) {
											Constant.mSleepState = "优";
											tv5.setText(Constant.mSleepState);
										} else if (sleep.sleepScore >= 60
										        && sleep.sleepScore < 80) {
											Constant.mSleepState = "良";
											tv5.setText(Constant.mSleepState);
										} else {
											Constant.mSleepState = "差";
											tv5.setText(Constant.mSleepState);
										}
									} else {
										Constant.mSleepState = "无";
										tv5.setText(Constant.mSleepState);
									}

								}
							});

						}

						// Once connected, each present worker gets its clock set and then step and
						// battery reads. The results come back through onStepReceived2 and
						// onElectricReceived2.
						@Override
						public void onConnectSuccess2() {
							showWatchDialog(activity);
							if (bongServiceWorker != null) {
								bongServiceWorker.setLocalTime();
								bongServiceWorker.readWatchStepData();
								bongServiceWorker.readWatchEleData();

							}
							if (aiWeiWorker != null) {
								aiWeiWorker.setLocalTime();
								aiWeiWorker.readWatchStepData();
								aiWeiWorker.readWatchEleData();

							}
						}

						// The history, sleep and read-over callbacks only close the watch dialog.
						@Override
						public void onHistoryStepReceived2(String date,
						        long step) {
							dismissWatchDialog();
						}

						@Override
						public void onSleepReveived2(Sleep sleep) {
							dismissWatchDialog();
						}

						@Override
						public void onReadOver2(int successCount) {

						}

						@Override
						public void onReadOver() {
							dismissWatchDialog();
						}

						@Override
						public void onAlarmData(byte index, byte hour, byte minute,
						        byte alarmCircle, byte alarmSwitch, byte time) {

						}

						@Override
						public void onAlarmData(List<AlaramSettings> list) {

						}

						@Override
						public void onAlarmWeek(int b, String str) {

						}

						// Sets isReadSport before asking the air worker's service for its device
						// config. The branch for an already running air service below does the
						// same.
						@Override
						public void onReady() {
							Constant.isReadSport = true;
							if (airServiceWorker != null) {
								airServiceWorker.bleService.readDeviceConfig();
							}
							Log.e("首页onReady:", "readDeviceConfig");
						}

					});
					// Fetched after setBaseListener, and any of the three may be null. The blocks
					// below are independent, so each non-null worker gets its own read or connect.
					bongServiceWorker = factory.getBongServiceWorker();
					airServiceWorker = factory.getAirServiceWorker();
					aiWeiWorker = factory.getAiWeiWorker();

					if (aiWeiWorker != null) {
						tv5.setText(Constant.mSleepState);
						// An aiwei band that is connected and readable gets a version query and
						// then the usual time, step and battery reads. Otherwise connectDevice is
						// called under the two-argument dialog variant with 8000.
						if (aiWeiWorker.curConnected && aiWeiWorker.canReadData) {

							aiWeiWorker.getWatchVersion();

							aiWeiWorker.setLocalTime();
							aiWeiWorker.readWatchStepData();
							aiWeiWorker.readWatchEleData();
							showWatchDialog(activity);
							Log.e("=========我是首页的开始去  readDeviceConfig2",
							        "==========");
						} else {
							Log.e("=========我是首页的开始去  connnectDevice2",
							        "==========");
							showWatchDialog(activity, 8000);
							aiWeiWorker.connectDevice();
						}
					}
					if (bongServiceWorker != null) {
						tv5.setText(Constant.mSleepState);
						// The bong worker only needs curConnected to start reading, without the
						// separate readiness flag the aiwei worker checks.
						if (bongServiceWorker.curConnected) {
							bongServiceWorker.setLocalTime();
							bongServiceWorker.readWatchStepData();
							bongServiceWorker.readWatchEleData();
							showWatchDialog(activity);
							Log.e("=========我是首页的开始去  readDeviceConfig2",
							        "==========");
						} else {
							Log.e("=========我是首页的开始去  connnectDevice2",
							        "==========");
							showWatchDialog(activity, 8000);
							bongServiceWorker.connectDevice();
						}
					}

					if (airServiceWorker != null) {
						// Reads config directly only when the service object exists and the air
						// service flag is on. Otherwise it reconnects, and onReady triggers the
						// same config read later.
						if (airServiceWorker.bleService != null
						        && airServiceWorker.airServiceOn) {
							Constant.isReadSport = true;
							airServiceWorker.bleService.readDeviceConfig();
							showWatchDialog(activity);
							Log.e("=========我是首页的开始去  readDeviceConfig",
							        "==========");
						} else {
							Log.e("=========我是首页的开始去  connnectDevice",
							        "==========");
							showWatchDialog(activity, 8000);
							airServiceWorker.connectDevice();
						}

					}

				} else {

					// A null factory leaves the band unreachable from this screen, so only a
					// dialog is shown.
					showDialog("初始化本地手环数据失败,请卸载掉app重新安装", "确定", null);

				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Home data and the health link are fetched again on every resume, so the banner and rank
		// figures follow server changes.
		getHomeInfo();
		specialList();
		sp = MyApplication.getInstance().getSp();
		// Falls back to watch type 1 when none is saved.
		Constant.curWatchType = sp.getInt("watch_type", 1);

		if (mCircularBarPager != null) {
			// getCircularBar is not null-checked here, unlike in onPageSelected.
			mCircularBarPager.getCircularBar().animateProgress(0, 75,
			        BAR_ANIMATION_TIME);

		}

		if (Constant.IS_EXPERIENCE_USER) {
			// Experience users refresh on every resume, and each refresh uploads a local snapshot.
			refreshview();

		} else {

			// Band users refresh only when Tools.comparToTimeBetween20min returns true for the
			// timestamp that the battery and sleep callbacks reset, or when isNeedReadWatchData is
			// set.
			if (Tools.comparToTimeBetween20min(Constant.appStartTime20MinUpdate)
			        || Constant.isNeedReadWatchData) {

				Log.e("我是homeindex去加载首页的手环数据", "");
				refreshview();
			}
		}

		if (tvTitle != null) {
			tvTitle.setText(Constant.appTitleName);
		}

	}

	/****
	 * 获取首页信息
	 */
	public void getHomeInfo() {
		// Fills the banner, share link, user figures and notice from the home response. Only state
		// 0 updates the screen. State 1 is ignored silently, and any other state, including a
		// missing one, shows a 登录超时 toast.
		HomeRequest homeRequest = new HomeRequest(
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Log.e("我是HomeRequest接口返回的json：", response.toString());
				        if (!"".equals(response.optString("state"))
				                && "0".equals(response.optString("state"))) {
					        // Builds two parallel lists so that banner index i maps to link i. The
					        // click handler relies on this to open the right link.
					        JSONArray jsonArray = response.optJSONObject(
					                "body").optJSONArray("banner");
					        Constant.shareUrl = response.optJSONObject(
					                "head").optString("shareUrl");
					        ArrayList<String> imgs = new ArrayList<String>();
					        final ArrayList<String> links = new ArrayList<String>();
					        for (int i = 0; i < jsonArray.length(); i++) {
						        imgs.add(((JSONObject) jsonArray.opt(i))
						                .optString("img"));
						        links.add(((JSONObject) jsonArray.opt(i))
						                .optString("url"));
					        }
					        mAdView.setImageResources(imgs,
					                new ImageCycleView.ImageCycleViewListener() {

						                @Override
						                public void onImageClick(int position,
						                        View imageView) {
							                // An empty link makes the banner image do nothing when
							                // clicked.
							                if (!Tools
							                        .isEmptyString(links
							                                .get(position))) {
								                Intent i = new Intent(
								                        activity,
								                        WebViewActivity.class);
								                i.putExtra(
								                        "title",
								                        activity.getResources()
								                                .getString(
								                                        R.string.app_name));
								                i.putExtra("url",
								                        links.get(position));
								                activity.startActivity(i);
							                }

						                }

						                @Override
						                public void displayImage(
						                        String imageURL,
						                        final ImageView imageView) {
							                ImageLoader.getInstance()
							                        .displayImage(imageURL,
							                                imageView);
						                }

					                });

					        // tv1 to tv4 and tv6 come from body.user. tv5 is left alone because it
					        // holds the sleep grade.
					        tv1.setText(response.optJSONObject("body")
					                .optJSONObject("user")
					                .optString("person_rank"));
					        tv2.setText(response.optJSONObject("body")
					                .optJSONObject("user")
					                .optString("branch_rank"));
					        tv3.setText(response.optJSONObject("body")
					                .optJSONObject("user")
					                .optString("amount"));
					        tv4.setText(response.optJSONObject("body")
					                .optJSONObject("user").optString("score"));
					        tv6.setText(response.optJSONObject("body")
					                .optJSONObject("user")
					                .optString("history_day"));
					        tvNews.setText(response
					                .optJSONObject("body")
					                .optJSONObject("notice")
					                .optString("title"));
					        tvNews.setFocusable(true);
					        tvNews.setFocusableInTouchMode(true);
					        tvNews.requestFocus();
					        // Copied into a final local so the click listener can capture it. An
					        // empty url makes the notice do nothing when clicked.
					        final String url = response
					                .optJSONObject("body")
					                .optJSONObject("notice")
					                .optString("url");
					        tvNews.setOnClickListener(new View.OnClickListener() {
						        @Override
						        public void onClick(View v) {
							        if (!Tools.isEmptyString(url)) {
								        Intent i = new Intent(activity,
								                WebViewActivity.class);
								        i.putExtra("title",
								                "最新活动");
								        i.putExtra("url", url);
								        activity.startActivity(i);
							        }
						        }
					        });

				        } else if ("".equals(response
				                .optString("state"))
				                || !"1".equals(response
				                        .optString("state"))) {
					        Toast.makeText(activity, "登录超时", Toast.LENGTH_SHORT)
					                .show();
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("我是homeRequest错误函数：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		// Tagging with the activity lets every request from this screen be cancelled together
		// through the Volley queue.
		homeRequest.setTag(activity);
		mRequestQueue.add(homeRequest);
	}

	/****
	 * 上传睡眠数据
	 */
	public void saveSleepRequest(Sleep sleep, final String day/* 前一天 */) {
		// Uploads one night's sleep under the given day. Any successful response, whatever its
		// state, records that day as uploadDay, and onSleepReceived compares against it to avoid
		// sending the same night twice.
		SetSleepRequest saveSleep = new SetSleepRequest(sleep, day,
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Log.e("SetSleepRequest json：", response.toString());

				        /* 记录已上传睡眠数据的日期 */
				        SharedPreferences.Editor editor = sp.edit();
				        editor.putString("uploadDay", day);
				        editor.commit();
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("saveSleep返回error：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		saveSleep.setTag(activity);
		mRequestQueue.add(saveSleep);
	}

	/****
	 * 检查是否更新
	 */
	public void updateApp() {

		// Compares the installed version with the server's minver and curver. If compareAppVersion
		// throws, the result stays 0, which counts as up to date and shows no dialog.
		UpdateAppRequest updateRequest = new UpdateAppRequest(
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Log.e("我是UpdateAppRequest接口返回的json：", response.toString());
				        if (!"".equals(response.optString("state"))
				                && "0".equals(response.optString("state"))) {
					        JSONObject jsonObject = response
					                .optJSONObject("body");
					        String v = Tools.getVersion(activity);
					        String minversion = jsonObject
					                .optString("minver");
					        String curversion = jsonObject
					                .optString("curver");
					        String updateTip = jsonObject
					                .optString("tip");
					        final String checkUrl = jsonObject
					                .optString("url");
					        int minCompare = 0;
					        try {
						        minCompare = Tools.compareAppVersion(v, minversion);
					        } catch (Exception e) {
					        }
					        int curCompare = 0;
					        try {
						        curCompare = Tools.compareAppVersion(v, curversion);
					        } catch (Exception e) {
					        }
					        // A negative comparison is taken as an older installed version. Only
					        // then is the bind prompt closed and the update dialog shown.
					        if (curCompare < 0) {

						        if (bindDialog != null) {
							        bindDialog.dismiss();
						        }
						        // Copied into a final local because the anonymous listener below
						        // can only capture final values.
						        final int finalMinCompare = minCompare;
						        showUpdateAppDialog("新版本", updateTip, "确定",
						                new MyDialogListener() {

							                @Override
							                public void onSure() {
								                // Accepting opens the download url and then ends
								                // both the activity and the process.
								                Tools.comeToOutInInternet(
								                        activity, checkUrl);
								                activity.finish();
								                System.exit(0);
							                }

							                @Override
							                public void onExit() {
								                Log.e("min:    bendi :",
								                        minversion + "----"
								                                + v);

								                // 低于最低版本时强制更新
								                if (finalMinCompare < 0) {
									                Tools.comeToOutInInternet(
									                        activity,
									                        checkUrl);
									                activity.finish();
									                System.exit(0);

								                }

							                }
						                });
					        }
				        } else if ("".equals(response
				                .optString("state"))
				                || !"1".equals(response
				                        .optString("state"))) {
					        Toast.makeText(activity, "登录超时", Toast.LENGTH_SHORT)
					                .show();
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("我是UpdateAppRequest错误函数：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		updateRequest.setTag(activity);
		mRequestQueue.add(updateRequest);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	        @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/****
	 * 上传手环数据1
	 */

	public void saveSportRequest2(String date, String step, String dis,
	        String cal) {

		// Uploads one day's totals and does nothing further on success. States 0 and 1 are both
		// accepted silently, and anything else shows a 登录超时 toast. Unlike saveSportRequest, it
		// does not touch the stored history.
		SetDayRecordRequest saveSport2 = new SetDayRecordRequest(date, step,
		        dis, cal, new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Log.e("我是插入运动数据接口返回的json：", response.toString());
				        if (!"".equals(response.optString("state"))
				                && "0".equals(response.optString("state"))) {

				        } else if (!"".equals(response.optString("state"))
				                && "1".equals(response.optString("state"))) {

				        } else {
					        Toast.makeText(activity, "登录超时", Toast.LENGTH_SHORT)
					                .show();
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("我是插入运动数据接口返回error：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		saveSport2.setTag(activity);
		mRequestQueue.add(saveSport2);
	}

	/****
	 * 上传手环数据
	 */
	public void saveSportRequest(final String date, String step, String dis,
	        String cal) {

		// Uploads one day from the stored history. On state 0 it removes that date from the
		// history store, so the next history callback does not send that day again.
		SetDayRecordRequest saveSport = new SetDayRecordRequest(date, step,
		        dis, cal, new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        Log.e("我是插入运动数据接口返回的json：", response.toString());
				        if (!"".equals(response.optString("state"))
				                && "0".equals(response.optString("state"))) {

					        Tools.removeHisSportDataByData(date);

				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("我是插入运动数据接口返回error：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		saveSport.setTag(activity);
		mRequestQueue.add(saveSport);
	}

	/**
	 * Both actions are app-defined strings, so only broadcasts sent with these exact names reach
	 * btReceiver.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CONNECTING_WATCH");
		intentFilter.addAction("CONNECT_TO_WATCH_OUTTIME");
		return intentFilter;
	}

	BroadcastReceiver btReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// CONNECTING_WATCH is received but does nothing. Only the timeout action shows a
			// dialog, telling the user to quit the app or turn Bluetooth off for more than 5
			// seconds.
			if ("CONNECTING_WATCH".equals(action)) {

			} else if ("CONNECT_TO_WATCH_OUTTIME".equals(action)) {

				showDialog("连接手环超时:1:退出app  2:重启蓝牙,蓝牙关闭时间5s以上", "确定", null);

			}
		}
	};

	public void dismissShowTimeOutDialog() {

		// The Handler binds to the calling thread's looper. Called from initView, that is the main
		// thread, so the dialog is closed on the UI thread.
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {

				dismissWatchDialog();
			}
		}, 25000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (btReceiver != null) {
			// Undoes the registration made in initView.
			activity.unregisterReceiver(btReceiver);
		}
	}


	/**
	 * Stores the url of the first body entry as healthUrl. A failed, empty or non-zero-state
	 * response leaves the previous value in place.
	 */
	public void specialList() {

		SpecialRequest specialRequest = new SpecialRequest(
		        new Response.Listener<JSONObject>() {
			        @Override
			        public void onResponse(JSONObject response) {
				        if (!"".equals(response.optString("state"))) {
					        if ("0".equals(response.optString("state"))) {
						        JSONArray jsonArray = response
						                .optJSONArray("body");
						        if (jsonArray != null && jsonArray.length() > 0) {
							        healthUrl = jsonArray.optJSONObject(0)
							                .optString("url");
						        }

					        }
				        }
			        }
		        }, new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
				        Log.e("我是SpecialRequest数据接口返回error：",
				                error.toString() + error.getMessage());
			        }
		        }, activity);

		specialRequest.setTag(activity);
		mRequestQueue.add(specialRequest);
	}

	/**
	 * Signs the user in through HHDoctor and, on success, opens ChooseDoctorActivity, or shows the
	 * returned error text as a toast on failure. A user already signed in instead gets the
	 * advisory list page in CommonWebActivity with pagetype 1000.
	 */
	public void startDoctor() {
		if (!HHDoctor.isLogined(activity)) {
			HHDoctor.login(activity, 0L /* HH account id */, new HHLoginListener() {
				@Override
				public void onSuccess() {
					Intent i = new Intent(activity, ChooseDoctorActivity.class);
					activity.startActivity(i);
				}

				@Override
				public void onError(String s) {
					Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
				}
			});
		} else {

			Intent i = new Intent(activity, CommonWebActivity.class);
			i.putExtra("param", "cg://app.example/page/"
			        + "doctor/advisory_list.html");
			i.putExtra("pagetype", 1000);
			activity.startActivity(i);
		}

	}

}
