/*
 * A Picasso target for the header image of a DranoTo promo. A loaded bitmap goes to the service's
 * picture notification for the owning callback's message, a failed load goes to its text-only
 * fallback, and the placeholder step does nothing.
 */
package com.telvilor.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class DranoToImageLoadCallback implements Target {
	final DranoToPromoCallback promoCallback;
	
	DranoToImageLoadCallback(DranoToPromoCallback promoCallback) {
		this.promoCallback = promoCallback;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		promoCallback.service.showDranoToPromoNotification(promoCallback.notification, bitmap);
	}
	
	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		promoCallback.service.showDranoToPromoFallbackNotification(promoCallback.notification);
	}
	
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	
	}
}
