/*
 * ListActivity version of the ad base: it binds two banner ad views by id, asks the Mobclix view
 * for an ad, and sends each network's load or failure to the ad_interval endpoint via postData.
 * Subclasses must call initAdView after setting a layout that holds both ad views next to the
 * list. The options menu adds feedback and "more" items.
 */
package com.midavel.spankbooty;

import android.app.ListActivity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.admob.android.ads.AdView;
import com.midavel.common.Constant;
import com.midavel.common.WebRequest;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class AdListActivity extends ListActivity {

	private AdView mAdAdmob;
	private MobclixMMABannerXLAdView mAdMobclix;
	/**
	 * Sends an ad_interval request tagged with the app name and version, plus one key naming the
	 * network and its outcome.
	 */
	private void postData(String adname,Object value) {
		WebRequest wr = new WebRequest("http://score.vendor.example/ad_interval", null);
		wr.addData("from", Constant.getAppNameVersion(this));
		wr.addData(adname, value);
		wr.get();
	}
	/**
	 * Needs a content view with both ad ids already set; a missing view leaves a null field, and
	 * getAd then throws a NullPointerException.
	 */
	protected void initAdView() {
		mAdAdmob = (AdView)findViewById(R.id.ad_admob);
		mAdMobclix=(MobclixMMABannerXLAdView) findViewById(R.id.ad_mobclix);
		mAdMobclix.getAd();
		mAdAdmob.setListener(new AdView.AdListener() {
			
			@Override
			public void onReceiveAd(AdView adView) {
				// One request per callback: a refresh that loads again sends another report.
				postData("adadmob", "received");
			}
			
			@Override
			public void onNewAd() {
				
				
			}
			
			@Override
			public void onFailedToReceiveAd(AdView adView) {
				postData("adadmob", "failed");
			}
		});
		mAdMobclix.addMobclixAdViewListener(new MobclixAdViewListener(){

			@Override
			public String keywords() {
				return "";
			}

			@Override
			public void onCustomAdTouchThrough(MobclixAdView view, String string) {
				
				
			}

			@Override
			public void onFailedLoad(MobclixAdView view, int errorCode) {
				// errorCode is not sent; the server only sees "failed".
				postData("admobclix", "failed");
			}

			@Override
			public String query() {
				return "";
			}

			@Override
			public void onSuccessfulLoad(MobclixAdView view) {
				// "success" here and "received" for the other network, so the reported values
				// differ by key.
				postData("admobclix", "success");
			}
			
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem feedbackItem = menu.add(R.string.feedback);
		feedbackItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Opens Feedback on top of this activity and consumes the click.
				startActivity(new Intent(AdListActivity.this, Feedback.class));
				return true;
			}
		});
		MenuItem moreItem = menu.add(R.string.more);
		moreItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Constant.startMore(AdListActivity.this);
				return true;
			}
		});
		
		// The superclass result is returned, and it decides whether the menu appears.
		return super.onCreateOptionsMenu(menu);
	}
}
