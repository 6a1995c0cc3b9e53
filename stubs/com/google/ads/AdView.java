// Stand-in for the ad SDK, which no registry serves: a view of the banner's size that, once loaded,
// shows a plain placeholder banner. Nothing goes to the network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(Math.round(adSize.width * density),
				Math.round(adSize.height * density)));
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Ad banner (stand-in)");
	}
}
