/*
 * Profile page of another user, loaded by the user_id extra. onCreate shows a loading state and
 * requests the profile; the first result with data fills the header, saves the user through
 * UserDataBaseManager and builds two pager tabs, collections then encouragements, whose header
 * views act as tab buttons kept in sync by onPageSelected. The field friend is the shared state:
 * null until that first load, and onSuccess uses it to tell the first load from later reloads,
 * which refresh only the encouragement count and list. The encourage button checks login and
 * ownership before animating the mPlusOne label. The music service binding and player receiver
 * live from onCreate to onDestroy.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.Friend;
import com.galbeza.sleephelper.bean.FriendResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserInfos;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.im.rong.UserDataBaseManager;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.galbeza.sleephelper.ui.RoundImageView;
import com.galbeza.sleephelper.view.HisCollectView;
import com.galbeza.sleephelper.view.HisEncourageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友空间
 */
@SuppressLint("InflateParams")
public class FriendPageActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ResponseCallback {
	/**
	 * Null until a load returns data. The private_letter and to_encourage branches of onClick and
	 * sendEncourage read it, so they rely on that load having finished.
	 */
	Friend friend;
	@InjectView(R.id.view_pager) public ViewPager mViewPager;
	@InjectView(R.id.iv_useravatar) public RoundImageView mUserAvatar;
	@InjectView(R.id.tv_nickname) public TextView mTvNickName;
	@InjectView(R.id.tv_jointime) public TextView mTvJoinTime;
	@InjectView(R.id.tv_signature) public TextView mTvSignature;
	@InjectView(R.id.private_letter) public TextView mPrivateLetter;
	@InjectView(R.id.to_encourage) public TextView mToEncourage;
	@InjectView(R.id.collect_view) public RelativeLayout mHisCollect;
	@InjectView(R.id.collect_num) public TextView mHisCollectNum;
	@InjectView(R.id.encourage_view) public RelativeLayout mHisEncourage;
	@InjectView(R.id.encourage_num) public TextView mHisEncourageNum;
	@InjectView(R.id.progress_layout) public ProgressLayout mProgressLayout;
	@InjectView(R.id.plus_one) public TextView mPlusOne;
	private LazyPagerAdapter pagerAdapter;
	/**他的收藏*/
	HisCollectView collectView;
	/**他的鼓励*/
	private HisEncourageView encourageView;

	/**
	 * Callers pass the profile's user id as the extra that loadFriendInfo reads back.
	 */
	public static Intent createIntent(Context context, int userId) {
		Intent intent = new Intent();
		intent.setClass(context, FriendPageActivity.class);
		intent.putExtra("user_id", userId);
		return intent;
	}

