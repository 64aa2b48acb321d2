/*
 * Serves as a common parent activity that gives subclasses a shared Volley queue, several
 * custom-layout dialogs, runtime permission requests, saving of global Constant values across
 * recreation, and an SMS inbox observer. While an activity is resumed, it hands its handler to the
 * AirServiceWorker singleton, so a message posted there opens a ringing, vibrating find-phone
 * dialog over that activity. The watch, alarm and update dialogs are held in static Constant
 * fields, so at most one of each exists across all activities, and each show method returns early
 * or reuses the existing one. Each permission request stores its listener in one field, which
 * onRequestPermissionsResult later calls back.
 */
package com.cyviro.traderunion.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.broadcast.SmsObserver;
import com.cyviro.traderunion.itf.MyDialogEditListener;
import com.cyviro.traderunion.itf.MyDialogListener;
import com.cyviro.traderunion.itf.OnPermissionsResultListener;
import com.cyviro.traderunion.itf.SetAlarmFinish;
import com.cyviro.traderunion.net.SingletonQueue;
import com.cyviro.traderunion.util.AirServiceWorker;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import java.io.IOException;

public class BaseActivity extends FragmentActivity {
    /**
     * Uses the simple name of the runtime class, so each subclass logs under its own name rather
     * than BaseActivity.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Taken from SingletonQueue in onCreate. onDestroy cancels only the requests tagged with this
     * activity instance, so a subclass's requests are dropped on destroy only if they carry that
     * tag.
     */
    protected RequestQueue mRequestQueue;

    /**
     * Set to this in onCreate, so it is null if read before super.onCreate has run.
     */
    protected Context mContext;

    //---------找手机----------
    private Dialog dialog;
    //动态权限常量
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    /**
     * These are the request codes passed to requestPermissions and matched in
     * onRequestPermissionsResult, with one code per request method.
     */
    public static final int RECORD_CAMERA = 12;
    public static final int RECORD_AUDIO_CODE = 11;
    public static final int READ_SMS = 13;
    public static final int READ_PHONE_STATE = 14;
    /**
     * Holds the listener of the most recent permission request, so a later request overwrites it
     * before an earlier result arrives.
     */
    private OnPermissionsResultListener resultListener;

