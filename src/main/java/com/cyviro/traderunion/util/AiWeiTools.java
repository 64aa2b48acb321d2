/*
 * Holds numeric command codes for a wristband protocol and two manufacturer ids that tell band
 * types apart; it has no behaviour.
 */
package com.cyviro.traderunion.util;

public class AiWeiTools {


			public static final int CMD_DEVICE_MESSAGE = 0;
			public static final int CMD_DEVICE_POWER = 1;

			public static final int CMD_quiet_mode_info = 6;
			public static final int CMD_sedentary_info = 23;
			public static final int CMD_alarm_info = 21;
			public static final int CMD_schedule_info = 30;
			public static final int CMD_device_settings = 25;
			public static final int CMD_user_info = 33;
			public static final int CMD_schedule = 29;
			public static final int CMD_DEVICE_SURPORT = 26;
			/**
			 * Written in decimal, unlike the hex codes after it: 40 here, while 0x29 on the next
			 * line is 41.
			 */
			public static final int CMD_SEGMENT_DATA = 40;//获取分段数据
			public static final int CMD_DIALY_CURR_DATA = 0x29;//获取实时数据
			public static final int CMD_HEARTRATE_DATA = 0x51;//获取全部心率数据
			public  static final int CMD_HEARTRATE_DATA_HOUR = 0x53;   //获取整小时心率数据

			public static final int CMD_SETTING_HEARTRATE_PARAMS = 0x50; //设置心率参数
			public static final int CMD_MANUAL_MODE_CONTROL = 0x40;//手动模式来控制心跳
	/*生产厂商*/
	public  static  final  int NORDIC_WRISTBAND = 1;
			public  static  final  int DIALOG_WRISTBAND = 0;

			


}
