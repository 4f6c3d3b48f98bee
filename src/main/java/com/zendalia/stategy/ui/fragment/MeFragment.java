/*
 * Builds the "me" screen once, caches the inflated scroll view, and reuses it on later
 * onCreateView calls after detaching it from its old parent. All seven rows share one click
 * handler. Three rows open ReplacFragmentActivity with a "postion" extra, each guarded by a flag
 * that a shared Timer clears one second later. The others open the share dialog, the about dialog
 * or a save-image chooser, or start an update check. An update check sets checkingUpdate and
 * registers this fragment with the UpdateChecker singleton. showUpdateInfo then builds an
 * UpdataDialog from the answer, and only the public setCheckingUpdate resets the flag. onDestroy
 * cancels the timer and dismisses any dialogs still held.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.updata.HjAppUpdateInfo;
import com.zendalia.stategy.content.updata.UpdateChecker;
import com.zendalia.stategy.content.updata.UpdateState;
import com.zendalia.stategy.global.Constants;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.view.CustomScrollView;
import com.zendalia.stategy.ui.view.dialog.AboutDialog;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;
import com.tencent.KiHan.gl.wx.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "com.zendalia.stategy.ui.fragment.MeFragment";
    public static final String STRATEGY_KEY = "strate_key";
    /**
     * Cached across onCreateView calls; a non-null value means the views, listeners and
     * preferences have already been set up.
     */
    private CustomScrollView contentView;
    private RelativeLayout gameRecommendLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout sharedLayout;
    private RelativeLayout checkUpdataLayout;
    private RelativeLayout aboutLayout;
    
    /**
     * Holds the share URL read in share(); it stays null if getActivity() returned null during the
     * first inflate.
     */
    private SharedPreferences statisticsTimePrefs;
    /**
     * Holds the game-recommend click counter; like the field above, it is only set during the
     * first inflate.
     */
    private SharedPreferences statisticsPrefs;
    private com.zendalia.stategy.ui.share.ShareDialog shareDialog;
    private Timer timer;
    /**
     * Set to true when a check starts and never cleared in this class, so further taps do nothing
     * until setCheckingUpdate(false) is called.
     */
    private boolean checkingUpdate = false;

    /**
     * Each flag is set on a tap and cleared by a timer task 1000 ms later, so a second tap on the
     * same row within a second is ignored.
     */
    boolean feedbackClicked = false;
    boolean collectClicked = false;
    boolean recommendClicked = false;
    /**
     * Replaced on every showUpdateInfo call, so it always refers to the dialog for the latest
     * answer.
     */
    UpdataDialog updataDialog;
    private AboutDialog aboutDialog;
    // 关注微信
    private RelativeLayout openWxLayout;
    ImageView gongzhonghaoImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout; the views live in fields for the
        // fragment's lifetime.
        if (contentView == null) {
            contentView = (CustomScrollView) View.inflate(MyApplication.getContext(),
                    R.layout.fragment_me_layout, null);
            initViews();
            Activity activity = getActivity();
            if (activity != null) {
                statisticsTimePrefs = activity.getSharedPreferences(
                        "hj_Strategy_Statistics_time_setting",
                        Context.MODE_PRIVATE);
                statisticsPrefs = activity.getSharedPreferences("hj_Strategy_Statistics",Context.MODE_PRIVATE);
            }
        } else {
        	 // The cached view may still be attached to the previous container; Android throws
        	 // IllegalStateException when a view that already has a parent is added again, so it
        	 // is detached before being returned.
        	 AndroidUtils.removeFromParent(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // One timer is shared by the three start methods for their flag resets; onDestroy cancels
        // it.
        timer = new Timer();
        gameRecommendLayout = (RelativeLayout) contentView.findViewById(R.id.rl_game_recommend);
        // 隐藏游戏推荐
        if (AppConfig.hideGameRecommend)
    	{
    		gameRecommendLayout.setVisibility(View.GONE);
    	}else
    	{
    		gameRecommendLayout.setVisibility(View.VISIBLE);
    	}
        collectLayout = (RelativeLayout) contentView.findViewById(R.id.rl_collect);
        feedbackLayout = (RelativeLayout) contentView.findViewById(R.id.rl_feedback);
        sharedLayout = (RelativeLayout) contentView.findViewById(R.id.rl_shared);
        checkUpdataLayout = (RelativeLayout) contentView.findViewById(R.id.rl_check_updata);
        aboutLayout = (RelativeLayout) contentView.findViewById(R.id.rl_about);
        openWxLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_open_wx);
        gongzhonghaoImage=(ImageView)contentView.findViewById(R.id.iv_me_gongzhaonghao);
        TextView weixinHint = (TextView) contentView.findViewById(R.id.tv_me_gongzhong);
        weixinHint.setText("关注示例公众微信,提交原创攻略,领取火影忍者独家礼包!\n点击保存二维码并通过微信扫描");
        
        // The fragment is the single listener; onClick dispatches on the view id.
        openWxLayout.setOnClickListener(this);
        gameRecommendLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        sharedLayout.setOnClickListener(this);
        checkUpdataLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // When the fragment is detached no row responds, including share and update check.
        if (activity == null) {
            return;
        }
        // The intent is built for every click but is used only by the three start methods.
        Intent intent = new Intent(activity, ReplacFragmentActivity.class);
        switch (v.getId()) {
        case R.id.rl_game_recommend:
            startGameRecommend(activity, intent);
            break;
        case R.id.rl_collect:
            startCollect(activity, intent);
            break;
        case R.id.rl_feedback:
            startFeedback(activity, intent);
            break;
        case R.id.rl_shared:
            share(activity);
            break;
        case R.id.rl_check_updata:
            checkUpdate();
            break;
        case R.id.rl_about:
            showAbout();
            break;
        case R.id.rl_me_open_wx:
            showSaveImageDialog(activity);
            break;
        default:
            break;
        }
    }

	/**
	 * Offers two items; handling of the chosen item is left to SaveImageItemListener, which
	 * receives this fragment and the builder.
	 */
	private void showSaveImageDialog(final Activity activity) {
    	if (activity != null)
        {
        	
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		final String[] items={"保存图片","取消"};
    		builder.setItems(items, new SaveImageItemListener(this, builder));
    		builder.show();
        }
	}

    private void checkUpdate() {
    	// While UpdateState.isUpdating is true only a toast is shown; otherwise checkingUpdate
    	// allows a single check to start.
    	if(UpdateState.isUpdating == false)
    	{
              if (!checkingUpdate) {
				checkingUpdate = true;
				startUpdateCheck();
            }
    	}else{
    		ToastUtils.showToast(MyApplication.getContext(), "正在更新!");
    	}
      
    }

    private void share(Activity activity) {
        if (AndroidUtils.isNetworkAvailable()) {
            // Uses the stored share URL, or the share_ui_url resource followed by "?" when nothing
            // is stored; appendCuidParams then receives this string. This needs
            // statisticsTimePrefs to have been set in onCreateView.
            String shareUrl=statisticsTimePrefs.getString("hj_Strategy_Statistics_time_setting_share_url", activity.getString(R.string.share_ui_url)+"?");
			shareDialog = new com.zendalia.stategy.ui.share.ShareDialog(activity);
			// The same concatenated string of title resource, app name and context resource serves
			// as both the dialog title and its text.
			String title = AndroidUtils.getStringById(R.string.share_ui_title) + getString(R.string.app_name)+getString(R.string.share_ui_context);
			shareDialog.setTitle(title);
			shareDialog.setImageUrl(null);
			shareDialog.setTargetUrl(CommonInfoProducer.getInstance(activity).appendCuidParams(shareUrl));
			shareDialog.setText(title);
			// initView is called after all setters and before show.
			shareDialog.initView();
			shareDialog.show();
        } else {
            ToastUtils.showToast(MyApplication.getContext(), AndroidUtils.getStringById(R.string.conect_exception));
        }
    }

    private void startFeedback(Activity activity, Intent intent) {
        if (!feedbackClicked) {
            feedbackClicked = true;
            // The extra chooses which FragmentFactory type the hosting activity is launched with.
            intent.putExtra("postion", FragmentFactory.TYPE_FEEDBACK);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The flag is reset on the Timer's thread after 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    feedbackClicked = false;
                }
            }, 1000);
        }
    }

    private void startCollect(Activity activity, Intent intent) {
        if (!collectClicked) {
            collectClicked = true;
            intent.putExtra("postion", FragmentFactory.TYPE_COLLECT);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    collectClicked = false;
                }
            }, 1000);
        }
    }

    private void startGameRecommend(Activity activity, Intent intent) {
        if (!recommendClicked) {
            recommendClicked = true;
            intent.putExtra("postion", Constants.GAME_RECOMMEND_ID);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Increments the stored counter with a synchronous commit; an absent key counts as 0,
            // so the first tap stores 1 and a stored 4 becomes 5.
            SharedPreferences.Editor editor = statisticsPrefs.edit();
            int oldCount = statisticsPrefs.getInt("hj_Strategy_Statistics_recommend_count", 0);
            editor.putInt("hj_Strategy_Statistics_recommend_count", oldCount + 1);
            editor.commit();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recommendClicked = false;
                }
            }, 1000);
        }
    }

    private void startUpdateCheck() {
        // The singleton is obtained with the application context, and the listener is set before
        // start.
        UpdateChecker hjUpdateChecker = UpdateChecker.getInstance(MyApplication.getContext());
        hjUpdateChecker.setListener(this);
        hjUpdateChecker.start();
    }

    public void setCheckingUpdate(boolean checkingUpdate) {
        this.checkingUpdate = checkingUpdate;
    }

    private void showAbout() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Created once and reused on later taps.
        if (aboutDialog == null) {
            aboutDialog = new AboutDialog(activity);
        }
        aboutDialog.show();
    }
    
    public void showUpdataDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // If no dialog exists yet, it is created with false. The dialog that showUpdateInfo made
        // for the current answer is shown as is.
        if (updataDialog == null) {
            updataDialog = new UpdataDialog(activity, false);
        }
        updataDialog.show();
    }
   
	public void showUpdateInfo(HjAppUpdateInfo info , boolean hasUpdate)
	{
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Each answer gets a dialog of its own, made with this answer's hasUpdate.
        updataDialog = new UpdataDialog(activity, hasUpdate);
        
        // 是否强制更新, 1 为强制更新
        int compel = PrefUtils.getInt("is_compel_update", -1); 
        
        if(compel == 1)
        {
        	updataDialog.setButtonTextNo("退出应用");
        	updataDialog.setButtonTextYes("立即更新");
        }
        
        if(hasUpdate)
        {
        	
        	// getList() yields a single UpdateItem whose new_features text fills the message view.
        	HjAppUpdateInfo.UpdateItem updateItem = info.getList();
        	TextView messageView = updataDialog.getMessageView();
        	String newFeatures = updateItem.getNew_features();
			
			// With no feature text, the dialog made above is shown without a numbered list and
			// without cancel or confirm listeners.
			if (TextUtils.isEmpty(newFeatures)) {
				showUpdataDialog();
			} else {
                // Each sentence becomes a numbered line, so "A。B" appends "1.A\n2.B\n";
                // String.split drops trailing empty strings, so "A。B。" gives the same two lines.
                String[] features = newFeatures.split("。");
                for (int i = 0; i < features.length; i++) {
                    messageView.append((i + 1) + "." + features[i] + "\n");
                }
				// The cancel listener receives the compel value, and the confirm listener receives
				// the full info.
				updataDialog.cancle(new UpdateCancelListener(this, compel));

				updataDialog.confirm(new UpdateConfirmListener(this, info));
				
				updataDialog.show();
				
			}
        }
        
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
    /**
     * Dismiss any open dialogs so none outlives the fragment's activity window, and stop the
     * click-flag timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling also discards any pending flag-reset tasks.
            timer.cancel();
        }
        if (shareDialog != null){
            shareDialog.dismiss();
        }
        if (updataDialog != null) {
            updataDialog.dismiss();
        }
        if (aboutDialog != null) {
            aboutDialog.dismiss();
        }
    }
    
}
