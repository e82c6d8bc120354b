/*
 * Routes a seven-value session payment to wherever the server sync must run, and offers the static
 * checks callers use before routing. Inside the service process the call goes straight to
 * PayServiceLogic; in any other process it goes through the IPC invoker.
 */
package com.ixvotec.pay;

import com.ixvotec.process.ProcessChecker;
import com.ixvotec.pay.ipc.PayManagerIPCInvoker;
import com.ixvotec.pay.ipc.PayServiceLogic;

public class PayManager implements IPay {
	private static PayManager sInstance = null;
	private IPay mIPCInvoker;

	private PayManager() {
		mIPCInvoker = new PayManagerIPCInvoker();
	}

	public static PayManager getInstance() {
		if (null == sInstance) {
			synchronized (PayManager.class) {
				if (null == sInstance) {
					sInstance = new PayManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 判断是否是手游应用宝渠道
	 */
	public static boolean isYingyongbao() {
		// Both operands are fixed literals, so this answer is settled when the code is packaged;
		// with the values shown it is false.
		boolean isYYB = false;
		// "sisanjj" 为当前打包渠道
		if ("sisanjj".equals("yingyongbao")) {
			isYYB = true;
		}
		return isYYB;
	}

	/**
	 * 判断传入的参数长度是否为7
	 */
	public static boolean isVaildData(String... args) {
		// Seven matches the parameters of pay(), so a caller may index args[0] to args[6] once
		// this passes; null varargs gives false.
		if (null != args && args.length == 7) {
			return true;
		}
		return false;
	}

	@Override
	public void pay(String sessionId, String sessionType, String openId,
			String openKey, String payToken, String pf, String pfKey) {
		// Either branch hands on all seven values unchanged, so the sync itself always runs in the
		// service process.
		if (ProcessChecker.IsServiceProcess()) {
			PayServiceLogic.getInstance().pay(sessionId, sessionType, openId,
					openKey, payToken, pf, pfKey);
		} else {
			mIPCInvoker.pay(sessionId, sessionType, openId, openKey, payToken,
					pf, pfKey);
		}
	}
}
