/*
 * Base class that gives the app's fragments a Volley request queue, several modal dialogs and a
 * loading indicator shown during watch communication. onCreate puts the queue into a static field.
 * onResume registers a Handler with AirServiceWorker; any message it receives opens a find-phone
 * dialog that loops a sound and vibrates until the dialog is cancelled. onDestroyView removes that
 * handler, cancels requests tagged with this fragment and cancels both watch dialogs, and it may
 * restart local step counting. The watch dialogs are held in static Constant fields, so all
 * fragments share a single instance of each, and each cancel listener resets its field to null.
 * Every show*Dialog helper inflates with activity, which is set in onActivityCreated, so the
 * helpers must be called after that point.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.MyDialogListener;
import com.cyviro.traderunion.itf.MyTestDialogEditListener;
import com.cyviro.traderunion.net.SingletonQueue;
import com.cyviro.traderunion.util.AirServiceWorker;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.LocalStepWorker;
import com.cyviro.traderunion.util.Tools;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import java.io.IOException;

public class BaseFragment extends Fragment{
    /**
     * Static, so every subclass instance shares one field; each onCreate reassigns it from the
     * SingletonQueue instance.
     */
    public static RequestQueue mRequestQueue;
    /**
     * Null until onActivityCreated runs; every show*Dialog method uses it to inflate layouts and
     * build the AlertDialog.
     */
    private Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = SingletonQueue.getInstance().getRequestQueue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces any handler AirServiceWorker held before, so the fragment resumed most recently
        // is the one that gets find-phone messages.
        AirServiceWorker.getAirServiceWorker().setHandler(handler);
        Log.e("-----", "base fragment  的  onResume");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // For experience users, if the service with this class name is not running, local step
        // counting starts again through LocalStepWorker when the view is torn down.
        if(Constant.IS_EXPERIENCE_USER && !Tools.isServiceRunning(MyApplication.getInstance(), "com.cyviro.traderunion.step.service.StepService")){
            LocalStepWorker.getInstance(MyApplication.getInstance()).startLocalStep(MyApplication.getInstance());
        }
        AirServiceWorker.getAirServiceWorker().removeHandler();
        Log.e("-----", "base fragment  的  onestroy");
        // Cancels only queued requests whose tag is this fragment object.
        mRequestQueue.cancelAll(this);
        // Both watch dialogs are static and could outlive this view, so they are cancelled here;
        // cancelling also resets their Constant fields to null.
        dismissWatchDialog();
        dismissUpdateWatchDialog();
    }

    /**
     * One-button dialog. With a listener, the button calls onSure and then dismisses the dialog;
     * with a null listener it only cancels. Back and outside taps do not close it.
     */
    public Dialog showDialog(String content,String s, final MyDialogListener dl){
        final Dialog dialog;
        View view= LayoutInflater.from(activity).inflate(R.layout.account_user_dialog_bg_no_title, null);
        TextView tv_content=(TextView) view.findViewById(R.id.account_user_dialog_no_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure=(TextView)view.findViewById(R.id.account_user_dialog_no_sure);
        tv_content.setText(content);
        tv_sure.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //设置触摸 输入框外的地方 不让弹窗消失
        builder.setCancelable(false);
        // The dialog is shown first, and its window's content is replaced with the inflated view
        // at the end of the method, so the builder's default layout is never used.
        dialog = builder.create();
        dialog.show();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl != null) {
                    dl.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(view);
        return dialog;
    }

    /**
     * Two-field input dialog. The first button dismisses it and passes both texts, possibly empty,
     * to onSure; the second button only dismisses.
     */
    public Dialog showTestDialog(final MyTestDialogEditListener dl) {
        final Dialog dialog;
        View view= LayoutInflater.from(activity).inflate(R.layout.test_step_dialog, null);
        final EditText et_one = (EditText) view.findViewById(R.id.test_step_dialog_et1);
        final EditText et_two = (EditText) view.findViewById(R.id.test_step_dialog_et2);
        Button btn_one = (Button) view.findViewById(R.id.test_step_dialog_btn1);
        Button btn_two = (Button) view.findViewById(R.id.test_step_dialog_btn2);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //设置触摸 输入框外的地方 不让弹窗消失
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dl != null) {
                    dl.onSure(et_one.getText().toString(), et_two.getText().toString());
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Width is the display width in pixels minus 60; for example, a 1080-pixel-wide display
        // gives a 1020-pixel dialog.
        p.width = (int) (d.getWidth() - 60);
        dialog.getWindow().setAttributes(p);
        window.setContentView(view);

        // 处理底部弹上来显示不全问题
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Without clearing these flags the EditTexts could not take focus or raise the keyboard;
        // ALWAYS_VISIBLE opens the keyboard as the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    /**
     * Confirm/exit dialog. Confirm behaves like showDialog; exit always cancels and never calls
     * the listener.
     */
    public Dialog showBindDialog(String content, String s, final MyDialogListener dl){
        final Dialog dialog;
        View view= LayoutInflater.from(activity).inflate(R.layout.account_user_dialog_bg_title_bind, null);
        TextView tv_content=(TextView) view.findViewById(R.id.account_user_dialog_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure=(TextView)view.findViewById(R.id.account_user_dialog_sure);
        TextView tv_exit=(TextView)view.findViewById(R.id.account_user_dialog_exit);
        tv_content.setText(content);
        tv_sure.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //设置触摸 输入框外的地方 不让弹窗消失
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl != null) {
                    dl.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(view);
        return dialog;
    }

    /**
     * Same layout as showBindDialog plus a title. Exit dismisses the dialog before calling onExit,
     * so the listener runs with the dialog already closed; a null listener means exit only
     * dismisses.
     */
    public Dialog showUpdateAppDialog(String title,String content, String s, final MyDialogListener dl){
        final Dialog dialog;
        View view= LayoutInflater.from(activity).inflate(R.layout.account_user_dialog_bg_title_bind, null);
        TextView tv_title=(TextView) view.findViewById(R.id.account_user_dialog_title);
        TextView tv_content=(TextView) view.findViewById(R.id.account_user_dialog_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure=(TextView)view.findViewById(R.id.account_user_dialog_sure);
        TextView tv_exit=(TextView)view.findViewById(R.id.account_user_dialog_exit);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_sure.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //设置触摸 输入框外的地方 不让弹窗消失
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl != null) {
                    dl.onSure();
                    dialog.dismiss();
                } else {
                    dialog.cancel();
                }
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dl != null) {
                    dialog.dismiss();
                    dl.onExit();
                } else {
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(view);
        return dialog;
    }


    /**
     * 收到寻找手机的消息后弹出提示框
     */
    private Handler handler = new Handler() {
        // Any message, whatever its what or obj, opens the find-phone dialog; exceptions from
        // building it are swallowed so the message still reaches super.handleMessage.
        @Override
        public void handleMessage(Message msg) {
            try {
                showFindPhoneDialog("哎,主人我在这儿 ~ ~","找到了");
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shows a confirm-only dialog; sound and vibration start once it is on screen and stop only
     * through the cancel listener.
     */
    public Dialog showFindPhoneDialog(String content, String s) throws Exception {
        final Dialog dialog;
        View view= LayoutInflater.from(activity).inflate(R.layout.account_user_dialog_bg_no_title, null);
        TextView tv_content=(TextView) view.findViewById(R.id.account_user_dialog_no_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_sure=(TextView)view.findViewById(R.id.account_user_dialog_no_sure);
        tv_content.setText(content);
        tv_sure.setText(s);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //设置触摸 输入框外的地方 不让弹窗消失
        builder.setCancelable(false);
        dialog = builder.create();
        // MediaPlayer.create returns null when the player cannot be created; in that case the show
        // and cancel listeners skip both sound and vibration.
        final MediaPlayer mediaPlayer  = MediaPlayer.create(activity, R.raw.canon);
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE); // 震动
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    // 开启振动
                    long[] pattern = {100, 1000, 100, 1000}; // 震动模式
                    // Traced: 100 ms pause, 1000 ms buzz, then entries 2 and 3 (100 ms pause, 1000
                    // ms buzz) repeat until vibrator.cancel() runs in the cancel listener.
                    vibrator.vibrate(pattern, 2); // 从下标2开始循环重复, 不重复时写-1
                    try {
                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                    } catch (IOException e) {
                    }
                    // setLooping(true) was set before start, so the sound repeats until stop() in
                    // the cancel listener.
                    mediaPlayer.start();
                }
            }
        });
        dialog.show();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // cancel, not dismiss, so the OnCancelListener runs and stops the sound and
               // vibration.
               dialog.cancel();
            }
        });
        Window window = dialog.getWindow();
        // Registered after show(); the listener only needs to exist before the button can be
        // tapped.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mediaPlayer != null) {
                    vibrator.cancel();
                    mediaPlayer.stop();
                    // The player is released here, so this dialog instance must not be shown again
                    // after it is cancelled.
                    mediaPlayer.release();
                }
            }
        });
        window.setContentView(view);
        return dialog;
    }

    /** 和手表通信自定义的dialog*/
    public void showWatchDialog(Context context) {
        // At most one watch dialog exists at a time, in Constant.watch_dialog. If it already
        // exists it is only shown again and no new timer starts. A new one cancels itself after
        // 6*1000 = 6000 ms, and its cancel listener resets the field to null so the next call
        // builds a fresh dialog.
        if(Constant.watch_dialog==null){
            LogUtil.e("showWatchDialog");
            Constant.watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.watch_dialog = null;
                }
            }).show();
            // Setting the content after show() replaces the AlertDialog's default view with the
            // loading layout.
            Constant.watch_dialog.setContentView(R.layout.lib_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog may already have been cancelled, which resets the field to null,
                    // before the timer fires, so the timer checks the field first.
                    if(Constant.watch_dialog!=null){
                        Constant.watch_dialog.cancel();
                    }
                }
            },6*1000);
        }else{
            Constant.watch_dialog.show();
        }
    }

    /**
     * 和手表通信自定义的dialog
     * @param delayMillis 延时取消时间 milliseconds单位是毫秒
     *
     */

    public void showWatchDialog(Context context,int delayMillis) {
        // Same as the six-second version, but the auto-cancel delay comes from the caller, in
        // milliseconds; for example, 3000 cancels after three seconds.
        if(Constant.watch_dialog==null){
            Constant.watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.watch_dialog=null;
                }
            }).show();
            Constant.watch_dialog.setContentView(R.layout.lib_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Constant.watch_dialog!=null){
                        Constant.watch_dialog.cancel();
                    }
                }
            },delayMillis);
        }else{
            Constant.watch_dialog.show();
        }
    }
    /** 取消和手表通信自定义的dialog*/
    public void dismissWatchDialog() {
        // cancel, not dismiss, so the cancel listener resets Constant.watch_dialog to null.
        if(Constant.watch_dialog!=null) {
            Constant.watch_dialog.cancel();
        }
    }


    /** 和手表通信自定义的更新型号固件的dialog*/
    public void showUpdateWatchDialog(Context context,int delayMillis) {
        // Single shared firmware-update dialog in Constant.update_watch_dialog. A new one
        // auto-cancels after delayMillis, and its cancel listener resets the field to null. If it
        // already exists, it is shown again only when it is not already showing.
        if(Constant.update_watch_dialog==null){
            Constant.update_watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.update_watch_dialog = null;
                }
            }).show();
            // Inflates the loading layout itself so the tv_content text can be set before it
            // becomes the dialog's content.
            View view = LayoutInflater.from(context).inflate(R.layout.lib_loading, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText("正在升级固件,大约需要3~5分钟");
            Constant.update_watch_dialog.setContentView(view);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (Constant.update_watch_dialog != null) {
                        Constant.update_watch_dialog.cancel();
                    }
                }
            }, delayMillis);
        }else {
            if(!Constant.update_watch_dialog.isShowing()) {
                Constant.update_watch_dialog.show();
            }
        }
    }

    /**
     * 和手表通信自定义的更新固件的dialog, 100秒后自动取消
     * @param context
     */
    public void showUpdateWatchDialog(Context context) {
        // Auto-cancel delay is fixed at 100*1000 = 100000 ms. Unlike the overload with a delay,
        // the existing-dialog branch calls show() even when the dialog is already visible.
        if(Constant.update_watch_dialog==null){
            Constant.update_watch_dialog = new AlertDialog.Builder(context).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Constant.update_watch_dialog = null;
                }
            }).show();
            Constant.update_watch_dialog.setContentView(R.layout.lib_loading);
            int delayMillis = 100*1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Constant.update_watch_dialog!=null){
                        Constant.update_watch_dialog.cancel();
                    }
                }
            },delayMillis);
        }else {
            Constant.update_watch_dialog.show();
        }
    }

    /** 取消和手表通信自定义的更新型号固件的  dialog*/
    public void dismissUpdateWatchDialog() {
        // cancel triggers the listener that resets Constant.update_watch_dialog to null.
        if(Constant.update_watch_dialog!=null) {
            Constant.update_watch_dialog.cancel();
        }
    }
}
