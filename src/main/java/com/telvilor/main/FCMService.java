/*
 * Receives Firebase Cloud Messaging push messages and sorts each one into a single message type.
 * It turns the message into a system notification, and for some types also starts a PIN screen and
 * posts refresh events on the default EventBus. onMessageReceived acts on the first type predicate
 * that matches. Most branches build a TaskStackBuilder back stack topped by
 * NotificationIntentActivity and hand its PendingIntent to showNotification, which creates the
 * channel and posts a big-text notification. The two promo types instead start a network request
 * whose listener later calls back into the package-private promo methods, which post either a
 * big-picture notification or a text fallback. Token handling is static, and tokens are uploaded
 * only while a user is logged in.
 */
package com.telvilor.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.catalog.UserManager;
import app.catalog.UserManager2;
import app.di3.BonusRefreshEvent;
import app.di3.DailyBonusEvent;
import app.di3.DranoToRefreshEvent;
import app.di3.NotifRefreshEvent;
import app.di3.RefreshEvent;
import app.di3.RefreshPointEvent;
import app.di3.VoucherReloadEvent;
import com.google.firebase.iid.InstanceIdResult;
import app.network3.ApiClient;
import app.network3.ResponseCallback;
import app.notification2.PushNotification;
import com.google.android.gms.tasks.OnCompleteListener;
import app.util2.AppUtils;

import com.telvilor.main.activities.TransactionDetailActivity;
import com.telvilor.main.activities.v2.MainV2Activity;
import com.telvilor.main.activities.v2.VerificationPinV2Activity;
import com.telvilor.main.dranoto.activities.DranoToDetailActivity;
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity;
import com.telvilor.main.dranoto.model.DranoToPromoDetail;
import com.telvilor.main.seltabex.activities.GiftCardDetailActivity;
import com.telvilor.main.branelia.activities.BraneliaHistoryActivity;
import com.telvilor.main.branelia.activities.BraneliaMenuActivity;
import com.telvilor.main.branelia.activities.BraneliaPINonAppCashoutActivity;
import com.telvilor.main.branelia.activities.BraneliaPINonAppPaymentActivity;
import com.telvilor.main.branelia.activities.BraneliaPaymentExpiredActivity;
import com.telvilor.main.branelia.activities.BraneliaUpgradeRejectNotificationDetailActivity;
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity;
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2;
import com.telvilor.main.loyalty.redeem.activities.VerificationPinRedeemEdcActivity;
import com.telvilor.main.model.ErrorMessage;
import com.telvilor.main.notification.activities.NotificationIntentActivity;
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity;
import com.telvilor.main.profile.model.Profile;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import outlet.model.OutletPromo;

