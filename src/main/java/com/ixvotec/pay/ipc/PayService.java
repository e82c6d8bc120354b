/*
 * Unpacks the extras that PayManagerIPCInvoker sets and passes them, in the same order, to
 * PayServiceLogic's pay.
 */
package com.ixvotec.pay.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 支付服务(独立进程)：把收到的支付数据交给 PayServiceLogic 同步
 */
public class PayService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no data, so that start is skipped.
        if (intent != null) {
            PayServiceLogic.getInstance().pay(
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_SESSION_ID),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_SESSION_TYPE),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_OPEN_ID),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_OPEN_KEY),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_PAY_TOKEN),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_PF),
                    intent.getStringExtra(PayManagerIPCInvoker.EXTRA_PF_KEY));
        }
        // With START_NOT_STICKY, if the process is killed the system does not recreate the service
        // until a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it works only through startService.
        return null;
    }
}
