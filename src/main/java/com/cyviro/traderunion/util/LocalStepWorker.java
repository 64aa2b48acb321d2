/*
 * Keeps one app-wide step tracker that binds to StepService and mirrors its step count into public
 * fields, deriving distance and calories from it. startLocalStep binds and starts the service only
 * when the device has a step count sensor. onServiceConnected pushes a first reading to the
 * optional listener, then registers a callback that recomputes and pushes all three values on each
 * new count. If the connection drops, the same connection object rebinds and restarts the service.
 */
package com.cyviro.traderunion.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.itf.OnLocalStepListener;
import com.cyviro.traderunion.step.UpdateUiCallBack;
import com.cyviro.traderunion.step.service.StepService;
import com.cyviro.traderunion.step.utils.StepCountModeDispatcher;

//本地的计步器
public class LocalStepWorker {
  /**
   * Created on the first getInstance call and shared afterwards.
   */
  private static LocalStepWorker	localworker;
  /**
   * Static flag holding the result of the last bindService call; unBindService unbinds only while
   * it is true.
   */
  public static boolean			isbindlocalservice;
  private StepService				curstepService	= null;
  public OnLocalStepListener		onLocalStepListener	= null;
  /**
   * Cached values, refreshed by the service callback or by the getters below; they stay 0 until
   * the first update.
   */
  public int						curLocalStep			= 0;
  public int						curLocalDis				= 0;
  public int						curLcoalCal				= 0;
  
  ServiceConnection conn = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder must be a StepService.StepBinder, or this cast throws.
      curstepService = ((StepService.StepBinder) service).getService();
      if (onLocalStepListener != null) {
        // The first push happens before the callback is registered, so the listener gets the
        // current count at once rather than waiting for the next step.
        onLocalStepListener.getLocalStepData(getCurLocalStep(),getCurLocalDis(),getCurLcoalCal());
      }
      curstepService.registerCallback(new UpdateUiCallBack() {
        @Override
        public void updateUi(int stepCount) {
          Log.e("===========当前 LocalStepWorker 刷新的步数是：", stepCount+"");
          curLocalStep = stepCount;
          curLocalDis = (int)getDisByStep(stepCount);
          curLcoalCal = (int)getKcalByStep(stepCount);
          if (onLocalStepListener != null) {
            onLocalStepListener.getLocalStepData(curLocalStep,curLocalDis,curLcoalCal);
          }
        }
      });
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.e("当前本地计步的StepService失去连接:",name.toString());
      // 断开后重新绑定并启动服务
      Intent in = new Intent(MyApplication.getInstance(), StepService.class);
      // Rebinding reuses conn, so a reconnect repeats the first push and registers the callback
      // again.
      isbindlocalservice = MyApplication.getInstance().bindService(in, conn, Context.BIND_AUTO_CREATE);
      MyApplication.getInstance().startService(in);
    }
  };
  
  private LocalStepWorker(Context context){}
  private LocalStepWorker(){}
  public void setOnLocalStepListener(OnLocalStepListener onlocalsteplistener){
    this.onLocalStepListener = onlocalsteplistener;
  }
  /**
   * The context reaches a constructor that does not keep it.
   */
  public static LocalStepWorker getInstance(Context context){
    if(localworker == null) localworker = new LocalStepWorker(context);
    return localworker;
  }
  
  public int getCurLocalStep(){
    // While bound, the cache is refreshed from the service; otherwise the last cached count is
    // returned.
    if(curstepService != null) curLocalStep = curstepService.getStepCount();
    return curLocalStep;
  }
  /**
   * Each call reads the step count again through getCurLocalStep.
   */
  public int getCurLocalDis(){ curLocalDis = (int)getDisByStep(getCurLocalStep()); return curLocalDis;}
  public int getCurLcoalCal(){ curLcoalCal = (int)getKcalByStep(getCurLocalStep()); return curLcoalCal;}
  
  /**
   * 启动本地计步服务
   */
  public boolean startLocalStep(Context context){
    StepCountModeDispatcher modeDispatcher = new StepCountModeDispatcher(context);
    // Without the sensor, nothing is bound and false is returned.
    if(modeDispatcher.isSupportStepCountSensor()){
      setupService(context);
      return  true;
    }else return false;
  }
  
  public void unBindService(Activity mactivity){
    // Unbinds only when the last bindService call reported success, through the application
    // context that bound it.
    if(isbindlocalservice && conn != null) {
      MyApplication.getInstance().unbindService(conn);
      isbindlocalservice = false;
    }
  }
  
  private void setupService(Context context) {
    Intent in = new Intent(context, StepService.class);
    // Binds through the application context, so the binding is not tied to the caller; the given
    // context only builds the intent.
    isbindlocalservice = MyApplication.getInstance().bindService(in, conn, Context.BIND_AUTO_CREATE);
    MyApplication.getInstance().startService(in);
  }
  
  /**
   * Zero steps return 0 early. For 1234 steps the result is 740.4f, which callers truncate to 740.
   */
  public float getDisByStep(int stepCount){
    if(stepCount == 0) return 0f;
    return (float)(stepCount * 0.6);
  }
  
  /**
   * For 1234 steps this gives 30.85f, which callers truncate to 30.
   */
  public float getKcalByStep(int stepCount){
    if(stepCount == 0) return  0f;
    return  (float)(stepCount * 0.025);
  }
  
  
}
