/*
 * Routes ad requests to a lazily created singleton. The singleton maps an ad type to a shared
 * interstitial or video instance, optionally attaching a listener, and answers readiness by asking
 * that instance's canShow. The static methods only forward to it.
 */
package com.ixvotec.ad;

import android.app.Activity;

public class AdFactory {

	public static AdInstance getAdInstance(Activity activity, int adtype, AdEventListener listener) {
		return AdFactoryImpl.getInstance().getAdInstance(activity, adtype, listener);
	}

	public static boolean isSomeoneReady(Activity activity, int adtype) {
		return AdFactoryImpl.getInstance().isSomeoneReady(activity, adtype);
	}

	public static class AdFactoryImpl implements AdProvider {

		private static AdFactoryImpl INSTANCE;

		private AdFactoryImpl() {
		}

		/**
		 * Double-checked locking so concurrent first calls create only one instance.
		 */
		public static AdFactoryImpl getInstance() {
			if (INSTANCE == null) {
				synchronized (AdFactoryImpl.class) {
					if (INSTANCE == null) {
						INSTANCE = new AdFactoryImpl();
					}
				}
			}
			return INSTANCE;
		}

		@Override
		public AdInstance getAdInstance(Activity activity, int adtype, AdEventListener listener) {
			AdInstance ad = null;
			// Interstitial for the image type, video for the video type; any other type yields null.
			if (adtype == NoOpAd.TYPE_AD_IMAGE) {
				ad = InterstitialAds.getInstance();
			} else if (adtype == NoOpAd.TYPE_AD_VIDEO) {
				ad = VideoAds.getInstance();
			}
			// A failing setListener is only printed, and the ad is still returned.
			if(null!=ad && null != listener){
				try {
					ad.setListener(listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ad;
		}

		@Override
		public boolean isSomeoneReady(Activity activity, int adtype) {
			try {
				// Passes a null listener so a readiness check does not replace the listener set by
				// an earlier getAdInstance call.
				AdInstance adInstance =  getAdInstance(activity,adtype,null);
				if(null!=adInstance && adInstance.canShow()){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
