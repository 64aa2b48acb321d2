package com.tencent.android.tpush;

/**
 * Stand-in of the push SDK (not served): result of an operation such as registering.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
