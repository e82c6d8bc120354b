/*
 * Connects the game to the 4399 single-player operate SDK as its third-party pay agent. onCreate
 * must run first: it keeps the activity weakly, loads the product table and initialises the SDK.
 * pay() then looks up the product, checks permissions and starts a recharge, re-initialising the
 * SDK if onDestroy cleared it. Results come back through the recharge listener, which calls the
 * stored PayCallback only on failure and reports delivered orders. Static helpers end the game's
 * main process or the SDK's separate process.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.ixvotec.OrderReportCenter;
import com.ixvotec.ssjjpermission.SSJJPermissonActivity;
import com.ixvotec.ssjjpermission.PermissionOverListener;
import com.ixvotec.ssjjpermission.PermissionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SisanjjPay extends PayAgent  {
	private static final String TAG = "SisanJiuJiuPay";
	
	public static final String appKey = "YOUR_GAME_KEY";
	public static final String notifyurl = "http://pay-server.example/channel/pay/notify";
	
	/**
	 * mActRef is static, so the activity from the latest onCreate is shared by every caller. The
	 * reference is weak, so a finished activity can still be collected.
	 */
	private static WeakReference<Activity> mActRef;
	/**
	 * mCallback holds the callback from the latest pay() call; callbackFaile reports to it, so an
	 * earlier pending callback is replaced.
	 */
	private PayCallback mCallback;
	SingleOperateCenter mOpeCenter;
	

	public static SisanjjPay getInstance() {
		return Holder.Instance;
	}
	
	public Activity getRef() {
		
		// Returns null both before onCreate has run and after the activity has been collected.
		if (mActRef == null || mActRef.get() == null) return null;
		return mActRef.get();
	}

	@Override
	public void onCreate(Activity act) {
		mActRef = new WeakReference<Activity>(act);
		
		// 5: 4399 商品信息索引
		ProductInfoGenerator.setInfodataFromAsset(act, 5);
		
		
		// The product table must be loaded before initPaySdk, because the delivery listener looks
		// products up by name.
		initPaySdk(act);

	
	}
	
	private void initPaySdk(Activity act) {
		mOpeCenter = SingleOperateCenter.getInstance();
	    // 1. 初始化4399sdk
	    OperateCenterConfig occ = new OperateCenterConfig.Builder(act)
	           .setDebugEnabled(false)
	           .setOrientation(1)
	           .setSupportExcess(false)
	           .setGameKey(appKey)
	           .setGameName("钢琴块2").build();
	    // 2. 注册4399支付状态监听器
	    SingleOperateCenter.SingleRechargeListener rechargeListener = new SingleOperateCenter.SingleRechargeListener() {
			@Override
			public void onRechargeFinished(boolean success, String msg) {
				Log.d(TAG, "Pay: [" + success + ", " + msg + "]");
				if(!success) {
					callbackFaile();
				}
			}
			@Override
			public boolean notifyDeliverGoods(boolean result, RechargeOrder rechOrder) {
				OrderReportCenter.OrderReporter reporter=OrderReportCenter.getInst().getOrderReporter();
				System.out.println("SisanJiuJiuPayPay: [--shouldDeliver="+result+"-orderid="+rechOrder.getOrderId()+"  "+rechOrder.getGoods()+" "+ rechOrder.getJe());
				ProductInfo info=ProductInfoGenerator.getProductInfoByName(rechOrder.getGoods());
				reporter.saveOrderId(rechOrder.getOrderId());
				System.out.println("SisanJiuJiuPayPay: [--shouldDeliver=2  productid"+info.getProductId());
				// 19: 4399 支付类型
				reporter.sendOrderInfo4399(info.getProductId(), rechOrder.getOrderId(), 19);
				//向第三方汇报订单号
				return true;
			}
		};
		// 3. 开始加载SDK
		mOpeCenter.init(act, rechargeListener);
	}

	@Override
	public void pay(String pId, int payType,PayCallback cb) {
		
		mCallback = cb;
		ProductInfo productInfo = ProductInfoGenerator
				.getProductInfo(pId);
		// If permissions are granted but the product id is unknown, the method returns without
		// calling the callback. Only a failed permission check reports a failure and opens the
		// permission request screen.
		if (mActRef == null || mActRef.get() == null || productInfo == null || !PermissionChecker.checkPermissions(mActRef.get())) {
			if(!PermissionChecker.checkPermissions(mActRef.get())) {
				callbackFaile();
				Toast.makeText(mActRef.get(), "您可能存在某些系统权限,请前方设置找到当前应用并打开权限", Toast.LENGTH_SHORT).show();
				SSJJPermissonActivity.request(mActRef.get(), null, new PermissionOverListener(){

					@Override
					public void onPermissionOver(String error) {
						
					}
					
				});
			}
			return;
		}
		
		if(mOpeCenter==null) {
			// After onDestroy has nulled mOpeCenter, a later pay() builds the SDK again with the
			// stored activity.
			initPaySdk(mActRef.get());
		}
		
		if(mOpeCenter==null) {
			callbackFaile();
			return;
		}else {
			System.out.println("pay -- mOpeCenter==null"+(mOpeCenter==null)+"  价格"+productInfo.getPriceAmount()+"  商品描述"+ productInfo.getDescription());
			// The price is passed through as its string, except that a "test" price is sent as
			// "1". For example, a product priced "6" recharges 6, and one priced "test" recharges
			// 1.
			mOpeCenter.recharge(mActRef.get(), productInfo.getPriceAmount().equals("test")?"1":productInfo.getPriceAmount(), productInfo.getDescription());
		}
	}

	@Override
	public void onStart(Activity pActivity) {

	}

	@Override
	public void onResume(Activity pActivity) {

	}

	@Override
	public void onPause(Activity pActivity) {

	}

	@Override
	public void onDestroy(Activity pActivity) {
		// Nulling the field after destroy is what makes the next pay() call initPaySdk again.
		if (mOpeCenter != null) {
			mOpeCenter.destroy();
		}
		mOpeCenter=null;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public ProductInfo getByProductId(String pId) {
		return ProductInfoGenerator.getProductInfo(pId);
	}

	@Override
	public void onRestart(Activity pActivity) {

	}

	@Override
	public void onStop(Activity pActivity) {

	}

	static final class Holder {
		public static final SisanjjPay Instance = new SisanjjPay();
	}
	
	@Override
	public void exitGame(Activity act){
		super.exitGame(act);
		// Runs after the base class's exit handling, because exitGameProcess ends the process and
		// nothing after it is reached.
		exitGameProcess(act);
	}
	
	/**
	 * 得到所有在运行的进程
	 */
	private static Iterator<ActivityManager.RunningAppProcessInfo>  getRunningProcessIterator(Context ctx) {
		ActivityManager am=(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos=am.getRunningAppProcesses();
		// A null or empty process list returns null, so callers must check for null before
		// iterating.
		if(processInfos==null||processInfos.isEmpty()){
			return null;
		}
		return processInfos.iterator();
	}

	/**
	 * 结束游戏进程
	 */
	public static void exitGameProcess(Context ctx){
		try{
			ArrayList<Integer> needLoseProcessList=new ArrayList<Integer>();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator=getRunningProcessIterator(ctx);
			if(iterator!=null){
				String mainProcesskName = ctx.getPackageName();
				while(iterator.hasNext()){
					ActivityManager.RunningAppProcessInfo processInfo=iterator.next();
					// Only a process whose name equals the package name is matched, so processes
					// named "package:suffix" are left running.
					if(processInfo.processName.equals(mainProcesskName)){
						needLoseProcessList.add(processInfo.pid);
					}
				}
			}

			if(ctx instanceof Activity){
				Activity act=(Activity)ctx;
				if(!act.isFinishing()){
					// The activity is finished before any kill, and System.exit(0) then ends the
					// current process even if it was not in the list. Any exception, including one
					// from the process query, is swallowed.
					act.finish();
				}
			}
			for(int pid:needLoseProcessList){
				if(pid!=0){
					android.os.Process.killProcess(pid);
				}
			}
			System.exit(0);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 结束SDK进程
	 */
	public static void exitSdkPluginProcess(Context ctx) {
		try{
			Iterator<ActivityManager.RunningAppProcessInfo> iterator=getRunningProcessIterator(ctx);
			// A pid of zero means no process named "package:gcsdk" was found; only the first match
			// is killed.
			int needLosePid=0;
			if(iterator!=null){
				String packageName = ctx.getPackageName();
				String sdkProcessName = packageName + ":gcsdk";
				while(iterator.hasNext()){
					ActivityManager.RunningAppProcessInfo processInfo=iterator.next();
					if(processInfo.processName.equals(sdkProcessName)){
						needLosePid=processInfo.pid;
						break;
					}
				}
			}
			if(needLosePid!=0){
				android.os.Process.killProcess(needLosePid);
			}
		} catch (Exception e) {

		}
	}
	
	public void callbackFaile() {
		if(mCallback!=null) {
			// 19: 4399 支付类型
			mCallback.onPayFailed(null, 19);
		}
	}
}
