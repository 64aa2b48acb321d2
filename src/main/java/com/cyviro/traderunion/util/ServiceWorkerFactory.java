/*
 * Reads the saved watch type from the app's shared preferences and holds the singleton worker for
 * that type, so callers can reach the active device worker and attach a listener to it.
 * getInstance builds the factory once and reuses it, while getNewInstance always rebuilds it and
 * reads the preference again. When init fails, both store and return null. In a factory that init
 * built, only the getter matching the stored type returns non-null.
 */
package com.cyviro.traderunion.util;

import android.content.SharedPreferences;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.itf.BongServiceListener;

/**
 * 1. SharedPreiference 获取当前连接设备
 * 2. 创建相关的设备唯一单例
 */
public class ServiceWorkerFactory {
  public static final int WATCH_AIR = 1;
  public static final int WATCH_BONG = 2;
  public static final int WATCH_BRACEL = 3;
  private BongNewWorker bongWorker = null;
  private SharedPreferences sp;
  private int type;
  private static ServiceWorkerFactory instance;
  private AirServiceWorker airWorker = null;
  private AiWeiWorker aiWeiWorker = null;
  
  private ServiceWorkerFactory(){
    
  }
  
  public static ServiceWorkerFactory getInstance(){
    if(instance == null) {
      instance = new ServiceWorkerFactory();
      // A failed init leaves instance null, so the next call tries again.
      if(!instance.init()) instance = null;
    }
    return instance;
  }
  
  public static ServiceWorkerFactory getNewInstance(){
    instance = new ServiceWorkerFactory();
    if(!instance.init()) instance = null;
    return instance;
  }
  
  public boolean init(){
    // 1. SharedPreference 获取当前连接设备
    sp = MyApplication.getInstance().getSp();
    // A missing key counts as WATCH_AIR; a stored 0 or any unknown type makes init return false.
    type = sp.getInt("watch_type",ServiceWorkerFactory.WATCH_AIR);
    if(type == 0) return false;
    if(type == ServiceWorkerFactory.WATCH_AIR) airWorker = AirServiceWorker.getAirServiceWorker();
    else if(type == ServiceWorkerFactory.WATCH_BONG) bongWorker = BongNewWorker.getInstance();
		else if(type == ServiceWorkerFactory.WATCH_BRACEL) aiWeiWorker = AiWeiWorker.getInstance();
    else return false;
    return true;
  }
  
  /**
   * A null listener is ignored; otherwise the listener goes only to the worker that init set for
   * the stored type.
   */
  public void setBaseListener(BongServiceListener listener){
    if(listener != null){
      if(type == ServiceWorkerFactory.WATCH_AIR) airWorker.setListener(listener);
      else if(type == ServiceWorkerFactory.WATCH_BONG) bongWorker.setBongListener(listener);
			else if(type == ServiceWorkerFactory.WATCH_BRACEL) aiWeiWorker.setBongListener(listener);
    }
  }
  
  public BongNewWorker getBongServiceWorker(){
   return bongWorker;
  }
  
  public AirServiceWorker getAirServiceWorker(){
    return airWorker;
  }

	public AiWeiWorker getAiWeiWorker(){
		return aiWeiWorker;
	}
  
  
  
}
