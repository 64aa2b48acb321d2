/*
 * Process-wide static state shared by screens and the band worker: user and chat info, open
 * dialogs, display strings for band readings, sync and read flags, and request codes. The values
 * are plain statics, so they last only as long as the process. BongServiceWorker reads unbind to
 * hold off auto-reconnect and reads yesterdayAllSleepMinute for sleep results. It sets
 * isBongReadOverSleepData once those results are delivered.
 */
package com.cyviro.traderunion.util;

import android.app.AlertDialog;

import com.example.android.bluetoothlegatt.BLEProvider;
import com.cyviro.traderunion.module.UserInfo;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Constant {

	// 表示当前用用户体验用户
	public static boolean IS_EXPERIENCE_USER = false;

	/**
	 * Static dialog references keep their creating activity reachable until they are set back to
	 * null.
	 */
	public static AlertDialog kai_dlg;

	public static final int MESSAGE_REPLY = 1010;

	public static Boolean isExit = false;

	public static String curOpenTargetId;

	/**
	 * Shared BLEProvider, null until it is assigned.
	 */
	public static BLEProvider provider;

	public static String DIAN = "";

	public static String NICKNAME = "";
	
	/**
	 * Null until assigned, so readers must check before use.
	 */
	public static UserInfo userInfo = null;

	/**
	 * 从哪个页面回到首页的 0 检查版本号 1 从群主添加好友获取群列表跳回来 2 从申请好友同意跳回
	 */
	public static int isToIndex = 0;

	/**
	 * 检查版本号的保存目录
	 */
	public static String commonPath = "";
	/**
	 * 用来保存分享页的url,是个json
	 */
	public static String shareUrl = "";
	/**
	 * 步数
	 */
	public static String mStep = "0";
	/**
	 * 距离
	 */
	public static String mDistance = "0";
	/**
	 * 卡路里
	 */
	public static String mKcal = "0";
	/**
	 * 电
	 */
	public static String mDian = "未连接";
	/**
	 * 睡眠状态
	 */
	public static String mSleepState = "无";

	/**
	 * 是否请求过运动数据
	 */
	public static boolean isReadSport = false;

	public static boolean isNeedReadWatchData = true;
	/**
	 * Null until first assigned, so any comparison against it must handle null.
	 */
	public static Calendar appStartTime20MinUpdate = null;

	public static boolean isNeedReadAlarmData = true;

	public static boolean isCheckedStepToRefrishData = true;

	public static AlertDialog watch_dialog;

	//保存融云自己的用户信息
	public static io.rong.imlib.model.UserInfo rongyun_userinfo = null;
	//融云会话列表,当前选中的群组群号
	public static JSONObject curCheckedConversationGroupJo = new JSONObject();

	//首页进入融云聊天群组页面过程
	public static String isFromIndexToGroup = "0";

	//手环历史记录
	public static JSONArray history_step = null;

	//是否读取bong成功,确保成功写入数据库
	public static boolean isBongReadOverHistoryData = true;

	//是否读取bong成功,确保成功写入数据库
	public static boolean isBongReadOverSleepData = true;

	//昨日累计睡眠时长(分钟)
	public static int yesterdayAllSleepMinute = 0;

	public static String appTitleName = "员工家园";

	//当前手环类型
	public static int curWatchType = 1;

	//主页手机是否连接手环,true直接请求存储
	public static boolean isrequestsavesleep = false;

	//是否手动解绑手环
	public static boolean unbind = false;

	// 选择文件的请求码
	public static int CHOOSE_FILE_REQUEST_CODE = 13;
	// 拍照的请求码
	public static int CAMERA_RESULT_CODE = 11;
	//选择照片的请求码
	public static int GALLERY_REQUEST_CODE = 12;

	/**
	 * 标识下是否同步完成成功。
	 */
	public static boolean oneSyncOver = false;

	/**
	 * 控制是否消息通知
	 */
	public static boolean is_notification = true;

	/*
	 *判断是否从后台回到首页
	 */
	public static boolean is_back_to_home = false;

	public static AlertDialog update_watch_dialog;

	public static AlertDialog alarm_dialog;
}
