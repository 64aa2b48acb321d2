/*
 * Tests the band features against the simulated bands of bandsim.Nearby. It covers binding from
 * the prompt and syncing steps, calories, history, sleep and battery from the bong and bracelet
 * bands. It also covers counting steps with the phone's sensor, alarms and unbinding, firmware
 * upgrade, call and SMS alerts, the refused AIR band, the band test screen, the half-hour read
 * interval and the firmware-version block. Most tests begin with bind, which leaves a home screen
 * with a band bound, and then wait on the store or on the simulated band's fields. Later reads are
 * driven by setting static flags in Constant and then calling revisitDashboard, so each flag has
 * to be set before its revisit.
 */
package com.cyviro.traderunion.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.github.OrangeGangsters.circularbarpager.library.CircularBarPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import bandsim.Nearby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1, E6 and E9: binding a band, managing it and the band test screen. */
public class BandJobTest extends AppTestCase {

    @Test
    public void bindPromptBindsTheChosenBandAndStoresItsType() {
        // Binding bong3HR stores the band's address both in the store for user 1 and in
        // preferences.
        HomeActivity home = bind("zhangsan", "bong3HR");
        assertEquals(Nearby.BONG_MAC, store.device(1));
        // The default passed is 1, so reading 2 shows that a type was written for this band.
        assertEquals(2, MyApplication.getInstance().getSp().getInt("watch_type", 1));
        assertEquals(Nearby.BONG_MAC, MyApplication.getInstance().getSp().getString("address", ""));
    }

    /** The band screen, reached from the dashboard's ring and the day view, shows the reading. */
    private void assertBatteryOnBandScreen(HomeActivity home) {
        home.findViewById(R.id.fragment_index_rounderprogress).performClick();
        next(SportOrSleepActivity.class).findViewById(R.id.sport_or_sleep_rlmanager).performClick();
        // The 86% is the simulated band's battery, shown with its label on textView7.
        assertEquals("手环电量：86%", text(next(DeviceInfoActivity.class), R.id.textView7));
    }

    /** Checks what a synced band leaves on the server: today's steps with their calories, yesterday's steps and the night's sleep. */
    private void assertSynced(bandsim.SimBand band) {
        String today = Tools.getLocalDate();
        String yesterday = Tools.getDateStrJian(today, 1);
        // Today's steps in the store must match the band's count exactly.
        waitFor("today's steps", () -> store.steps(1, today) == band.stepsToday());
        // The store keeps calories in thousandths of a kcal, so for example 350400 becomes 350
        // after the division and rounding, and is then compared with the band's own kcal.
        assertEquals(band.kcalToday(), Math.round(store.dayRecord(1, today)[2] / 1000));
        // Both callers empty the day records first, so yesterday's 12000 steps can only come from
        // the band's history.
        waitFor("history", () -> store.steps(1, yesterday) == 12000);
        waitFor("sleep", () -> store.sleep(1, yesterday) != null);
        int[] sleep = store.sleep(1, yesterday);
        // The first two entries together must be positive, so an empty night fails.
        assertTrue(sleep[0] + sleep[1] > 0);
    }

    @Test
    public void bongBandSyncsStepsBatteryHistoryAndSleep() throws Exception {
        // no sleep on the server but what the band reports
        reseed(seed -> {
            // Emptying both arrays means that any sleep or day record found later was written by
            // the sync.
            seed.add("sleep_records", new com.google.gson.JsonArray());
            seed.add("day_records", new com.google.gson.JsonArray());
        });
        HomeActivity home = bind("zhangsan", "bong3HR");
        assertSynced(Nearby.bong());
        // the past day's blocks give its distance in metres and its calories in thousandths of a
        // kcal, and the night its deep sleep apart from the light
        String yesterday = Tools.getDateStrJian(Tools.getLocalDate(), 1);
        double[] day = store.dayRecord(1, yesterday);
        // The bounds accept 1000 to 20000 metres and 100 to 2000 kcal, and the array itself is the
        // failure message.
        assertTrue(java.util.Arrays.toString(day), day[1] > 1000 && day[1] < 20000 && day[2] / 1000 > 100 && day[2] / 1000 < 2000);
        // The entry at index 1 must be non-zero on its own.
        assertTrue(store.sleep(1, yesterday)[1] > 0);
        waitFor("battery", () -> "电量86%".equals(((TextView) home.findViewById(R.id.fragment_index_tvstate)).getText().toString()));
        assertBatteryOnBandScreen(home);
        // the night's score is graded when the dashboard is shown again: 80 and more 优, 60 and more 良
        waitFor("history read", () -> com.cyviro.traderunion.util.Constant.oneSyncOver);
        revisitDashboard(home);
        int score = store.sleep(1, Tools.getDateStrJian(Tools.getLocalDate(), 1))[2];
        // The expected grade follows the stored score: 85 gives 优, 65 gives 良 and 50 gives 差.
        assertEquals(score >= 80 ? "优" : score >= 60 ? "良" : "差", ((TextView) home.findViewById(R.id.rl1_tv_temp4)).getText().toString());
    }

