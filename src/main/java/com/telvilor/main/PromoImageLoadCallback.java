/*
 * A Picasso target for an outlet promo banner. A loaded bitmap goes to the service's picture
 * notification for the owning list callback's message, a failed load goes to its text-only
 * fallback, and the placeholder step does nothing.
 */
package com.telvilor.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class PromoImageLoadCallback implements Target {
	final PromoImageListCallback listCallback;
	
	PromoImageLoadCallback(PromoImageListCallback listCallback) {
		this.listCallback = listCallback;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		listCallback.service.showOutletPromoNotification(listCallback.notification, bitmap);
	}
	
	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		listCallback.service.showOutletPromoFallbackNotification(listCallback.notification);
	}
	
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	
	}
}
