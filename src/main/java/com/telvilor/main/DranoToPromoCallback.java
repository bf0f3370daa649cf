/*
 * Handles the reply to a DranoTo promo detail request for one push message. A payload with a
 * header image address starts a Picasso load into a DranoToImageLoadCallback, which then shows the
 * picture notification. Any other payload, or a request error, shows the text-only fallback at
 * once.
 */
package com.telvilor.main;

import android.net.Uri;
import android.text.TextUtils;

import com.telvilor.main.dranoto.model.DranoToPromoDetail;
import com.telvilor.main.model.ErrorMessage;
import com.squareup.picasso.Picasso;

import app.network3.ResponseCallback;
import app.notification2.PushNotification;

class DranoToPromoCallback implements ResponseCallback.ResultListener<DranoToPromoDetail> {
	final FCMService service;
	final PushNotification notification;
	/** The image's load target: the loader keeps a target only weakly, so it is held here until the load ends. */
	DranoToImageLoadCallback target;
	
	DranoToPromoCallback(FCMService fcmService, PushNotification pushNotification) {
		service = fcmService;
		notification = pushNotification;
	}
	
	@Override
	public void onStart() {
	
	}
	
	@Override
	public void onCanceled() {
	
	}
	
	@Override
	public void onSuccess(DranoToPromoDetail responsePayload, String additionalResponse, Integer code) {
		// A null payload goes straight to the fallback. For a non-null payload, getHeaderUrl()
		// must not return null here, since isEmpty() is called on its result.
		if (responsePayload != null && !responsePayload.getHeaderUrl().isEmpty()) {
			Picasso.get()
					.load(TextUtils.isEmpty(responsePayload.getHeaderUrl()) ?
							null :
							Uri.parse(responsePayload.getHeaderUrl()))
					.into(target = new DranoToImageLoadCallback(this));
		} else {
			service.showDranoToPromoFallbackNotification(notification);
		}
	}
	
	@Override
	public void onError(ErrorMessage errorMessage) {
		service.showDranoToPromoFallbackNotification(notification);
	}
}