	final void loadFriendInfo() {
		// A missing extra gives 0, which is sent as it is.
		int user_id = getIntent().getIntExtra("user_id", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		// The activity itself is the callback, so the result arrives in onSuccess or onFailure
		// below.
		ApiRequest.send("http://www.sleep.example/app/ta.php", params, FriendResponse.class,
				this);
	}

	/**
	 * 发送鼓励留言
	 */
	static void sendEncourage(FriendPageActivity activity, String content) {
		// The logged-in user is the sender (add_uid) and the friend the receiver (user_id); user
		// is dereferenced, so a logged-in user is expected here.
		User user = AppContext.getInstance().getUser();
		Context context = activity.getContext();
		int user_id = activity.friend.user_id;
		int add_uid = user.user_id;
		// The result goes to responseHandler, not to the activity, so it never enters this class's
		// onSuccess.
		ResponseCallback callback = activity.responseHandler;
		AsyncRequest request = new AsyncRequest(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("add_uid", String.valueOf(add_uid));
		params.put("content", content);
		System.out.println(params.toString());
		request.send("http://www.sleep.example/app/user.php?ac=addenc", params,
				ApiResponse.class, callback);
	}

	/**
	 * 显示留言对话框
	 */
	static void showLeaveMessageDialog(FriendPageActivity activity) {
		// getDimension returns pixels as a float; the cast drops the fraction.
		int padding = (int) activity.getResources().getDimension(R.dimen.global_edittext_padding);
		// Inflated without a parent, so the layout root's own layout params are not applied; the
		// dialog adds the padding instead.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_praise_leave, null);
		EditText leaveMsg = (EditText) view.findViewById(R.id.leave_msg);
		GlobalDialog dialog = new GlobalDialog(activity);
		dialog.setTitle(R.string.Leave_message_for_him);
		dialog.setDialogContentWithPadding(view, padding);
		dialog.setNegativeButton(R.string.refuse, new FriendPageDefaultClickListener(activity));
		// The positive listener is given the EditText so it can read the typed message when
		// pressed.
		dialog.setPositiveButton(R.string.leave_message,
				new FriendPageInputDialogListener(activity, leaveMsg));
		dialog.show();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Positions 0 and 1 match the addTab order in onSuccess: collections first, encouragements
		// second.
		case R.id.collect_view:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.encourage_view:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.private_letter:
			RongHelper.startPrivateChat(this, friend.user_id,
					friend.nickname, friend.pic);
			break;
		case R.id.to_encourage:
			User user = AppContext.getInstance().getUser();
			// Three cases: no user shows the login prompt, the user's own page shows a toast, and
			// only a different logged-in user gets the animation.
			if(user == null) {
				UnloginDialog.showUnloginDialog(this);
			} else if (user.user_id == friend.user_id) {
				showToast(R.string.not_encourage);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlusOne
						.getLayoutParams();
				// For example, widths of 120 and 90 with dpToPx returning 30 give 120 + 90/3 + 30 =
				// 180.
				params.rightMargin = mPrivateLetter.getMeasuredWidth()
						+ mToEncourage.getMeasuredWidth() / 3 + CommonUtils.dpToPx(this, 15.0f);
				// A negative top margin of one button height lifts the label up onto the buttons'
				// row; measured sizes are set because the views were laid out before they could be
				// clicked.
				params.topMargin = -mPrivateLetter.getMeasuredHeight();
				mPlusOne.setLayoutParams(params);

				// With true the set shares one interpolator; both parts last 500 ms, so the label
				// moves 80 px up while fading from opaque to clear.
				AnimationSet set = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
						-80);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphaAnimation.setDuration(500);
				set.addAnimation(translateAnimation);
				set.addAnimation(alphaAnimation);

				// Each part gets its own listener, so callbacks fire per animation rather than
				// once for the set.
				translateAnimation
						.setAnimationListener(new FriendPageAnimationListener(
								this));
				alphaAnimation
						.setAnimationListener(new FriendPageAnimationEndListener(this));
				mPlusOne.startAnimation(set);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_friend_page);
		getSupportTitleBar().getTitleBar().setTitle(R.string.his);
		// The activity handles all four of these clicks in onClick above.
		mHisCollect.setOnClickListener(this);
		mHisEncourage.setOnClickListener(this);
		mToEncourage.setOnClickListener(this);
		mPrivateLetter.setOnClickListener(this);
		// 绑定音乐播放服务
		serviceBinding = MusicServiceBinder.bind(this, serviceConnection);
		IntentFilter filter = CommonUtils.createPlayerIntentFilter();
		this.registerReceiver(receiver, new IntentFilter(filter));
		// The loading state stays until onSuccess shows content or onFailure offers a retry.
		mProgressLayout.showLoading();
		loadFriendInfo();
	}

	@Override
	protected void onDestroy() {
		// Releases the binding and receiver taken in onCreate; unbind takes the token that bind
		// returned.
		MusicServiceBinder.unbind(serviceBinding);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void onFailure(String msg, int code) {
		// Only a failed first load reacts, by swapping the loading view for a retry; once content
		// is shown, failures leave the page unchanged and the message is not displayed.
		if(friend == null) {
			mProgressLayout.hideLoading();
			mProgressLayout.setRetryListener(new FriendPageRefreshClickListener(this));
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Keeps exactly one of the two header views selected; positions other than 0 and 1 change
	 * neither.
	 */
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mHisCollect.setSelected(true);
			mHisEncourage.setSelected(false);
			break;
		case 1:
			mHisEncourage.setSelected(true);
			mHisCollect.setSelected(false);
			break;
		}
	}

	public void onSuccess(Object resObj, int code) {
		FriendResponse res = (FriendResponse) resObj;
		if(friend == null){
			friend = res.data;
			// If data is null, friend remains null and the page offers a retry as after a failure,
			// so the next result is again handled as the first load.
			if(friend != null) {
				mProgressLayout.showContent();
				// Saves the friend's id, nickname and picture with status "0" through
				// UserDataBaseManager.
				UserInfos userNew = new UserInfos();
				userNew.userId = String.valueOf(friend.user_id);
				userNew.userName = friend.nickname;
				userNew.portrait = friend.pic;
				userNew.status = String.valueOf(0);
				UserDataBaseManager.getInstance(this).saveUser(userNew);
				ImageLoader.getInstance()
						.displayImage(friend.pic, mUserAvatar, CommonUtils.createWidgetImageOptions());
				mTvNickName.setText(friend.nickname);
				// An empty signature is replaced by the default text, and friend.sign keeps that
				// replacement.
				if (TextUtils.isEmpty(friend.sign)) {
					friend.sign = getString(R.string.d_signature);
				}
				mTvSignature.setText(friend.sign);
				mHisCollectNum.setText(String.valueOf(friend.cnum));
				mHisEncourageNum.setText(String.valueOf(friend.gnum));
				// The join line is set only when formatDateString returns non-empty text. Otherwise the
				// layout's own text stays.
				String dateStr = CommonUtils.formatDateString(friend.reg_time);
				if (!TextUtils.isEmpty(dateStr)) {
					mTvJoinTime.setText(String.format(
							getString(R.string.joint_time), dateStr));
				}
				// No indicator is passed; the two header views serve as tabs through onClick and
				// onPageSelected.
				pagerAdapter = new LazyPagerAdapter(null, mViewPager);
				mViewPager.setOffscreenPageLimit(2);
				// Registered before the tabs are added so later page changes reach onPageSelected.
				pagerAdapter.setPageChangeListener(this);
				collectView = new HisCollectView(this);
				collectView.setMusicList(friend.collect);
				collectView.setPlayService(musicPlayService);
				pagerAdapter.addTab(collectView);
				encourageView = new HisEncourageView(this);
				encourageView.setEncourageList(friend.guli);
				pagerAdapter.addTab(encourageView);
				// Called directly because setCurrentItem(0) on a pager already at page 0 does not
				// call onPageSelected, so the header would otherwise stay unselected.
				this.onPageSelected(0);
				mViewPager.setCurrentItem(0);
			} else {
				onFailure(res.getMessage(), code);
			}
		} else if (res.data != null) {
			// A result without data keeps the page as it is. encourageView was built by the first load.
			friend = res.data;
			// Only the encouragement count and list are refreshed; the header, signature and
			// collections keep their first-load values.
			mHisEncourageNum.setText(String.valueOf(friend.gnum));
			encourageView.setEncourageList(friend.guli);
			encourageView.loadData();
		}
	}
	
	/**
	 * 音乐播放服务
	 */
	MusicPlayService musicPlayService;
	/**
	 * Built at construction with this activity, so player broadcasts and the service reference
	 * reach it; it is registered and bound only between onCreate and onDestroy.
	 */
	private BroadcastReceiver receiver = new FriendPageReceiver(this);
	private ServiceConnection serviceConnection = new FriendPageServiceConnection(this);
	private MusicServiceBinder.BindToken serviceBinding;

	/**
	 * A separate callback for sendEncourage, so encouragement results stay out of this activity's
	 * onSuccess and onFailure.
	 */
	ResponseCallback responseHandler = new FriendPageCallback(this);
}
