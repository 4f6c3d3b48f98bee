/*
 * Shows one gift's details and lets the user claim a code for it. The gift passed in the arguments
 * supplies the id and the title. buildUrl, parseResponse and handleResult feed the base class's
 * load, and showGiftInfo fills in the icon, the remaining-share bar, the platform, the end date,
 * the claim button and the two text sections. Tapping the button either sends the user to login or
 * posts a claim request, whose error_code handleGiftCode turns into a code dialog, the
 * already-claimed state or an error dialog. giftInfoShown ties the first successful display to
 * reloads on resume.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DateFormatter;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.net.CallBack;
import com.zendalia.stategy.content.net.NetRequestTask;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GiftCodeBean;
import com.zendalia.stategy.mode.GiftInfoBean.GiftInfo;
import com.zendalia.stategy.mode.Gift_Info_Bean;
import com.zendalia.stategy.mode.Gift_Info_Bean.Gift_info;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.view.dialog.GiftDialog;
import com.zendalia.stategy.ui.view.dialog.GiftDialogErrorDialog;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

public class Gift_InfoFragment extends AbsNetFragment implements
		OnClickListener {
	private static final int STATE_NONE = 0;
	private static final int STATE_READY = 1;
	private View rootView;
	private ImageView iv_gift_icon;
	private ProgressBar pb_gift_progress;
	private TextView tv_gift_shengyu_num;
	private TextView tv_gift_platform;
	private TextView tv_gift_end;
	private FrameLayout fl_already_layout;
	private TextView tv_me_gift;
	private GiftInfo giftInfo;
	private TextView tv_button;
	/**
	 * Set by showGiftInfo for any non-null response, even one whose gift_info is null, and read by
	 * onResume.
	 */
	private boolean giftInfoShown = false;
	private TextView tv_content_title;
	private TextView tv_content;
	private TextView tv_explain_title;
	private TextView tv_explain;

	@Override
	protected Object parseResponse(String json) {
		return parseGiftInfo(json);
	}

	@Override
	protected void handleResult(Object result) {
		showGiftInfo((Gift_Info_Bean) result);
	}

	@Override
	protected boolean shouldCache() {
		return true;
	}

	@Override
	protected View createView() {
		rootView = View.inflate(MyApplication.getContext(),
				R.layout.fragment_gift_info_layout, null);
		// initViews runs first because it reads giftInfo from the arguments, and initTitleBar sets
		// a title and a back button only when giftInfo is non-null.
		initViews();
		initTitleBar();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// giftInfoShown turns true only after a non-null result has been shown. So resuming reloads
		// only when a first load has already succeeded.
		if (giftInfoShown) {
			loadData();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_NONE:

				break;
			case STATE_READY:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps the claim response's error_code. 0 shows the received code in a dialog. 2 swaps the
	 * button for the already-claimed layout, just as gift status 2 does. Every other value, 3 to 8
	 * included, shows the server's error_msg. A null response does nothing.
	 */
	protected void handleGiftCode(GiftCodeBean giftcodeResponse) {
		if (giftcodeResponse != null) {
			switch (giftcodeResponse.error_code) {
			case 0:
				showGiftCodeDialog(giftcodeResponse);
				break;

			case 2:
				tv_button.setVisibility(View.GONE);
				fl_already_layout.setVisibility(View.VISIBLE);
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			default:
				showErrorDialog(giftcodeResponse);
				break;
			}
		}

	}

	/**
	 * Does nothing once detached from an activity; a null response still shows the dialog, only
	 * without a message.
	 */
	private void showErrorDialog(GiftCodeBean giftcodeResponse) {
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			GiftDialogErrorDialog dialog = new GiftDialogErrorDialog(activity);
			if (giftcodeResponse != null) {
				dialog.setErrorMessage(giftcodeResponse.error_msg);
			}
			dialog.show();
		}
	}

	/**
	 * Like showErrorDialog, it needs an attached activity; the dialog gets gift_code only when a
	 * response is present.
	 */
	private void showGiftCodeDialog(GiftCodeBean giftcodeResponse) {
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			GiftDialog dialog = new GiftDialog(activity);
			if (giftcodeResponse != null) {
				dialog.setGiftCode(giftcodeResponse.gift_code);
			}
			dialog.show();
		}
	}

	private void initTitleBar() {
		final FragmentActivity activity = this.getActivity();
		// Without giftInfo the TitleBar is built but left untitled and without a back handler.
		// With it, back calls backEvent and then finishes the hosting activity.
		if (activity != null) {
			final TitleBar titleBar = new TitleBar(activity);
			if (giftInfo != null) {
			titleBar.setTitle(giftInfo.title);
			titleBar.setBackBtnEnable(new OnClickListener() {
						@Override
						public void onClick(View v) {
							titleBar.backEvent();
							activity.finish();
						}
					});
			}
		}
	}

	private void initViews() {
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			// The gift is read as a Serializable under the key "33"; with no arguments giftInfo
			// stays null.
			giftInfo = (GiftInfo) arguments.getSerializable("33");
		}

		iv_gift_icon = (ImageView) rootView
				.findViewById(R.id.iv_gift_info_icon);
		tv_gift_shengyu_num = (TextView) rootView
				.findViewById(R.id.tv_gift_info_shengyu_num);
		pb_gift_progress = (ProgressBar) rootView
				.findViewById(R.id.pb_gift_info_progress);
		tv_gift_platform = (TextView) rootView
				.findViewById(R.id.tv_gift_info_pingtai);
		tv_gift_end = (TextView) rootView.findViewById(R.id.tv_gift_info_end);
		fl_already_layout = (FrameLayout) rootView
				.findViewById(R.id.fl_gift_info_already_layout);
		tv_me_gift = (TextView) rootView.findViewById(R.id.tv_gift_info_me_gift);
		// Underlines the my-gifts link; setFlags replaces the paint's existing flags with
		// UNDERLINE_TEXT_FLAG.
		tv_me_gift.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_button = (TextView) rootView.findViewById(R.id.tv_gift_info_button);
		tv_content_title = (TextView) rootView
				.findViewById(R.id.tv_gift_info_content_title);
		tv_content = (TextView) rootView.findViewById(R.id.tv_gift_info_content);
		tv_explain_title = (TextView) rootView
				.findViewById(R.id.tv_gift_info_explain_title);
		tv_explain = (TextView) rootView.findViewById(R.id.tv_gift_info_explain);

		// Both views route to onClick, which dispatches by view id.
		tv_button.setOnClickListener(this);
		tv_me_gift.setOnClickListener(this);
	}

	@Override
	protected String buildUrl() {
		// Without a gift the id 0 is sent. A missing login token becomes the empty string, so a
		// URL is built in every case.
		int gift_id = giftInfo != null ? giftInfo.gift_id : 0;
		String login_token = PrefUtils.getString("login_token", "");
		return String.format(ApiUrls.giftDetailUrl, login_token, gift_id);
	}

	protected Gift_Info_Bean parseGiftInfo(String json) {
		return new Gson().fromJson(json, Gift_Info_Bean.class);
	}

	protected void showGiftInfo(Gift_Info_Bean gift_Info_Bean) {
		if (gift_Info_Bean != null) {
			// Set before gift_info is checked, so a response with no gift_info still enables
			// reloads on resume.
			giftInfoShown = true;
			Gift_info gift_info = gift_Info_Bean.gift_info;
			if (gift_info != null) {
				try {
					// If displayImage throws, the icon falls back to the placeholder drawable
					// instead.
					ImageLoader.getInstance().displayImage(gift_info.icon,
							iv_gift_icon, ImageOptions.displayOptions);
				} catch (Exception e) {
					iv_gift_icon
							.setImageResource(R.drawable.new_list_page_img_back);
				}

				// Integer math, multiplied before dividing so the result is a whole percent: 7
				// left of 30 gives 700 / 30 = 23. A total of 0 skips the division and shows 0%.
				if (gift_info.giftcode_totalcnt > 0) {
					int percentLeft = (gift_info.giftcode_leftcnt) * 100
							/ gift_info.giftcode_totalcnt;
					pb_gift_progress.setProgress(percentLeft);
					tv_gift_shengyu_num.setText(percentLeft + "%");
				} else {
					pb_gift_progress.setProgress(0);
					tv_gift_shengyu_num.setText(0 + "%");
				}

				tv_gift_platform.setText("适用平台 : " + gift_info.plat);
				// 服务端返回的是秒
				// The server sends seconds, and the formatter takes milliseconds. The 1000L makes
				// this a long multiply, e.g. 86400 s becomes 86,400,000 ms.
				long endTime = gift_info.end_date * 1000L;
				tv_gift_end.setText("截止日期 : " + DateFormatter.format(endTime, "yyyy-MM-dd"));
				// Status picks the button state. 1 is claimable. 2 means already claimed, so the
				// button is hidden and the layout shown. 3 to 5 give a gray, unclickable label.
				// Any other value leaves the button and layout as the previous display set them.
				switch (gift_info.status) {
				case 1:

					fl_already_layout.setVisibility(View.GONE);
					tv_button.setVisibility(View.VISIBLE);
					tv_button.setText("领取");
					// A reload after status 3 to 5 makes the button claimable again.
					tv_button.setBackgroundResource(R.drawable.button_bg_selector);
					tv_button.setClickable(true);
					break;
				case 2:
					tv_button.setVisibility(View.GONE);
					fl_already_layout.setVisibility(View.VISIBLE);
					break;
				case 3:
					fl_already_layout.setVisibility(View.GONE);
					tv_button.setVisibility(View.VISIBLE);
					tv_button.setText("已抢光");
					tv_button.setBackgroundResource(R.color.gray_ccc);
					tv_button.setClickable(false);
					break;
				case 4:
					fl_already_layout.setVisibility(View.GONE);
					tv_button.setVisibility(View.VISIBLE);
					tv_button.setText("已过期");
					tv_button.setBackgroundResource(R.color.gray_ccc);
					tv_button.setClickable(false);
					break;
				case 5:
					fl_already_layout.setVisibility(View.GONE);
					tv_button.setVisibility(View.VISIBLE);
					tv_button.setText("活动已停止");
					tv_button.setBackgroundResource(R.color.gray_ccc);
					tv_button.setClickable(false);
					break;

				default:
					break;
				}

				tv_content_title.setText(gift_info.title + "兑换内容");
				// Each sentence ending in "。" goes on its own line. String.split drops trailing
				// empty pieces, so "A。B。" yields "A\nB\n". Clearing the view first keeps a reload
				// from appending to the old text.
				String[] contentArray = gift_info.content.split("。");
				tv_content.setText("");
				for (int i = 0; i < contentArray.length; i++) {
					tv_content.append(contentArray[i] + "\n");
				}
				
				tv_explain_title.setText(gift_info.title + "使用说明");
				String[] explanArray = gift_info.instructions.split("。");
				tv_explain.setText("");
				for (int i = 0; i < explanArray.length; i++) {
					tv_explain.append(explanArray[i] + "\n");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gift_info_button:
			onGetGiftClicked();
			break;

		case R.id.tv_gift_info_me_gift:
			openMyGifts();
			break;
		default:
			break;
		}
	}

	/**
	 * Both branches open ReplacFragmentActivity with a fade and differ only in the "postion"
	 * extra: the login screen when no token is stored, the user's gift codes otherwise.
	 */
	private void openMyGifts() {
		Activity activity = this.getActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, ReplacFragmentActivity.class);
			String login_token = PrefUtils
					.getString("login_token", "");
			if (TextUtils.isEmpty(login_token)) {
				intent.putExtra("postion", FragmentFactory.TYPE_LOGIN);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				intent.putExtra("postion", FragmentFactory.TYPE_MY_GIFT_CODE);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);		
			}
		}
	}

	/**
	 * A stored login token is required. Without one, the login screen opens (if attached) and no
	 * claim request is made.
	 */
	private void onGetGiftClicked() {
		// 请求领取码
		String login_token = PrefUtils.getString("login_token", "");
		if(TextUtils.isEmpty(login_token)){
			Activity activity = this.getActivity();
			if (activity != null) {
				Intent intent = new Intent(activity, ReplacFragmentActivity.class);
				intent.putExtra("postion", FragmentFactory.TYPE_LOGIN);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		}
		String url = String.format(ApiUrls.giftCodeUrl, login_token,
				giftInfo.gift_id);
		// The claim request runs through NetRequestTask with the application context. A non-null
		// parsed result goes to handleGiftCode, and error() leaves the screen unchanged.
		new NetRequestTask(MyApplication
				.getContext(), url, new CallBack() {

			@Override
			protected Object parseResponse(String json) {
				return new Gson().fromJson(json, GiftCodeBean.class);
			}

			@Override
			protected void handleResult(Object result) {
				if (result != null) {
					handleGiftCode((GiftCodeBean) result);
				}
			}

			@Override
			protected void error() {
			}

		}).execute();
	}

}
