/*
 * Compares the process name that the manifest declares for PayService with the current process's
 * name. Any lookup failure counts as not being the service process.
 */
package com.ixvotec.process;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ServiceInfo;

import com.ixvotec.pay.ipc.PayService;
import com.ixvotec.tile2.GameApp;

/**
 * 进程判断
 */
public class ProcessChecker {

    /**
     * 当前进程是否为支付服务所在的进程(清单中声明的进程)
     */
    public static boolean IsServiceProcess() {
        try {
            ServiceInfo info = GameApp.mContext.getPackageManager()
                    .getServiceInfo(new ComponentName(GameApp.mContext, PayService.class), 0);
            return info.processName != null && info.processName.equals(Application.getProcessName());
        } catch (Exception e) {
            return false;
        }
    }
}