import java.util.ArrayList;
import java.util.Random;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class FCMService extends FirebaseMessagingService {
	/**
	 * Fetches the current instance-id token asynchronously and uploads it on success. A failed or
	 * null result calls this method again with attempt+1 while that is at most 3, directly from
	 * the completion listener and with no delay. sendToken starts at 0, so attempts 0, 1, 2 and 3
	 * run; when attempt 3 fails, nextAttempt is 4 and the chain stops.
	 */
	private static void sendTokenWithRetry(final int attempt) {
		Logger.info("sendFCMToken : " + attempt);
		final int nextAttempt = attempt + 1;
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				Logger.info("onComplete");
				// The null check must stay ahead of getToken(), which is called on the value of
				// task.getResult().
				if (task.isSuccessful() && task.getResult() != null) {
					uploadFcmToken(task.getResult().getToken());
				} else if (nextAttempt <= 3) {
					sendTokenWithRetry(nextAttempt);
				}
			}
		});
	}
	
	/**
	 * Each field holds the latest request of its kind, so the service keeps a reference to it
	 * while it runs. A later message of the same kind overwrites the field, and the earlier
	 * request is no longer held here.
	 */
	private ResponseCallback<JsonObject> transactionRequest;
	private ResponseCallback<ArrayList<OutletPromo>> promoListRequest;
	private ResponseCallback<DranoToPromoDetail> dranotoPromoRequest;
	
	// Uploads a newly issued FCM token.
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		// While no user is logged in, uploadFcmToken only logs a warning, so this token is not
		// sent and nothing in this class keeps it for later.
		uploadFcmToken(token);
	}
	
	/**
	 * Starts the retry chain at attempt 0, so at most four token fetches are made. It is static,
	 * so callers need no service instance.
	 */
	public static void sendToken() {
		sendTokenWithRetry(0);
	}
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// The whole message is logged as JSON before any branching, so every message is logged
		// whatever its type.
		PushNotification pushNotification = new PushNotification(remoteMessage);
		Logger.info(ApiClient.getGson().toJson(pushNotification));
		// The predicates are tested top to bottom and only the first true one acts. A message that
		// matches several types is handled by the earliest, so moving a branch changes which
		// notification and events such messages get.
		if (pushNotification.isPpobPayment()) {
			showTransactionDetailNotification(pushNotification);
			postAllRefreshEvents();
		} else if (pushNotification.isLoyalty()) {
			showDefaultMainNotification(pushNotification);
			postAllRefreshEvents();
		} else if (pushNotification.isVerification()) {
			showVerificationPinNotification(pushNotification);
		} else if (pushNotification.isDranotoPayment()) {
			showDranoToNotification(pushNotification);
			postVoucherReload();
		} else if (pushNotification.isBulkDranotoPayment()) {
			showHomeNotification(pushNotification);
			postVoucherReload();
		} else if (pushNotification.isPromoDeals()) {
			// No notification is shown yet. The outlet promos for the message's session id are
			// requested, and PromoImageListCallback later shows either the banner notification or
			// the text fallback. That notification can therefore appear after the
			// NotifRefreshEvent posted at the end of this method.
			promoListRequest = new ResponseCallback<>(
					ApiClient.getUserService().getOutletPromo(OutletPromo.OutletPromoQuery.queryByNou(pushNotification.getSessionId())),
					new PromoImageListCallback(this, pushNotification)
			);
			promoListRequest.reload();
		} else if (pushNotification.isPromoDranoto()) {
			// Same deferred pattern for a DranoTo promo: DranoToPromoCallback receives the detail
			// for the session id and shows either the header-image notification or the fallback.
			dranotoPromoRequest = new ResponseCallback<>(
					ApiClient.getUserService().getDranoToPromoDetail(DranoToPromoDetail.Companion.fromSessionId(pushNotification.getSessionId())),
					new DranoToPromoCallback(this, pushNotification)
			);
			dranotoPromoRequest.reload();
		} else if (pushNotification.isEzeepointNotification()) {
			showLoyaltyCardNotification(pushNotification);
			postAllRefreshEvents();
		} else if (pushNotification.isVoucherNotification()) {
			showLoyaltyCardDetailNotification(pushNotification);
			postProfileRefresh();
		} else if (pushNotification.isCouponNotification()) {
			showLoyaltyCardRedirectNotification(pushNotification);
			postBalanceRefresh();
		} else if (pushNotification.isZaldeRo() ||
				pushNotification.isPaymentEzTunai() ||
				pushNotification.isCashbackEzTunai() ||
				pushNotification.isTransferEzTunai()) {
			showHistoryNotification(pushNotification);
			postRefreshAndDailyBonus();
		} else if (pushNotification.isPinOnAppEzTunai()) {
			showHistoryNotification(pushNotification);
		} else if (pushNotification.isGiftCard()) {
			showGiftCardNotification(pushNotification);
			postDranoToRefresh();
		} else if (pushNotification.isCashoutEzTunai()) {
			// A logged-in user is sent to the PIN screen and also gets a notification, since the
			// start can be blocked while the app is in the background; no refresh events are
			// posted. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
			// context.
			if (UserManager2.isLoggedIn()) {
				fetchTransactionDetail(pushNotification.getId());
				startActivity(BraneliaPINonAppCashoutActivity.IntentFactory.createIntent(this, pushNotification.getSessionId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				showCashoutNotification(pushNotification);
			} else {
				showCashoutNotification(pushNotification);
				postRefreshAndDailyBonus();
			}
		} else if (pushNotification.isBraneliaPaymentEdc()) {
			// Same shape as the cashout branch above, but the login check reads
			// UserManager.INSTANCE and the PIN screen and notification are the payment ones. Only
			// logged-out users get RefreshEvent and DailyBonusEvent.
			if (UserManager.INSTANCE.isLoggedIn()) {
				fetchTransactionDetail(pushNotification.getId());
				startActivity(BraneliaPINonAppPaymentActivity.IntentFactory.createIntent(this, pushNotification.getSessionId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				showPaymentNotification(pushNotification);
			} else {
				showPaymentNotification(pushNotification);
				postRefreshAndDailyBonus();
			}
		} else if (pushNotification.isGamePayment()) {
			showLanmeRixNotification(pushNotification);
		} else if (pushNotification.isDranotoTransfer() || pushNotification.isDranotoTransferReceive()) {
			showMainNotification(pushNotification);
		} else {
			if (pushNotification.isVerificationRedeemEdc()) {
				showRedeemPinNotification(pushNotification);
			} else if (pushNotification.isBraneliaPaymentExpired()) {
				showPaymentExpiredNotification(pushNotification);
			} else if (pushNotification.isUpgradeEzTunai()) {
				showBraneliaMenuNotification(pushNotification);
				postRefreshAndDailyBonus();
			} else if (pushNotification.isUpgradeEzTunaiReject()) {
				showUpgradeRejectedNotification(pushNotification);
				postRefreshAndDailyBonus();
			} else {
				showPlainNotification(pushNotification);
			}
		}
		// Runs for every message. This includes promo messages whose notification is still pending.
		postNotifRefresh();
	}
	
	/**
	 * Posts a notification that shows the given bitmap as a big picture. Otherwise it mirrors
	 * showNotification, with the same channel, sound, large icon and random id. The caller builds
	 * the PendingIntent, and no scaling of the bitmap happens here.
	 */
	private void buildAndShowImageNotification(PendingIntent pendingIntent, PushNotification pushNotification, Bitmap bitmap) {
		String channelId = getString(R.string.default_notification_channel_id);
		// The sound set on the builder applies below Android O; from O on, the channel's own
		// settings decide the sound.
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Notifications are grouped by the message type code. bigLargeIcon gets a null cast to
		// Bitmap to select that overload, which removes the large icon while the picture is
		// expanded.
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.drawable.ic_ez_logo_white)
						.setColor(Color.argb(0, 169, 109, 29))
						.setBadgeIconType(2)
						.setContentTitle(pushNotification.getTitle())
						.setContentText(pushNotification.getMessage())
						.setPriority(2)
						.setGroup(pushNotification.getTypeCode())
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setStyle(new NotificationCompat.BigPictureStyle()
								.bigPicture(bitmap)
								.bigLargeIcon((Bitmap) null))
						.setContentIntent(pendingIntent);
		// The large icon comes from the application's resources only when the application instance
		// exists. When getInstanceOrNull() returns null, the notification is posted without a
		// large icon.
		if (EzeelinkApplication.Companion.getInstanceOrNull() != null) {
			Bitmap largeIcon = BitmapFactory.decodeResource(EzeelinkApplication.Companion.getInstanceOrNull().getResources(), R.mipmap.ic_launcher);
			// decodeResource returns null when the launcher icon is not a plain bitmap, as with an
			// adaptive or vector icon, so the drawable is then rendered to a bitmap through
			// AppUtils.
			if (largeIcon == null)
				largeIcon = AppUtils.drawableToBitmap(EzeelinkApplication.Companion.getInstanceOrNull().getResources().getDrawable(R.mipmap.ic_launcher));
			notificationBuilder.setLargeIcon(largeIcon);
		}
		
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Without a NotificationManager nothing is posted and no error is raised.
		if (notificationManager != null) {
			// Channels exist only from Android O. Creating a channel whose id already exists is
			// allowed; Android then keeps its importance but may take the new name, which here is
			// this message's label.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(channelId, pushNotification.getLabel(), NotificationManager.IMPORTANCE_HIGH);
				channel.setShowBadge(true);
				notificationManager.createNotificationChannel(channel);
			}
			// A fresh random id for each post makes every message a separate notification rather
			// than replacing one with the same id. nextInt() can return Integer.MAX_VALUE, and the
			// +1 then wraps to Integer.MIN_VALUE.
			notificationManager.notify(new Random().nextInt() + 1, notificationBuilder.build());
		}
	}
	
	/**
	 * Used for isLoyalty() messages. From the bottom, the back stack is MainV2Activity's manifest
	 * parents, then MainV2Activity, then NotificationIntentActivity carrying the message on top. A
	 * tap opens that top activity, and Back returns to the main screen. addParentStack adds only
	 * the parents, not the class passed in; the other show helpers follow this pattern with a
	 * different class.
	 */
	private void showDefaultMainNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(MainV2Activity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	private void showHomeNotification(PushNotification pushNotification) {
		// Used for bulk DranoTo payments. Only NumberFormatException is caught: it is printed and
		// ends the method, so the message gets no notification if it is thrown before
		// showNotification posts. Any other exception propagates to the caller of
		// onMessageReceived.
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(MainV2Activity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for rejected upgrades. The stack starts from
	 * BraneliaUpgradeRejectNotificationDetailActivity's parents, and there is no try, so any
	 * exception propagates.
	 */
	private void showUpgradeRejectedNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(BraneliaUpgradeRejectNotificationDetailActivity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Used for DranoTo transfers, both sent and received. The stack and the NumberFormatException
	 * handling are the same as in showHomeNotification.
	 */
	private void showMainNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(MainV2Activity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The pending intent opens MainV2Activity, and there is no parent stack.
	 */
	private void showPlainNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		// Only this helper adds FLAG_IMMUTABLE, so a fill-in intent supplied when the
		// PendingIntent is sent is ignored. The other helpers pass FLAG_UPDATE_CURRENT alone.
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Posts the text notification used for every message type except the image path. It carries
	 * the push title and message, the message again as expanded big text, the default sound, and
	 * the given PendingIntent, which runs on tap before auto-cancel removes the notification.
	 * Channel, large icon and id handling match buildAndShowImageNotification.
	 */
	private void showNotification(PendingIntent pendingIntent, PushNotification pushNotification) {
		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.drawable.ic_ez_logo_white)
						.setColor(Color.argb(0, 169, 109, 29))
						.setBadgeIconType(2)
						.setContentTitle(pushNotification.getTitle())
						.setContentText(pushNotification.getMessage())
						.setPriority(2)
						.setAutoCancel(true)
						.setGroup(pushNotification.getTypeCode())
						.setSound(defaultSoundUri)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(pushNotification.getMessage()))
						.setContentIntent(pendingIntent);
		if (EzeelinkApplication.Companion.getInstanceOrNull() != null) {
			Bitmap largeIcon = BitmapFactory.decodeResource(EzeelinkApplication.Companion.getInstanceOrNull().getResources(), R.mipmap.ic_launcher);
			if (largeIcon == null)
				largeIcon = AppUtils.drawableToBitmap(EzeelinkApplication.Companion.getInstanceOrNull().getResources().getDrawable(R.mipmap.ic_launcher));
			notificationBuilder.setLargeIcon(largeIcon);
		}
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		if (notificationManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(channelId, pushNotification.getLabel(), NotificationManager.IMPORTANCE_HIGH);
				channel.setShowBadge(true);
				notificationManager.createNotificationChannel(channel);
			}
			notificationManager.notify(new Random().nextInt() + 1, notificationBuilder.build());
		}
	}
	
	/**
	 * Used for messages where isPpobPayment() is true. The stack starts from
	 * TransactionDetailActivity's parents, with no try.
	 */
	private void showTransactionDetailNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(TransactionDetailActivity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Used for several payment and transfer types alike; the stack starts from
	 * BraneliaHistoryActivity's parents.
	 */
	private void showHistoryNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(BraneliaHistoryActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for isEzeepointNotification() messages. This helper and the two below have identical
	 * bodies built from MyCardDetailActivity2's parents; they differ only in which message types
	 * call them.
	 */
	private void showLoyaltyCardNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(MyCardDetailActivity2.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for voucher messages.
	 */
	private void showLoyaltyCardDetailNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(MyCardDetailActivity2.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for coupon messages.
	 */
	private void showLoyaltyCardRedirectNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(MyCardDetailActivity2.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for gift card messages, with the stack built from GiftCardDetailActivity's parents.
	 */
	private void showGiftCardNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(GiftCardDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stack built from LanmeRixHistoryActivity's parents, with the try handling of
	 * showHomeNotification.
	 */
	private void showLanmeRixNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(LanmeRixHistoryActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stack built from DranoToDetailActivity's parents, with the try handling of
	 * showHomeNotification.
	 */
	private void showDranoToNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(DranoToDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used for verification messages. The stack is built from VerificationPinV2Activity's parents,
	 * with no try.
	 */
	private void showVerificationPinNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(VerificationPinV2Activity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * For a logged-in user it is shown alongside the cashout activity, whose start can be blocked
	 * while the app is in the background.
	 */
	private void showCashoutNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(BraneliaPINonAppCashoutActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For a logged-in user it is shown alongside the payment activity, whose start can be blocked
	 * while the app is in the background.
	 */
	private void showPaymentNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(BraneliaPINonAppPaymentActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stack built from BraneliaPaymentExpiredActivity's parents. There is no try, so exceptions
	 * propagate.
	 */
	private void showPaymentExpiredNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(BraneliaPaymentExpiredActivity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Used for redeem-EDC verification. The stack is built from VerificationPinRedeemEdcActivity's
	 * parents, with no try.
	 */
	private void showRedeemPinNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(VerificationPinRedeemEdcActivity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Sends updateNotificationIsRead for the given message id and ignores the result, since all
	 * four listener methods are empty. It is called just before a PIN screen starts. The request
	 * stays in transactionRequest until the next call replaces it.
	 */
	private void fetchTransactionDetail(Long id) {
		transactionRequest = new ResponseCallback<>(
				ApiClient.getUserService().updateNotificationIsRead(PushNotification.Companion.byId(id)),
				new ResponseCallback.ResultListener<JsonObject>() {
					@Override
					public void onStart() {
					
					}
					
					@Override
					public void onCanceled() {
					
					}
					
					@Override
					public void onSuccess(JsonObject responsePayload, String additionalResponse, Integer code) {
					
					}
					
					@Override
					public void onError(ErrorMessage errorMessage) {
					
					}
				}
		);
		transactionRequest.reload();
	}
	
	/**
	 * Stack built from BraneliaMenuActivity's parents. There is no try, so exceptions propagate.
	 */
	private void showBraneliaMenuNotification(PushNotification pushNotification) {
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
		taskStackBuilder.addParentStack(BraneliaMenuActivity.class);
		taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
		taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
		PendingIntent resultPendingIntent =
				taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(resultPendingIntent, pushNotification);
	}
	
	/**
	 * Static, so the token paths can run without a service instance. While no user is logged in it
	 * returns after a warning and makes no request; otherwise the token is sent through
	 * updateFcmToken.
	 */
	private static void uploadFcmToken(final String token) {
		if (!UserManager2.isLoggedIn()){
			Logger.warning("User not logged in");
			return;
		}
		ResponseCallback<JsonObject> request = new ResponseCallback<>(
				ApiClient.getUserService().updateFcmToken(Profile.Companion.createFirebaseTokenBody(token))
		);
		// Every callback is empty, so a failed upload is neither retried nor reported.
		request.setListener(
				new ResponseCallback.ResultListener<JsonObject>() {
					@Override
					public void onStart() {
					
					}
					
					@Override
					public void onCanceled() {
					
					}
					
					@Override
					public void onSuccess(JsonObject responsePayload, String additionalResponse, Integer code) {
						//no op
						
					}
					
					@Override
					public void onError(ErrorMessage errorMessage) {
						//no op
					}
				}
		);
		request.reload();
	}
	
	/**
	 * Called from PromoImageLoadCallback once the banner bitmap is loaded. It builds the stack
	 * from OutletPromoDetailActivity's parents and posts the big-picture notification.
	 */
	final void showOutletPromoNotification(PushNotification pushNotification, Bitmap bitmap) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(OutletPromoDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			buildAndShowImageNotification(resultPendingIntent, pushNotification, bitmap);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Text version with the same stack. It is used when the promo list is null or empty, its first
	 * promo has no banner address, the request fails, or the banner fails to load.
	 */
	final void showOutletPromoFallbackNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(OutletPromoDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called from DranoToImageLoadCallback once the header bitmap is ready.
	 */
	final void showDranoToPromoNotification(PushNotification pushNotification, Bitmap bitmap) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(DranoToPromoDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			buildAndShowImageNotification(resultPendingIntent, pushNotification, bitmap);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Text version with the same stack. It is used on a request error, a null payload, an empty
	 * header address, or a failed header image load.
	 */
	final void showDranoToPromoFallbackNotification(PushNotification pushNotification) {
		try {
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
			taskStackBuilder.addParentStack(DranoToPromoDetailActivity.class);
			taskStackBuilder.addNextIntent(new Intent(this, MainV2Activity.class));
			taskStackBuilder.addNextIntent(NotificationIntentActivity.Companion.newIntent(getApplicationContext(), pushNotification));
			PendingIntent resultPendingIntent =
					taskStackBuilder.getPendingIntent(new Random().nextInt(1000), PendingIntent.FLAG_UPDATE_CURRENT);
			showNotification(resultPendingIntent, pushNotification);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts one RefreshEvent; used for coupon messages.
	 */
	private void postBalanceRefresh(){
		EventBus.getDefault().post(new RefreshEvent());
	}
	
	private void postNotifRefresh(){
		EventBus.getDefault().post(new NotifRefreshEvent());
	}
	
	/**
	 * Used after both DranoTo payment types.
	 */
	private void postVoucherReload(){
		EventBus.getDefault().post(new VoucherReloadEvent());
	}
	
	/**
	 * Posts RefreshEvent, then DailyBonusEvent.
	 */
	private void postRefreshAndDailyBonus(){
		EventBus.getDefault().post(new RefreshEvent());
		EventBus.getDefault().post(new DailyBonusEvent());
	}
	
	/**
	 * Used for gift card messages.
	 */
	private void postDranoToRefresh(){
		EventBus.getDefault().post(new DranoToRefreshEvent());
	}
	
	/**
	 * Posts six events in this order, with DailyBonusEvent among them twice. Because
	 * onMessageReceived then always calls postNotifRefresh, a message on this path also posts
	 * NotifRefreshEvent twice.
	 */
	private void postAllRefreshEvents(){
		EventBus.getDefault().post(new NotifRefreshEvent());
		EventBus.getDefault().post(new DailyBonusEvent());
		EventBus.getDefault().post(new BonusRefreshEvent());
		EventBus.getDefault().post(new RefreshPointEvent());
		EventBus.getDefault().post(new DailyBonusEvent());
		EventBus.getDefault().post(new RefreshEvent());
	}
	
	/**
	 * Posts only a DailyBonusEvent; used for voucher messages.
	 */
	private void postProfileRefresh(){
		EventBus.getDefault().post(new DailyBonusEvent());
	}
}
