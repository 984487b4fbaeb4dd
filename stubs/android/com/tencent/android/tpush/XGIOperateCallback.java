// Stand-in for XG push's operation callback (com.tencent.xinge, not served by any registry).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
