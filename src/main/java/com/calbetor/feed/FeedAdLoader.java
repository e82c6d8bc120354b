/*
 * Requests feed ads from the ad server one at a time and gathers them into a list handed to
 * FeedLoadListener. initLoad, or init followed by load, checks the FeedSlot and stores the
 * context, app id, count and size. requestAd checks the rules and queues an HTTP task, and the
 * HTTP layer answers through onResult or onError. Each answer either queues another request while
 * adCount is below maxCount or ends the round with onSuccess or onFail. The callbacks share the
 * fields, the ads list and the listener, so load and loadAgain reset adCount and clear the list to
 * start a new round.
 */
package com.calbetor.feed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.calbetor.JMobEnum.JMobTypeMode;
import com.calbetor.ad.FeedAdInfo;
import com.calbetor.slot.FeedSlot;
import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.widget.MonitorView;
import com.uniplay.adsdk.AdManager;
import com.uniplay.adsdk.basic.RuleManage;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.info.AppInfo;
import com.uniplay.adsdk.info.DeviceInfo;
import com.uniplay.adsdk.info.GeoInfo;
import com.uniplay.adsdk.interf.RuleCheckCallBack;
import com.uniplay.adsdk.net.ErrorCode;
import com.uniplay.adsdk.net.HttpUtil;
import com.uniplay.adsdk.net.TaskEntity;
import com.uniplay.adsdk.net.UniplayAdAPI;
import com.uniplay.adsdk.parser.AdParser;
import com.uniplay.adsdk.utils.PreferencesHelper;
import com.uniplay.adsdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FeedAdLoader implements TaskEntity.OnResultListener{
	private Context context;
	private String appId;
	/**
	 * Number of requests in one round. It starts from the slot count and is replaced by the
	 * server's flnum when a served ad carries a positive one.
	 */
	private int maxCount;
	private FeedLoadListener listener;
	private String slotType;
	private PreferencesHelper prefs;
	private boolean autoPlay;
	private boolean mute;
	/**
	 * Requests queued in the current round. Each answer compares it with maxCount to choose
	 * between another request and ending the round.
	 */
	private int adCount = 0;
	
	/**
	 * Defaults sent as adw/adh when the slot gives no positive image size.
	 */
	private int adWidth = 300;
	private int adHeight = 300;
	/**
	 * Ads gathered during the current round. The list is created on the first result and cleared,
	 * not replaced, on a new round, so onSuccess gets the same list object every round.
	 */
	private ArrayList<FeedAdInfo> ads;
	 public interface FeedLoadListener{
		 public void onSuccess(List<FeedAdInfo> ads);
		 public void onFail(String message);
	 }
	 
	 /**
	  * The checks run in order: appId config, request count, then frequency limit. Each failure
	  * reports and stops. An exception while building the request is logged and reported as a
	  * failure.
	  */
	 private  void requestAd(){
	    	 try {
				//1.判断Appid是否合法.
				String checkAppId = RuleManage.getInstance().configRight(context, appId);
				// configRight returns a non-empty string when the configuration is rejected, and
				// that string becomes the failure message.
				if (!Utils.stringIsEmpty(checkAppId)) {
					if(listener != null){
						listener.onFail(RuleManage.getInstance().configRight(context, appId));
					}
					return;
				}
				//2.判断请求的优化次数.
				if (adCount >= maxCount) {
					if(listener != null){
						listener.onFail("请求次数限制!");
					}
					return;
				}
				//3.判断请求频率是否超限
				if (!RuleManage.getInstance().isSend(context, slotType, appId)) {
					if(listener != null){
						listener.onFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
					}
					Log.d("CALBETOR_LOG",ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
					return;
				}
				
				JSONObject requestJson = new JSONObject();
				requestJson.put("appid", appId);
				requestJson.put("slotid", slotType);
				requestJson.put("vsdk", 60108);
				requestJson.put("adt", 1);
			
				requestJson.put("adw", adWidth);
				requestJson.put("adh", adHeight);
				if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			        requestJson.put("dso", 1);// 1-横屏 2-竖屏
			    } else {
			    	requestJson.put("dso", 2);// 1-横屏 2-竖屏
			    }
				// Refreshes the static device data before it is copied into the request, next to
				// the static app and geo info.
				DeviceInfo.initDeviceInfo(context);
				requestJson.put("device", DeviceInfo.device);
				requestJson.put("app", AppInfo.app);
				requestJson.put("geo", GeoInfo.loc);
				StringEntity jsonEntity = new StringEntity(requestJson.toString(), "utf-8");
			 	// 259: ad request task id
			 	HttpUtil.AddTaskToQueueHead(UniplayAdAPI.getInstance().getXUrl(), jsonEntity, 259, new AdParser(), FeedAdLoader.this);
			 	// Counted only after the task is queued, so a throw while building the request
			 	// leaves the count unchanged.
			 	adCount++;
			} catch (Throwable e) {
				Log.d(getClass().getName(), "load ad err:"
						+ ErrorCode.TRY_EXCEPTION.getMessage(), e);
				if(listener != null){
					listener.onFail(ErrorCode.TRY_EXCEPTION.getCode());
				}
			}
	    }
	 /**
	  * 初始化广告位配置
	  * @param feedSlot
	  */
	 public void init(FeedSlot feedSlot){
		 try {
				//1.信息合法性判断
				if (feedSlot == null || Utils.stringIsEmpty(feedSlot.getAppId())
						|| feedSlot.getContext() == null) {
					return;
				}
				if (adCount < 0) {
					adCount = 0;
				}
				
				// Only the feed-video slot type is kept as given, and it restarts the count. Any
				// other or empty type falls back to the plain feed type.
				if(!Utils.stringIsEmpty(feedSlot.getSlotType()) && feedSlot.getSlotType().equals(JMobTypeMode.JM_TYPE_F_VIDEO.getType())){
					slotType = feedSlot.getSlotType();
					adCount = 0 ;
				}else{
					slotType  = JMobTypeMode.JM_TYPE_FEED.getType();
				}
				
				//2.判断请求频率是否超限
				if (!RuleManage.getInstance().isSend(feedSlot.getContext().getApplicationContext(), JMobTypeMode.JM_TYPE_FEED.getType(), feedSlot.getAppId())) {
					return;
				}
				this.context = feedSlot.getContext();
				this.appId = feedSlot.getAppId();
				this.maxCount = feedSlot.getCount();
				if(feedSlot.getAdImageWidth()>0){
					this.adWidth = feedSlot.getAdImageWidth();
				}
				if(feedSlot.getAdImageHeight()>0){
					this.adHeight = feedSlot.getAdImageHeight();
				}
				this.autoPlay = feedSlot.getAutoPlay();
				this.mute = feedSlot.getMute();
				// Unlike initLoad, init sets everything up without sending a request; load must
				// follow to start a round.
				AdManager.getInstance().initAdManager(context, appId);
				UniplayAdAPI.getInstance().signIn(context, appId, JMobTypeMode.JM_TYPE_FEED.getType());
				prefs = PreferencesHelper.getInstance(context);
				
			} catch (Throwable e) {
				e.printStackTrace();
				if(listener != null){
					listener.onFail(e.getMessage());
				}
			}
	 }
	 
	 /**
	  * 默认方式
	  * @param feedSlot
	  * @param listener
	  */
	public void initLoad(FeedSlot feedSlot,FeedLoadListener listener){
		// Without a listener nothing is stored and no request is made.
		if(listener == null){
			return;
		}
		try {
			this.listener = listener;
			if (feedSlot == null) {
				if(listener != null){
					listener.onFail("feedSlot is null.");
				}
				return;
			}
			if (Utils.stringIsEmpty(feedSlot.getAppId())) {
				if(listener != null){
					listener.onFail(ErrorCode.APPID_ERRO.getMessage());
				}
				return;
			}
			if (feedSlot.getContext() == null) {
				if(listener != null){
					listener.onFail("context is null.");
				}
				return;
			}
		
			if (adCount < 0) {
				adCount = 0;
			}
			if(!Utils.stringIsEmpty(feedSlot.getSlotType()) && feedSlot.getSlotType().equals(JMobTypeMode.JM_TYPE_F_VIDEO.getType())){
				slotType = feedSlot.getSlotType();
				adCount = 0 ;
			}else{
				slotType  = JMobTypeMode.JM_TYPE_FEED.getType();
			}
			this.context = feedSlot.getContext();
			this.appId = feedSlot.getAppId();
			this.maxCount = feedSlot.getCount();
			if(feedSlot.getAdImageWidth()>0){
				this.adWidth = feedSlot.getAdImageWidth();
			}
			if(feedSlot.getAdImageHeight()>0){
				this.adHeight = feedSlot.getAdImageHeight();
			}
			// Runs after the configuration is stored, so a refusal here still leaves the loader
			// set up for a later load or loadAgain.
			if(!RuleManage.getInstance().isSend(context, JMobTypeMode.JM_TYPE_FEED.getType(), appId)){
				if(this.listener != null){
					this.listener.onFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
				}
				return;
			}
			
			this.autoPlay = feedSlot.getAutoPlay();
			this.mute = feedSlot.getMute();
			AdManager.getInstance().initAdManager(context, appId);
			UniplayAdAPI.getInstance().signIn(context, appId, JMobTypeMode.JM_TYPE_FEED.getType());
			prefs = PreferencesHelper.getInstance(context);
			requestAd();
		} catch (Throwable e) {
			e.printStackTrace();
			if(listener != null){
				listener.onFail(e.getMessage());
			}
		}
	}
	
	/**
	 * Starts a new round with a new listener. loadAgain does the same with the listener already
	 * held.
	 */
	public void load(FeedLoadListener listener){
		this.listener = listener;
		adCount = 0;
		if(ads != null){
			ads.clear();
		}
		requestAd();
	}
	
	public void loadAgain(){
		adCount = 0;
		if(ads != null){
			ads.clear();
		}
		requestAd();
	}
	 @Override
	    public void onResult(Object result) {
	         try {
	        	 // Example: maxCount is 5, three requests have been sent, and an ad with flnum 2
	        	 // arrives. The next result sees 3 > 2 and restarts the count at 0.
	        	 if (adCount > maxCount) {//刷新
		 				adCount = 0;
		 		 }
	        	 if(ads == null){
	        		 ads = new ArrayList<FeedAdInfo>();
	        	 }
	    		 TaskEntity taskEntity = (TaskEntity) result;
	    			if (taskEntity.taskId == 259) {
	    				final AdEntity adEntity = (AdEntity) taskEntity.outObject;
	    				// res 0 means the server answered with an ad. The ad still has to pass the
	    				// RuleManage checks, which call back either intercept or adopt.
	    				if(adEntity.res == 0){//请求成功
	    					try {
	    						if(prefs != null){
	    							// Stores the server's noadnum/noadwait per slot type. It has
	    							// its own catch, so a failure here does not stop the ad from
	    							// being checked.
	    							prefs.savaNoadnum(slotType, adEntity.noadnum);
	    							prefs.savaNoadwait(slotType, adEntity.noadwait);
	    						}
	    						
	    					} catch (Throwable e) {
	    					}
	    					RuleManage.getInstance().Checking(context, adEntity, new RuleCheckCallBack() {
								
								@Override
								public void intercept(ErrorCode code) {
									
									// A rejected ad is handled like a failed request: retry while
									// requests remain, otherwise deliver what was gathered, and
									// fail only when nothing was.
									if (adCount < maxCount) {

										requestAd();
									} else {
										if (listener != null) {
											if(ads!= null && !ads.isEmpty()){
												listener.onSuccess(ads);
											}else{
												//失败回调
												listener.onFail(code.getCode());
											}
										}

									}
									if(prefs != null){
										// Ncont counts consecutive failures for this app and Ntime
										// stamps the latest one. An adopted ad resets both.
										prefs.saveNcont(appId, prefs.getNcont(appId) + 1);
										prefs.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
									}
								}
								
								@Override
								public void adopt() {
									FeedAd feedAd = new FeedAd();
									if(!Utils.stringIsEmpty(adEntity.title)){
										feedAd.setTitle(adEntity.title);
									}
									if (!Utils.stringIsEmpty(adEntity.desc)) {
										feedAd.setDescription(adEntity.desc);

									}
									// Only non-empty image fields are collected, in img, img2,
									// img3 order. With none, the type stays at its default 0.
									ArrayList<String> images = new ArrayList<String>();

									if (!Utils.stringIsEmpty(adEntity.img)) {
										images.add(adEntity.img);
									}
									if (!Utils.stringIsEmpty(adEntity.img2)) {
										images.add(adEntity.img2);
									}
									if (!Utils.stringIsEmpty(adEntity.img3)) {
										images.add(adEntity.img3);
									}
									if (images.size() == 1) {
										feedAd.setType(1);
									}
									if (images.size() > 1) {
										feedAd.setType(2);
									}
									feedAd.setImageUrls(images);
									

									// The view and the ad are linked both ways: the view holds the
									// entity and the ad, and the ad holds the view.
									MonitorView adView = new MonitorView(context);
									adView.setClickable(true);
									adView.setAdEntity(adEntity);
									adView.setJMobFeedAd(feedAd);
									feedAd.setAdView(adView);
									// Video slots add a player set up with the slot's autoPlay and
									// mute, and override the type to 3.
									if(slotType.equals(JMobTypeMode.JM_TYPE_F_VIDEO.getType()) ){
										JMobVideoPlayer videoPlayer = new JMobVideoPlayer(context);
										videoPlayer.setAutoPlay(autoPlay);
										videoPlayer.setMute(mute);
									 	videoPlayer.setAdEntity(adEntity,feedAd,1);
									    feedAd.setJMobVideoPlayer(videoPlayer);
									    feedAd.setType(3);
										}
									ads.add(feedAd);
									
									// A positive flnum replaces the round size before the check
									// below. Example: maxCount 1 and flnum 3 lead to two more
									// requests.
									if (adEntity.flnum > 0) {
										maxCount = adEntity.flnum;
									}
									// Example with maxCount 3: each adopted ad triggers the next
									// request. The third adopt sees adCount 3 and hands all three
									// ads to onSuccess.
									if (adCount < maxCount) {

										requestAd();

									} else {
										//成功回调
		 								listener.onSuccess(ads);
									}
									if(prefs!= null){
										prefs.saveNcont(appId, 0);
										prefs.saveNtime(appId, "");
										prefs.savaNoadnum(slotType, adEntity.noadnum);
										prefs.savaNoadwait(slotType, adEntity.noadwait);
									}
								}
							});
	    				}else{
	    					// A non-zero res follows the same retry-or-finish rule and uses the
	    					// server's msg as the failure text when it has one.
	    					if (adCount < maxCount) {

								requestAd();
							} else {
								if (listener != null) {
									if(ads!= null && !ads.isEmpty()){
										listener.onSuccess(ads);
									}else{
										//失败回调
										if(adEntity.msg != null && !adEntity.msg.isEmpty()){
											listener.onFail(adEntity.msg);
										}else{
											listener.onFail(ErrorCode.FOUND_AD_ERR.getCode());
										}
										
									}
								}

							}
	    					try {
								
								if(prefs != null){
									prefs.saveNcont(appId, prefs.getNcont(appId) + 1);
									prefs.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
									prefs.savaNoadnum(slotType, adEntity.noadnum);
									prefs.savaNoadwait(slotType, adEntity.noadwait);
								}
							} catch (Throwable e) {
							}
	    					}
                         
	    			}
	         }catch(Throwable e){
	        	 Log.e("Looadfeed", " catch", e);
	         }
	    }
	 @Override
	    public void onError(Object result) {
	         try {
	    		 TaskEntity taskEntity = (TaskEntity) result;
	    			if (taskEntity.taskId == 259) {
	    				// Transport errors are counted in the same Ncont/Ntime counters as other
	    				// failures, then follow the same retry-or-finish rule.
	    				if(prefs != null){
							prefs.saveNcont(appId, prefs.getNcont(appId) + 1);
							prefs.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
						}
	    				if (adCount < maxCount) {

							requestAd();
						} else {
							if (listener != null) {
								if(ads!= null && !ads.isEmpty()){
									listener.onSuccess(ads);
								}else{
									//失败回调
									if(Utils.stringIsEmpty(taskEntity.errorMsg.errorMessage)){
										// An empty error text is replaced with a default message
										// before it is reported.
										taskEntity.errorMsg.errorMessage = "暂无广告数据";
									}
									listener.onFail(taskEntity.errorMsg.errorMessage);
								}
								
							}

						}
	    			}
			} catch (Throwable e) {
				Log.d(getClass().getName(), "load ad err", e);
			}
	    }
}
