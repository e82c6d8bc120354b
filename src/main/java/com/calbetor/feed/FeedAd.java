/*
 * Holds one feed ad's text, image URLs, click-monitoring view and optional video player. The
 * loader fills it through the package-level setters, and callers read it through the FeedAdInfo
 * and FeedAdExtras getters. Some getters work out their result instead of returning the stored
 * field, and write that result back.
 */
package com.calbetor.feed;

import com.calbetor.ad.FeedAdExtras;
import com.calbetor.ad.FeedAdInfo;
import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.widget.MonitorView;

import java.util.ArrayList;

public class FeedAd implements FeedAdInfo,FeedAdExtras{
	String imageUrl;
	MonitorView adView;
	String title;
	String description;
	String iconUrl;
	ArrayList<String> imageUrls;
	/**
	 * Layout kind. The loader sets it to 1 for one image, 2 for several and 3 for video, and
	 * getAdType overwrites it.
	 */
	int type;

	
	protected void setType(int type) {
		this.type = type;
	}
	
	protected void setAdView(MonitorView adView) {
		this.adView = adView;
	}
	
	protected void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	protected void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	void setTitle(String title) {
		this.title = title;
	}
	
	protected void setDescription(String description) {
		this.description = description;
	}
	
	protected void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public MonitorView getEmptyView(){
		return adView;
	}
	
	public String getAdImageUrl(){
		return imageUrl;
	}
	
	public ArrayList<String> getAdImagesUrl(){
		return imageUrls;
	}
	
	public String getIconUrl(){
		return iconUrl;
	}
	public int getType(){
		return type;
	}

	JMobVideoPlayer videoPlayer;
	@Override
	public JMobVideoPlayer getAdVideoPlayer() {
		return videoPlayer;
	}
	@Override
	public MonitorView getAdView() {
		return adView;
	}
	@Override
	public String getAdUrl() {
		try {
			// The first URL in the list wins over the stored one. A null list makes size throw;
			// the catch swallows that and the stored imageUrl is returned.
			if(imageUrls.size() >= 1){
				imageUrl = imageUrls.get(0);
			}
		} catch (Throwable e) {

		}
		return imageUrl;
	}
	@Override
	public int getAdType() {
		// Worked out again on every call, whatever setType stored: two image URLs and no player
		// give 1, exactly three give 2, and any player gives 3.
		type = 1;
		if(imageUrls != null && imageUrls.size() == 3){
			type = 2;
		}
		if(videoPlayer != null){
			type = 3;
		}
		return type;
	}
	
	public void setJMobVideoPlayer(JMobVideoPlayer videoPlayer){
		this.videoPlayer = videoPlayer;
	}
	@Override
	public String getAdTitle() {
		
		return title;
	}
	@Override
	public String getAdDescription() {
		return description;
	}
	@Override
	public String getAdIconUrl() {
		return iconUrl;
	}
	@Override
	public ArrayList<String> getAdUrls() {
		return imageUrls;
	}
}