    @Test
    public void braceletSyncsStepsBatteryHistoryAndSleep() throws Exception {
        // no sleep or steps on the server but what the band reports
        reseed(seed -> {
            seed.add("sleep_records", new com.google.gson.JsonArray());
            seed.add("day_records", new com.google.gson.JsonArray());
        });
        HomeActivity home = bind("zhangsan", "Bracel");
        // Bracel is stored as type 3, against 2 for bong3HR.
        assertEquals(3, MyApplication.getInstance().getSp().getInt("watch_type", 1));
        // the band is told the wearer's age in years, born 1988-05-12
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1988, 5, 12), java.time.LocalDate.now()).getYears(), Nearby.bracelet().ownerAge, 1);
        assertSynced(Nearby.bracelet());
        waitFor("battery", () -> "电量86%".equals(((TextView) home.findViewById(R.id.fragment_index_tvstate)).getText().toString()));
        // a second read hands over only what the band recorded since: the past days and the night stay
        String yesterday = Tools.getDateStrJian(Tools.getLocalDate(), 1);
        // A copy is kept because the array is compared with the one read after the second sync.
        int[] night = store.sleep(1, yesterday).clone();
        // setsleeprecord is sent for yesterday with only the day, and the wait below then needs
        // the night back with the same values as before.
        call(1, "setsleeprecord", "day", yesterday);
        // The flag asks for a band read when the dashboard is shown again.
        com.cyviro.traderunion.util.Constant.isNeedReadWatchData = true;
        revisitDashboard(home);
        waitFor("the night again", () -> store.sleep(1, yesterday)[0] + store.sleep(1, yesterday)[1] > 0);
        assertArrayEquals(night, store.sleep(1, yesterday));
        // The pause lets late history writes land before each of the past three days is checked at
        // 12000.
        settle(500);
        for (int back = 1; back <= 3; back++) {
            assertEquals(12000, store.steps(1, Tools.getDateStrJian(Tools.getLocalDate(), back)));
        }
        assertBatteryOnBandScreen(home);
    }

    @Test
    public void experienceUserCountsStepsWithThePhonesSensor() {
        // The step-counter feature and sensor are registered before home is built for the user
        // without a band.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        HomeActivity home = home("wangwu");
        // The counter reports running totals, so 1000 and then 1500 show as 500 steps on the ring.
        for (float total : new float[]{1000, 1500}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        settle(100);
        CircularBarPager pager = (CircularBarPager) home.findViewById(R.id.circularBarPager);
        assertTrue(texts(pager).toString(), texts(pager).contains("500"));
        // Leaving for the message tab and coming back to the index tab is what leads to the upload
        // for user 3.
        home.findViewById(R.id.home_activity_rl_message).performClick();
        settle(100);
        home.findViewById(R.id.home_activity_rl_index).performClick();
        String today = Tools.getLocalDate();
        waitFor("upload", () -> store.steps(3, today) == 500);
        // Those 500 steps are stored with about 12 kcal after rounding.
        assertEquals(12, Math.round(store.dayRecord(3, today)[2]));
    }

    @Test
    public void bandManagementSendsAnAlarmAndUnbinds() {
        HomeActivity home = bind("zhangsan", "bong3HR");
        // Waits for the connection and a first sync so the band manager works on a connected band.
        waitFor("connected", () -> Nearby.bong().connected && store.steps(1, Tools.getLocalDate()) > 0);
        home.findViewById(R.id.home_activity_rl_account).performClick();
        settle(200);
        home.findViewById(R.id.fragmentaccount_rl2).performClick();
        DeviceManagerInfoActivity manager = started(DeviceManagerInfoActivity.class);
        android.view.View first = row((ListView) manager.findViewById(R.id.device_manager_info_listview), 0);
        android.widget.ToggleButton on = (android.widget.ToggleButton) first.findViewById(R.id.device_manager_info_listview_item_toggle);
        // Switching on an alarm with no repeat day ticked is refused with a toast asking for at
        // least one day.
        on.setChecked(true);
        assertEquals("请至少选择一个重复的日期", lastToast());
        ((android.widget.CheckBox) first.findViewById(R.id.device_manager_info_listitem_cb1)).setChecked(true);
        // With the first day ticked the switch is set again, and the sync button then reports the
        // alarm as sent to the band.
        on.setChecked(true);
        manager.findViewById(R.id.device_manager_info_btnsync).performClick();
        assertEquals("闹钟已同步到手环", lastToast());
        waitFor("alarm on the band", () -> Nearby.bong().alarms[0] == 2 && Nearby.bong().alarms[1] == 7);
        // with its day unticked the alarm can still be switched off
        ((android.widget.CheckBox) first.findViewById(R.id.device_manager_info_listitem_cb1)).setChecked(false);
        on.setChecked(false);
        // Once the alarm is switched off, no entry in the saved settings may keep state 1.
        assertFalse(MyApplication.getInstance().getSp().getString("DEVICE_MANAGER_SETTING_DATA", "").contains("\"state\":\"1\""));

        manager.findViewById(R.id.unbound).performClick();
        // Unbinding clears the address preference, and the default x makes a missing key fail this
        // check.
        waitFor("unbound", () -> MyApplication.getInstance().getSp().getString("address", "x").isEmpty());
        // The store's device entry may be either gone or empty.
        assertTrue(store.device(1) == null || store.device(1).isEmpty());
    }

    @Test
    public void firmwareUpgradeDownloadsThePackageAndStartsTheBandsUpload() {
        HomeActivity home = bind("zhangsan", "bong3HR");
        // The upgrade is only started once the history read has finished.
        waitFor("history read", () -> com.cyviro.traderunion.util.Constant.oneSyncOver);
        home.findViewById(R.id.home_activity_rl_account).performClick();
        settle(200);
        home.findViewById(R.id.fragmentaccount_rl8).performClick();
        java.io.File zip = new java.io.File(com.cyviro.traderunion.util.Constant.commonPath, "bong.zip");
        // The package is downloaded into commonPath as bong.zip before the band is switched over.
        waitFor("package", zip::exists);
        // The clock is advanced by 5 s and then 6 s, around the band's switch to DFU mode and the
        // start of the upload service.
        advance(5000);
        waitFor("band in DFU mode", () -> Nearby.bong().dfuMode);
        advance(6000);
        android.content.Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(com.dalrerel.udpate.DfuService.class.getName(), upload.getComponent().getClassName());
        // The upload service must be handed the downloaded zip through the DFU library's file-path
        // extra.
        assertEquals(zip, new java.io.File(upload.getStringExtra(no.nordicsemi.android.dfu.DfuBaseService.EXTRA_FILE_PATH)));
    }

    /** The phone's call state changes as the system broadcasts it. */
    private void callState(int state, String number) {
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow call state is set before the broadcast, so a receiver that reads the state
        // sees the new one.
        shadowOf(phone).setCallState(state, number);
        // The number also goes in the incoming_number extra, like the platform's own broadcast.
        app.sendBroadcast(new android.content.Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("incoming_number", number));
        settle(100);
    }

    @Test
    public void incomingCallRingsTheBongBandUntilAnswered() {
        bind("zhangsan", "bong3HR");
        waitFor("connected", () -> Nearby.bong().connected && store.steps(1, Tools.getLocalDate()) > 0);
        callState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "13800000009");
        // Ringing makes the band show the call with the caller's number.
        waitFor("call shown", () -> "call 13800000009".equals(Nearby.bong().lastShown()));
        callState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK, "13800000009");
        // Going off hook stops the band's vibration.
        waitFor("vibration stopped", () -> !Nearby.bong().vibrating);
    }

    @Test
    public void smsIsShownOnTheBracelet() {
        bind("zhangsan", "Bracel");
        waitFor("connected", () -> store.steps(1, Tools.getLocalDate()) > 0);
        String text = "今晚七点开会";
        // The PDU is built as hex: a fixed header, then the body length in bytes, then the body as
        // UTF-16BE. The six characters here give 12 bytes, written 0C.
        StringBuilder pdu = new StringBuilder("0004" + "0B91" + "3108000000F9" + "0008" + "62211261000000");
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        pdu.append(String.format("%02X", body.length));
        for (byte b : body) {
            pdu.append(String.format("%02X", b));
        }
        // The hex begins with zeros, which BigInteger would drop; prefixing 10 keeps them, and the
        // next line cuts off that extra first byte.
        byte[] raw = new java.math.BigInteger("10" + pdu, 16).toByteArray();
        raw = java.util.Arrays.copyOfRange(raw, 1, raw.length);
        app.sendBroadcast(new android.content.Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{raw}).putExtra("format", "3gpp"));
        // The bracelet shows the sender with a plus sign, then a colon and the text.
        waitFor("message shown", () -> ("message +13800000009:" + text).equals(Nearby.bracelet().lastShown()));
    }

    @Test
    public void airBandStopsAtItsLicenceCheck() {
        bind("zhangsan", "AIR");
        // AIR keeps watch_type 1, and the default of 0 shows that a value was written.
        assertEquals(1, MyApplication.getInstance().getSp().getInt("watch_type", 0));
        // The licence check ends in a toast starting with its refusal text, and no steps reach the
        // store.
        waitFor("refusal", () -> lastToast() != null && lastToast().startsWith("Air手环授权校验未通过"));
        assertEquals(0, store.steps(1, Tools.getLocalDate()));
    }

    @Test
    public void bongTestScreenConnectsReadsVibratesAndSyncs() {
        HomeActivity home = home("zhangsan");
        home.findViewById(R.id.home_activity_rl_account).performClick();
        settle(200);
        home.findViewById(R.id.tv_go_bong_test).performClick();
        bong.demo.BongDemoActivity demo = started(bong.demo.BongDemoActivity.class);
        demo.findViewById(R.id.select_ble).performClick();
        // Device selection is started for a result, and the test starts that activity itself with
        // the same intent.
        android.content.Intent pick = shadowOf(demo).getNextStartedActivityForResult().intent;
        bong.demo.DeviceSelectActivity select = start(bong.demo.DeviceSelectActivity.class, pick);
        ListView devices = (ListView) select.findViewById(R.id.device_select_listview);
        // Three simulated bands are listed, and only the row with bong3HR is clicked.
        waitFor("bands", () -> devices.getCount() == 3);
        for (int i = 0; i < devices.getCount(); i++) {
            if (texts(row(devices, i)).contains("bong3HR")) {
                devices.performItemClick(row(devices, i), i, i);
            }
        }
        // The selection screen's result is handed back to the test screen as if the selection had
        // finished.
        shadowOf(demo).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor("connected", () -> org.robolectric.shadows.ShadowToast.showedToast("连接成功"));
        demo.findViewById(R.id.read_battery).performClick();
        waitFor("battery", () -> "电量为: 86%".equals(((TextView) demo.findViewById(R.id.batter_value)).getText().toString()));
        demo.findViewById(R.id.vibrate).performClick();
        // The vibrate button shows on the simulated band as vibrate 5.
        waitFor("vibration", () -> "vibrate 5".equals(Nearby.bong().lastShown()));
        demo.findViewById(R.id.sync_device_sport).performClick();
        waitFor("synced", () -> "result：同步完成~ 可以获取数据了".equals(((TextView) demo.findViewById(R.id.sport_data_status)).getText().toString()));
        demo.findViewById(R.id.btn_get_data).performClick();
        // After the sync, getting the data toasts the step count.
        assertTrue(lastToast(), lastToast().startsWith("steps = "));
        // leaving the screen lets the band go
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, demo, "performDestroy");
        assertFalse(Nearby.bong().connected);
    }

    @Test
    public void bandIsReadAgainOnlyAfterHalfAnHour() {
        HomeActivity home = bind("zhangsan", "bong3HR");
        String today = Tools.getLocalDate();
        // The first read also sets appStartTime20MinUpdate, the time the interval is measured
        // from.
        waitFor("first read", () -> store.steps(1, today) == Nearby.bong().stepsToday()
                && com.cyviro.traderunion.util.Constant.appStartTime20MinUpdate != null);
        int first = store.steps(1, today);
        // Extra steps on the band are not picked up by a revisit within the interval.
        Nearby.bong().walk(500);
        revisitDashboard(home);
        assertEquals(first, store.steps(1, today));
        // Moving the recorded time back 31 minutes puts it past the half hour, so the next revisit
        // reads the band again and the store shows first + 500.
        com.cyviro.traderunion.util.Constant.appStartTime20MinUpdate.add(java.util.Calendar.MINUTE, -31);
        revisitDashboard(home);
        waitFor("second read", () -> store.steps(1, today) == first + 500);
    }

    @Test
    public void braceletWithAFirmwareTheUnionDoesNotAllowIsUnbound() throws Exception {
        // The union's allowed firmware list is reseeded with V1.3.0 alone, and the bound
        // bracelet's version is then refused.
        reseed(seed -> {
            com.google.gson.JsonArray allowed = new com.google.gson.JsonArray();
            allowed.add("V1.3.0");
            seed.getAsJsonObject("union").add("band_ver", allowed);
        });
        HomeActivity home = bind("zhangsan", "Bracel");
        waitFor("first read", () -> store.steps(1, Tools.getLocalDate()) > 0);
        // a read when connected asks the band for its firmware version too
        com.cyviro.traderunion.util.Constant.isNeedReadWatchData = true;
        revisitDashboard(home);
        // The refused version sets aiwei_notallow_toconnect to 1 in preferences.
        waitFor("version read", () -> "1".equals(com.cyviro.traderunion.util.SharedPreferencesUtil.init().getString("aiwei_notallow_toconnect", "0")));
        // A second forced read is what shows the unsupported-version dialog and clears the
        // address.
        com.cyviro.traderunion.util.Constant.isNeedReadWatchData = true;
        revisitDashboard(home);
        assertTrue(dialogTexts().contains("我们暂不支持您的手环版本，请确认后再连接"));
        assertEquals("", MyApplication.getInstance().getSp().getString("address", ""));
    }
}