    /**
     * The Handler is created when the activity object is built, on the main thread, and is bound
     * to that looper. AirServiceWorker receives it in onResume, and any message it handles shows
     * the find-phone dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // The reference is overwritten on each message, so onDestroy cancels only the most
                // recent find-phone dialog. Exceptions from building it are swallowed.
                dialog = showFindPhoneDialog("哎,主人我在这儿 ~ ~", "找到了");
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mRequestQueue = SingletonQueue.getInstance().getRequestQueue();
    }

    /**
     * Resets a fresh Configuration to defaults and applies it on every call. Values such as the
     * font scale therefore stay at 1 whatever the system setting, and layouts keep their designed
     * text size.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    protected void onResume() {
        super.onResume();
        Log.e("-----", "我是baseactivity  的  onResume");
        // Each resumed activity replaces the handler held by AirServiceWorker, so the find-phone
        // dialog opens over whichever activity was resumed last.
        AirServiceWorker.getAirServiceWorker().setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("-----", "我是baseactivity  的  onestroy");
        // These dialogs are static and shared, so destroying any activity closes them, even if
        // another activity showed them.
        dismissUpdateWatchDialog();
        dismissWatchDialog();
        Tools.dismissNetDialog();
        // Cancelling the find-phone dialog runs its cancel listener, which stops the ring and the
        // vibration and releases the player.
        if (dialog != null) {
            dialog.cancel();
        }
        // The observer exists only after readSms has been called.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // Volley cancels by tag, so only requests whose tag is this activity instance are dropped.
        mRequestQueue.cancelAll(this);

    }


    /**
     * Shows a non-cancelable dialog with scrolling text and one button. With a listener, the
     * button calls onSure and then dismisses; without one, it cancels. The layout is set on the
     * window after show, because the AlertDialog installs its own content when it is first shown,
     * and that content would replace a view set earlier.
     */
    public Dialog showDialog(String content, String sure, final MyDialogListener listener) {
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content_view = inflater.inflate(R.layout.account_user_dialog_bg_no_title, null);
        TextView tv_content = (TextView) content_view.findViewById(R.id.account_user_dialog_no_content);
        // Lets long text scroll inside the TextView instead of stretching the dialog.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure = (TextView) content_view.findViewById(R.id.account_user_dialog_no_sure);

        tv_content.setText(content);
        tv_sure.setText(sure);

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // The back key and outside touches leave it open, so only the buttons close it.
        build.setCancelable(false);
        dialog = build.create();
        dialog.show();
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel fires an OnCancelListener, so a cancel listener the caller adds to
                // the returned dialog runs only in the no-listener path.
                if (listener != null) {
                    listener.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        dialog.getWindow().setContentView(content_view);
        return dialog;
    }

    /**
     * Works like showDialog but uses a titled layout with a second button. That button always
     * cancels and never notifies the listener, and it keeps the label from the layout.
     */
    public Dialog showBindDialog(String content, String sure, final MyDialogListener listener) {
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content_view = inflater.inflate(R.layout.account_user_dialog_bg_title_bind, null);
        TextView tv_content = (TextView) content_view.findViewById(R.id.account_user_dialog_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure = (TextView) content_view.findViewById(R.id.account_user_dialog_sure);
        TextView tv_exit = (TextView) content_view.findViewById(R.id.account_user_dialog_exit);

        tv_content.setText(content);
        tv_sure.setText(sure);

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        dialog = build.create();
        dialog.show();
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.getWindow().setContentView(content_view);
        return dialog;
    }

    /**
     * In this variant the caller sets both button labels, and the second button reports onExit
     * before dismissing. With no listener, both buttons cancel.
     */
    public Dialog showBindDialog(String content, String exit, String sure, final MyDialogListener listener) {
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content_view = inflater.inflate(R.layout.account_user_dialog_bg_title_bind, null);
        TextView tv_content = (TextView) content_view.findViewById(R.id.account_user_dialog_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure = (TextView) content_view.findViewById(R.id.account_user_dialog_sure);
        TextView tv_exit = (TextView) content_view.findViewById(R.id.account_user_dialog_exit);

        tv_content.setText(content);
        tv_sure.setText(sure);
        tv_exit.setText(exit);

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        dialog = build.create();
        dialog.show();
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        dialog.getWindow().setContentView(content_view);
        return dialog;
    }

    /**
     * Shows an editable field prefilled with content. The confirm button passes the edited text to
     * onSure, for example "abc" if the user typed that. The exit button cancels without calling
     * the listener.
     */
    public Dialog showUpdateInfoDialog(String title, String sure, String content, final MyDialogEditListener listener) {
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content_view = inflater.inflate(R.layout.account_user_update_info, null);
        TextView tv_title = (TextView) content_view.findViewById(R.id.account_user_dialog_title);
        final EditText tvcontent = (EditText) content_view.findViewById(R.id.account_user_dialog_content);
        tvcontent.setText(content);
        TextView tv_sure = (TextView) content_view.findViewById(R.id.account_user_dialog_sure);
        TextView tv_exit = (TextView) content_view.findViewById(R.id.account_user_dialog_exit);
        tv_title.setText(title);
        tv_sure.setText(sure);

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        dialog = build.create();
        dialog.show();
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure(tvcontent.getText().toString());
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(content_view);
        // An AlertDialog whose own views cannot take text focus gets FLAG_ALT_FOCUSABLE_IM, which
        // would keep the keyboard away from the EditText placed here afterwards. Clearing these
        // flags lets the field receive input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to open together with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    /**
     * Builds a non-cancelable dialog that loops a raw sound and vibrates while it is shown. The
     * button cancels it, and only the cancel path stops the vibration and stops and releases the
     * player. Closing it with dismiss would leave both running.
     */
    public Dialog showFindPhoneDialog(String content, String sure) throws Exception {
        final Dialog dialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content_view = inflater.inflate(R.layout.account_user_dialog_bg_no_title, null);
        TextView tv_content = (TextView) content_view.findViewById(R.id.account_user_dialog_no_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure = (TextView) content_view.findViewById(R.id.account_user_dialog_no_sure);

        tv_content.setText(content);
        tv_sure.setText(sure);

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setCancelable(false);
        dialog = build.create();
        // Each dialog gets its own player, which the cancel listener releases, so a cancelled
        // dialog cannot play again.
        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.canon);
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //显示时响铃并振动
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mediaPlayer.setLooping(true);
                // The array alternates wait and vibrate times in milliseconds. With repeat index
                // 2, the first pass runs all four entries, and later passes loop the last two, so
                // the device vibrates 1000 ms out of every 1100 until vibrator.cancel is called.
                long[] pattern = {100, 1000, 100, 1000}; // 停止 开启 停止 开启
                vibrator.vibrate(pattern, 2);//从下标2开始循环振动
                try {
                    mediaPlayer.prepare();
                } catch (IllegalStateException | IOException e) {
                }
                mediaPlayer.start();
            }
        });

        // The show listener is attached before show, so it runs for this first showing.
        dialog.show();
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vibrator.cancel();
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });
        dialog.getWindow().setContentView(content_view);
        return dialog;
    }


    /**
     * 设置通用dialog
     */
    public void showWatchDialog(Context context) {
        // Shows the shared loading dialog only when none exists; otherwise the call does nothing.
        // A 5 second timer cancels it, and the cancel listener sets Constant.watch_dialog back to
        // null, so the next call builds a fresh dialog.
        if (Constant.watch_dialog == null) {
            Constant.watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.watch_dialog = null;
                }
            }).show();

            // The content is set after show, for the same reason as in showDialog. The loading
            // layout replaces the whole dialog body.
            Constant.watch_dialog.setContentView(R.layout.lib_loading);
            // The no-argument Handler binds to the calling thread's looper, so callers must be on
            // a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.watch_dialog != null) {
                        Constant.watch_dialog.cancel();
                    }
                }
            }, 5 * 1000);

        }
    }

    /**
     * Works like showWatchDialog but with a 4 second timer. The cancel listener reports completion
     * to finishListener and leaves Constant.alarm_dialog set. Only the timer clears that field, so
     * a call made before the timer fires shows nothing, even if the dialog was already cancelled.
     */
    public void showAlarmDialog(Context context, final SetAlarmFinish finishListener) {
        if (Constant.alarm_dialog == null) {
            Constant.alarm_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (finishListener != null) {
                        finishListener.doAlarmFinish();
                    }
                }
            }).show();

            Constant.alarm_dialog.setContentView(R.layout.lib_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.alarm_dialog != null) {
                        // Cancel runs before the field is cleared. A dialog that was cancelled
                        // earlier does not fire its listener a second time, so finishListener runs
                        // once per dialog.
                        Constant.alarm_dialog.cancel();
                        Constant.alarm_dialog = null;
                    }
                }
            }, 4 * 1000);

        }
    }

    /**
     * Has the same effect as dismissWatchDialog. The cancel listener clears the shared field.
     */
    public void dissmissWatchDialog() {
        if (Constant.watch_dialog != null) {
            Constant.watch_dialog.cancel();
        }
    }

    /**
     * The timeout goes straight to postDelayed, so it is in milliseconds; for example, second =
     * 3000 closes the dialog after three seconds. Unlike the one-argument form, an existing dialog
     * is shown again instead of being ignored.
     */
    public void showWatchDialog(Context context, final int second) {
        if (Constant.watch_dialog == null) {
            Constant.watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.watch_dialog = null;
                }
            }).show();
            Constant.watch_dialog.setContentView(R.layout.lib_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.watch_dialog != null) {
                        Constant.watch_dialog.cancel();
                    }
                }
            }, second);
        } else {
            // No new timer is started here, so the dialog stays until the first timer fires or
            // something else cancels it.
            Constant.watch_dialog.show();
        }
    }

    public void dismissWatchDialog() {
        if (Constant.watch_dialog != null) {
            Constant.watch_dialog.cancel();
        }
    }

    /**
     * 更新手表的数据时做下载状态的显示
     */
    public void showUpdateWatchDialog(Context context, final int second) {
        // Inflates the loading layout itself so the text can be set before the view is attached,
        // and shows a fixed firmware-upgrade message. The timeout is in milliseconds, as in
        // showWatchDialog. An existing dialog is shown again only if it is hidden, without a new
        // timer.
        if (Constant.update_watch_dialog == null) {
            Constant.update_watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.update_watch_dialog = null;
                }
            }).show();
            View v = LayoutInflater.from(context).inflate(R.layout.lib_loading, null);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_content.setText("正在升级固件,大约需要3~5分钟");
            Constant.update_watch_dialog.setContentView(v);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.update_watch_dialog != null) {
                        Constant.update_watch_dialog.cancel();
                    }
                }
            }, second);
        } else {
            if (!Constant.update_watch_dialog.isShowing()) {
                Constant.update_watch_dialog.show();
            }
        }
    }

    /**
     * Works like the two-argument form, but the caller supplies the text, and the timer cancels
     * only a dialog that is still showing. A dialog hidden by the time the timer fires keeps its
     * Constant field until it is cancelled elsewhere. An existing dialog is shown unconditionally.
     */
    public void showUpdateWatchDialog(Context context, final int second, String content) {
        if (Constant.update_watch_dialog == null) {
            Constant.update_watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.update_watch_dialog = null;
                }
            }).show();
            View v = LayoutInflater.from(context).inflate(R.layout.lib_loading, null);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_content.setText(content);
            Constant.update_watch_dialog.setContentView(v);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.update_watch_dialog != null && Constant.update_watch_dialog.isShowing()) {
                        Constant.update_watch_dialog.cancel();
                    }
                }
            }, second);
        } else {
            Constant.update_watch_dialog.show();
        }
    }

    /**
     * Called from onDestroy. The cancel listener clears the shared field, so a later show builds a
     * fresh dialog.
     */
    public void dismissUpdateWatchDialog() {
        if (Constant.update_watch_dialog != null) {
            Constant.update_watch_dialog.cancel();
        }
    }

    /**
     * Activition销魔的时候用的保持数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Puts back the global Constant values that onSaveInstanceState wrote, because static
        // fields start over when the process is recreated. A missing key, or one saved with a null
        // value, yields the default given here; for example, mStep becomes "0".
        Constant.IS_EXPERIENCE_USER = savedInstanceState.getBoolean("IS_EXPERIENCE_USER", false);
        Constant.commonPath = savedInstanceState.getString("commonPath", "");
        Constant.shareUrl = savedInstanceState.getString("shareUrl", "");

        Constant.mStep = savedInstanceState.getString("mStep", "0");
        Constant.mDistance = savedInstanceState.getString("mDistance", "0");
        Constant.mKcal = savedInstanceState.getString("mKcal", "0");
        Constant.mDian = savedInstanceState.getString("mDian", "未连接");
        Constant.mSleepState = savedInstanceState.getString("mSleepState", "无");

        Constant.curOpenTargetId = savedInstanceState.getString("curOpenTargetId", "");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onRestoreInstanceState, so a new saved value needs
        // both a put here and a get there.
        outState.putBoolean("IS_EXPERIENCE_USER", Constant.IS_EXPERIENCE_USER);
        outState.putString("commonPath", Constant.commonPath);
        outState.putString("shareUrl", Constant.shareUrl);

        outState.putString("mStep", Constant.mStep);
        outState.putString("mDistance", Constant.mDistance);
        outState.putString("mKcal", Constant.mKcal);
        outState.putString("mDian", Constant.mDian);

        outState.putString("mSleepState", Constant.mSleepState);
        outState.putString("curOpenTargetId", Constant.curOpenTargetId);
        super.onSaveInstanceState(outState);
    }


    //----------动态权限----------------
    public void requestReqCodePermission(OnPermissionsResultListener listener) {
        // Stores the listener before checking, so the later result can reach it. If write storage
        // access is already granted, onResult is called at once and no system prompt appears.
        resultListener = listener;
        // When access is missing, the result arrives later through onRequestPermissionsResult with
        // EXTERNAL_STORAGE_REQ_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_CODE);
            }
        } else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }

    /**
     * Every message uses LENGTH_LONG.
     */
    public void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Follows the same flow as requestReqCodePermission for RECORD_AUDIO, reported under
     * RECORD_AUDIO_CODE.
     */
    public void requestReqVideoPermission(OnPermissionsResultListener listener) {
        resultListener = listener;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_AUDIO_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_AUDIO_CODE);
            }
        } else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }


    /**
     * Follows the same flow for the phone-state permission, reported under the class constant
     * READ_PHONE_STATE.
     */
    public void requestReadPhoneStatePermission(OnPermissionsResultListener listener){
        resultListener = listener;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                // Inside this class, a bare READ_PHONE_STATE is the int request code 14, while
                // Manifest.permission.READ_PHONE_STATE is the permission string.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        READ_PHONE_STATE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        READ_PHONE_STATE);
            }
        } else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }

    /**
     * Follows the same flow for reading SMS. The bare READ_SMS below is the class constant 13,
     * used as the request code, and not the Manifest permission string.
     */
    public void requestReadSmsPermission(OnPermissionsResultListener listener){
        resultListener = listener;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_SMS)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        READ_SMS);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        READ_SMS);
            }
        } else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }

    /**
     * Follows the same flow for CAMERA, reported under RECORD_CAMERA.
     */
    public void requestReqCameraPermission(OnPermissionsResultListener listener) {
        resultListener = listener;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        RECORD_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        RECORD_CAMERA);
            }
        } else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every case runs the same check. The first result chooses between onResult and onFail,
        // and an empty grantResults array, which arrives when the request is interrupted, counts
        // as a failure. Unknown codes fall to default and also notify the stored listener.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onResult();
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFail();
                    }
                }
                break;

            case RECORD_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onResult();
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFail();
                    }
                }
                break;

            case RECORD_AUDIO_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onResult();
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFail();
                    }
                }
                break;

            case READ_SMS:
            case READ_PHONE_STATE:
            default:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onResult();
                    }
                } else {
                    if (resultListener != null) {
                        resultListener.onFail();
                    }
                }
                break;

        }
    }

    //-----读取短信
    public Handler smsHandler = new Handler() {
    };
    /**
     * This is the inbox URI that readSms observes.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    /**
     * Stays null until readSms runs, and is unregistered in onDestroy.
     */
    private SmsObserver smsObserver;

    /**
     * The observer receives smsHandler, whose anonymous subclass adds no handleMessage, so
     * messages sent to it have no effect unless the public field is given another handler before
     * this call.
     */
    public void readSms() {
        // A call replaces the observer of the previous one, and onDestroy unregisters it.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsObserver(this, smsHandler);
        // With notifyForDescendants set to true, changes to individual messages under the inbox
        // URI also reach the observer.
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
    }
}
