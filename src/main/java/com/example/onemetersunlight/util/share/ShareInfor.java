/*
 * Shows a bottom popup of share buttons and sends a link to a WeChat chat, WeChat Moments, QQ or
 * SMS. Either showShare overload inflates the popup layout, wires each button to share, shareToQQ
 * or shareBySms, and then displays the popup; every handler dismisses it after sending. The popup
 * is kept in the static sharePopupWindow, so a handler dismisses whichever popup was shown last.
 * The QQ paths create a fresh Tencent client on each call and cast the context to Activity, so
 * they must be given an Activity.
 */
package com.example.onemetersunlight.util.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.dispose.bean.GetUserInfobean;
import com.example.onemetersunlight.util.Utilsln;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareInfor {
	/**
	 * Set by showShare and read by the SMS and QQ handlers, while the WeChat handlers use the
	 * captured context; calling showShare again on the same instance changes the context that
	 * older SMS and QQ handlers use.
	 */
	private Context contexts;
	/**
	 * Static, so one popup is tracked across every ShareInfor; each showShare replaces the
	 * reference without dismissing any popup already shown.
	 */
	static PopupWindow sharePopupWindow = null;

	public ShareInfor() {
	}

	/**
	 * Full variant with all four buttons. The SMS button reads info, so info must be non-null
	 * before that button is tapped.
	 */
	public void showShare(LinearLayout ly, final Context context,
			final String title, final String text, final String url,
			final String imgUrl, final GetUserInfobean.GetUserInfo info) {
		this.contexts = context;
		final View rootView = LayoutInflater.from(context).inflate(
				R.layout.popup_window_share, null);
		ImageButton popup_window_share_wechat = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_wechat);
		ImageButton popup_window_share_wechatmoment = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_wechatmoment);
		ImageButton sms_show = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_qq);
		ImageButton qq_friend_show = (ImageButton) rootView
				.findViewById(R.id.qq_friend_show);
		popup_window_share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 is the WeChat chat scene with the bare title; see share for how type
				// picks the scene and the title.
				share(0, context, title, text, url);
				sharePopupWindow.dismiss();
			}
		});
		popup_window_share_wechatmoment
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share(1, context, title, text, url);
						sharePopupWindow.dismiss();
					}
				});
		sms_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBySms(contexts, title, text, url, imgUrl, info);
				sharePopupWindow.dismiss();
			}
		});
		qq_friend_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQQ(contexts, title, text, url, imgUrl);
				sharePopupWindow.dismiss();
			}
		});
		// The final true makes the popup focusable, so it receives key events while it is shown.
		sharePopupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background is set so touches outside can dismiss the popup, which older PopupWindow
		// implementations only do when a background exists.
		sharePopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#ffffffff")));
		// Shown full width along the bottom of the window that holds ly; the settings below come
		// after showing, and update() applies them to the popup already on screen.
		sharePopupWindow.showAtLocation(ly, Gravity.BOTTOM, 0, 0);
		sharePopupWindow.setAnimationStyle(R.style.app_pop);
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.update();
	}

	/**
	 * Variant without user info: the SMS button is hidden, leaving WeChat chat, Moments and
	 * QQ friend.
	 */
	public void showShare(LinearLayout ly, final Context context,
			final String title, final String text, final String url,
			final String imgUrl) {
		this.contexts = context;
		final View rootView = LayoutInflater.from(context).inflate(
				R.layout.popup_window_share, null);
		ImageButton popup_window_share_wechat = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_wechat);
		ImageButton popup_window_share_wechatmoment = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_wechatmoment);
		ImageButton sms_show = (ImageButton) rootView
				.findViewById(R.id.popup_window_share_qq);
		// GONE removes the button from layout so the remaining buttons close up; no SMS listener
		// is attached because this overload has no user info.
		sms_show.setVisibility(View.GONE);
		ImageButton qq_friend_show = (ImageButton) rootView
				.findViewById(R.id.qq_friend_show);
		popup_window_share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(0, context, title, text, url);
				sharePopupWindow.dismiss();
			}
		});
		popup_window_share_wechatmoment
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						share(1, context, title, text, url);
						sharePopupWindow.dismiss();
					}
				});

		qq_friend_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQQ(contexts, title, text, url, imgUrl);
				sharePopupWindow.dismiss();
			}
		});
		sharePopupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		sharePopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#ffffffff")));
		sharePopupWindow.showAtLocation(ly, Gravity.BOTTOM, 0, 0);
		sharePopupWindow.setAnimationStyle(R.style.app_pop);
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.update();
	}

	/**
	 * Sends an SMS through Utilsln. The body is built from company name, user
	 * name and url; title, text and imgUrl do not enter it.
	 */
	public void shareBySms(Context ct, String title, String text, String url,
			String imgUrl, GetUserInfobean.GetUserInfo info) {
		String content = info.getCom() + "公司" + info.getName()
				+ "的一米名片，展产品阔人脉--请用一米名片APP" + "\n查看更多信息：" + url;
		Utilsln.sendSMS(content, ct);
	}

	private static Tencent mTencent;
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	public void shareToQQ(Context ct, String title, String text, String url,
			String imgUrl) {
		// Creates the client from the application context and stores it in the static mTencent,
		// replacing any earlier client.
		mTencent = Tencent.createInstance(APP_ID, ct.getApplicationContext());
		Bundle params = new Bundle();
		// The default type is a link share: the title, summary, target url and remote image below
		// make up the card.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);// 摘要
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);// 网络图片地址
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, APP_ID);// 应用名称
		// ct must be an Activity or the cast throws ClassCastException; results come back to a new
		// BaseUiListener.
		mTencent.shareToQQ((Activity) ct, params, new BaseUiListener());
	}

	/**
	 * Only logs errors and cancellations to standard output; both completion callbacks do nothing,
	 * so a successful share has no effect here.
	 */
	private class BaseUiListener implements IUiListener {
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			System.out.println("onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}

		@Override
		public void onComplete(Object response) {
		}
	}

	/**
	 * Shares a local image to QQ: url is a file path on the device, put under the local image key,
	 * and the ext flag hides the QZone item.
	 */
	public void onclickSharetoQQ(Context ct, String url) {
		mTencent = Tencent.createInstance(APP_ID, ct.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// Bundle keeps the last value put under a key, so the type sent is image and the app name
		// sent is APP_ID.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "LPS CRM");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
				QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, APP_ID);
		mTencent.shareToQQ((Activity) ct, params, new BaseUiListener());
	}

	/**
	 * Type 0 sends to a chat with msg.title set to title alone; type 1 sends to Moments with title
	 * and text joined by a newline. Any other value gets the joined title but the chat scene: type
	 * 2 with title "A" and text "B" sends "A\nB" to a chat.
	 */
	public static void share(int type, Context ct, String title, String text,
			String url) {
		// 分享到微信
		System.out.println("分享");
		IWXAPI api = WXAPIFactory.createWXAPI(ct, "YOUR_WECHAT_APP_ID", false);
		// Registers the app id with WeChat before sending; a new api object is created on every
		// call.
		api.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (type == 0) {
			msg.title = title;
		} else {
			msg.title = title + "\n" + text;
		}
		msg.description = text;
		// The thumbnail is the app logo scaled to 150x150, and the full-size bitmap is recycled
		// once it has been scaled. Any failure is printed and the message is sent without a
		// thumbnail.
		try {
			Bitmap bmp = BitmapFactory.decodeResource(ct.getResources(),
					R.drawable.logo);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.setThumbImage(thumbBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so two sends within the
		// same millisecond share one id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (type == 1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送朋友圈消息
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;// 发送好友会话消息
		}
		api.sendReq(req);
	}
}
