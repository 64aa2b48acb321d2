package com.cyviro.traderunion;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.douban.rexxar.Rexxar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.FileDownloader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

import java.io.File;

/**
 * The application: holds the one preferences file every screen shares, and sets up at start what
 * the screens expect: the app's folder in Constant.commonPath, the image loader, the file
 * downloader, the band SDK's database, the web container's routes and the IM receiver.
 */
public class MyApplication extends Application {

    public static final String SP_NAME = "traderunion";

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        Constant.commonPath = dir.getPath() + "/";
        new File(dir, "temp/takephoto").mkdirs();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.init(Constant.commonPath);
        cn.dalrerel.sdk.DaoManager.init(this);
        Rexxar.initialize(this, "rexxar/routes.json");
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return saveJoinRequest(message);
            }
        });
    }

    /**
     * Keeps a request to join a club ("Request" notification, "id||name||ava||groupId") for the
     * club's owner to approve in GroupApplyListActivity.
     */
    static boolean saveJoinRequest(Message message) {
        if (!(message.getContent() instanceof ContactNotificationMessage)) {
            return false;
        }
        ContactNotificationMessage request = (ContactNotificationMessage) message.getContent();
        String[] parts = request.getMessage() == null ? new String[0] : request.getMessage().split("\\|\\|", -1);
        if (!"Request".equals(request.getOperation()) || parts.length < 4) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", parts[0]);
            jo.put("name", parts[1]);
            jo.put("ava", parts[2]);
            jo.put("groupId", parts[3]);
            Tools.saveUnReadMsg(jo.toString());
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public SharedPreferences getSp() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
