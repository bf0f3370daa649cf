package com.telvilor.main;

import android.net.Uri;
import android.text.TextUtils;

import com.telvilor.main.model.ErrorMessage;
import com.squareup.picasso.Picasso;

import outlet.model.OutletPromo;

import java.util.ArrayList;

import app.network3.ResponseCallback;
import app.notification2.PushNotification;

/**
 * Turns the outlet promo list for a promo message into a notification. Only the first promo's
 * banner is used.
 */
class PromoImageListCallback implements ResponseCallback.ResultListener<ArrayList<OutletPromo>> {
	final FCMService service;
	final PushNotification notification;
	/** The image's load target: the loader keeps a target only weakly, so it is held here until the load ends. */
	PromoImageLoadCallback target;
	
	PromoImageListCallback(FCMService fcmService, PushNotification notification) {
		service = fcmService;
		this.notification = notification;
	}
	
	@Override
	public void onStart() {
	
	}
	
	@Override
	public void onCanceled() {
	
	}
	
	@Override
	public void onSuccess(ArrayList<OutletPromo> responsePayload, String additionalResponse, Integer code) {
		// An empty or null list, a first promo without a banner address, or a request error gives
		// the text-only fallback instead of an image notification.
		if (responsePayload != null && !responsePayload.isEmpty()
				&& !TextUtils.isEmpty(responsePayload.get(0).getBannerUrl())) {
			Picasso.get()
					.load(Uri.parse(responsePayload.get(0).getBannerUrl()))
					.into(target = new PromoImageLoadCallback(this));
		} else {
			service.showOutletPromoFallbackNotification(notification);
		}
	}
	
	@Override
	public void onError(ErrorMessage errorMessage) {
		service.showOutletPromoFallbackNotification(notification);
	}
}
