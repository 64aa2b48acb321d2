package com.cyviro.traderunion;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyviro.traderunion.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.wlf.filedownloader.FileDownloader;

import java.io.File;

/**
 * The application: holds the one preferences file every screen shares, and sets up at start what
 * the screens expect: the app's folder in Constant.commonPath, the image loader, the file
 * downloader, the band SDK's database and the IM receiver.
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
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.init(Constant.commonPath);
        cn.dalrerel.sdk.DaoManager.init(this);
    }

    public SharedPreferences getSp() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
