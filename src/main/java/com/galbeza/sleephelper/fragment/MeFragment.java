/*
 * Drives the user-center screen: a profile header, three counter tiles and a list of option rows.
 * onActivityCreated wires the clicks, applies the skin and fills the header from the user cached
 * in AppContext. Each visible onResume refreshes the download and unread counts and, for a
 * logged-in user, requests fresh user info; the reply arrives in onSuccess, which saves the user
 * and redraws. User changes pushed by UserEventDispatcher take the same updateUserInfo path. A
 * broadcast receiver registered in onStart forwards incoming-message broadcasts to a handler as an
 * empty message.
 */
package com.galbeza.sleephelper.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.CollectActivity;
import com.galbeza.sleephelper.DownloadActivity;
import com.galbeza.sleephelper.EncourageActivity;
import com.galbeza.sleephelper.LatelyPlayActivity;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.SettingActivity;
import com.galbeza.sleephelper.TestRecordActivity;
import com.galbeza.sleephelper.UserInfoActivity;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.observer.UserEventDispatcher;
import com.galbeza.sleephelper.observer.UserListener;
import com.galbeza.sleephelper.dialog.ShareContent;
import com.galbeza.sleephelper.dialog.ShareMenuDialog;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.tools.Logger;
import com.galbeza.sleephelper.ui.ILinearLayout;
import com.galbeza.sleephelper.ui.RoundImageView;
import com.galbeza.sleephelper.view.MeOptionsView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CommonUtils;

import io.rong.imkit.RongIM;

/**
 * Shows the user center: profile header, play/like/download counts and option rows. It receives
 * user changes through UserEventDispatcher and user-info responses through ResponseCallback, and handles
 * clicks on every row.
 */
public class MeFragment extends ThemeFragment implements View.OnClickListener, UserListener, ResponseCallback
{
    /**
     * 用户中心Fragment界面背景布局
     */
    @InjectView(R.id.me_main_view)
    public View mMeFragmentView;

    /**
     * 用户中心Fragment界面——登录信息布局
     */
    @InjectView(R.id.me_user_header)
    public View mUserHeaderView;
    /**
     * 用户中心Fragment界面——用户头像ImageView
     */
    @InjectView(R.id.iv_useravatar)
    public RoundImageView mUserAvatar;
    /**
     * 用户中心Fragment界面——用户昵称TextView
     */
    @InjectView(R.id.tv_nickname)
    public TextView mTvNickName;
    /**
     * 用户中心Fragment界面——用户加入时间TextView
     */
    @InjectView(R.id.tv_jointime)
    public TextView mTvJoinTime;
    /**
     * 用户中心Fragment界面——个性签名TextView
     */
    @InjectView(R.id.tv_signature)
    public TextView mTvSignature;
    /**
     * 用户中心Fragment界面——用户信息布局
     */
    @InjectView(R.id.me_user_info)
    public View mUserInfoView;

    /**
     * 用户中心Fragment界面——我的激励布局
     */
    @InjectView(R.id.encourage_view)
    public MeOptionsView mEncourageView;
    /**
     * 用户中心Fragment界面——我的私信布局
     */
    @InjectView(R.id.private_letter)
    public MeOptionsView mLetterView;
    /**
     * 用户中心Fragment界面——测试报告布局
     */
    @InjectView(R.id.testrecord_view)
    public MeOptionsView mRecordView;
    /**
     * 用户中心Fragment界面——分享给好友布局
     */
    @InjectView(R.id.share_view)
    public MeOptionsView mShareView;
    /**
     * 用户中心Fragment界面——系统设置布局
     */
    @InjectView(R.id.setting_view)
    public MeOptionsView mSettingView;
    /**
     * 用户中心Fragment界面——我的播放布局
     */
    @InjectView(R.id.lately_play)
    public View mLatelyPlay;
    /**
     * 用户中心Fragment界面——我的播放Number
     */
    @InjectView(R.id.lately_num)
    public TextView mLatelyPlayNum;
    /**
     * 用户中心Fragment界面——我的喜欢布局
     */
    @InjectView(R.id.collect_view)
    public View mCollectView;
    /**
     * 用户中心Fragment界面——我的喜欢Number
     */
    @InjectView(R.id.collect_num)
    public TextView mCollectNum;
    /**
     * 用户中心Fragment界面——我的下载布局
     */
    @InjectView(R.id.music_download)
    public View mDownloadView;
    /**
     * 用户中心Fragment界面——我的下载Number
     */
    @InjectView(R.id.download_num)
    public TextView mDownloadNum;
    /**
     * 用户中心Fragment界面——第一组设置选项布局
     */
    @InjectView(R.id.me_setting_view_one)
    public ILinearLayout mSettingOneView;
    /**
     * 用户中心Fragment界面——第二组设置选项布局
     */
    @InjectView(R.id.me_setting_view_two)
    public ILinearLayout mSettingTwoView;

    /**
     * Created and registered in the first onStart. Unregistered in onDestroy.
     */
    private MessageReceiver receiver;
    /**
     * Holds the value from the latest onHiddenChanged. onResume skips its refresh work while this
     * is true.
     */
    private boolean hidden = false;

    @Override
    public final View inflateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false, so the inflated view is returned without being added to
        // container.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * Every color and drawable is read from the Resources passed in, so a different Resources
     * object restyles the whole screen. This touches all injected views and can only run once they
     * are bound.
     */
    @Override
    public final void onApplySkin(Resources resources)
    {
        mMeFragmentView.setBackgroundColor(resources.getColor(R.color.me_main_background)); //设置主布局的背景颜色
        mUserHeaderView.setBackgroundDrawable(resources.getDrawable(R.drawable.me_user_header_background));//设置用户头部背景
        mUserInfoView.setBackgroundDrawable(resources.getDrawable(R.drawable.me_user_info_background));//设置个人信息背景

        mSettingOneView.setDividerColor(resources.getColor(R.color.me_setting_options_divider_color)); //设置选项之间的分割线的颜色
        mSettingTwoView.setDividerColor(resources.getColor(R.color.me_setting_options_divider_color)); //设置选项之间的分割线的颜色

        int textColor = resources.getColor(R.color.me_setting_options_textcolor);//选项字体的颜色
        // Fetched once and handed to all five option rows as their right arrow.
        Drawable arrowIcon = resources.getDrawable(R.drawable.list_icon_arr_right);//选项向右图标

        //以下为对各选项进行初始设置
        mEncourageView.setTextColor(textColor);
        mLetterView.setTextColor(textColor);
        mShareView.setTextColor(textColor);
        mSettingView.setTextColor(textColor);
        mRecordView.setTextColor(textColor);

        mEncourageView.setIcon(resources.getDrawable(R.drawable.ic_me_encourage));
        mLetterView.setIcon(resources.getDrawable(R.drawable.ic_me_letter));
        mRecordView.setIcon(resources.getDrawable(R.drawable.ic_me_test));
        mShareView.setIcon(resources.getDrawable(R.drawable.ic_me_share));
        mSettingView.setIcon(resources.getDrawable(R.drawable.ic_me_setting));

        mEncourageView.setArrowIcon(arrowIcon);
        mLetterView.setArrowIcon(arrowIcon);
        mRecordView.setArrowIcon(arrowIcon);
        mShareView.setArrowIcon(arrowIcon);
        mSettingView.setArrowIcon(arrowIcon);

        // The three counter tiles use a different background drawable from the option rows below.
        setUserOptionBackground(mLatelyPlay, resources);//设置我的播放布局
        setUserOptionBackground(mCollectView, resources);//设置我的喜欢布局
        setUserOptionBackground(mDownloadView, resources); //设置下载布局

        setOptionBackground(mEncourageView, resources);//设置各选项布局背景
        setOptionBackground(mLetterView, resources);
        setOptionBackground(mShareView, resources);
        setOptionBackground(mSettingView, resources);
        setOptionBackground(mRecordView, resources);
    }

    /**
     * 设置我的播放、我的喜欢的数量以及私信提示的可见性
     */
    private void setBadgeVisibility(int visibility)
    {
        // Called with GONE for a logged-out user and with VISIBLE on login. The download counter
        // is not part of this; onResume sets it from DownloadManager instead.
        mLatelyPlayNum.setVisibility(visibility);
        mCollectNum.setVisibility(visibility);
        mLetterView.setHintVisibility(visibility);
    }

    /**
     * 设置选项布局背景
     */
    private static void setOptionBackground(View view, Resources resources)
    {
        view.setBackgroundDrawable(resources.getDrawable(R.drawable.me_setting_options_background));
    }

    /**
     * 设置数量提示，如：我的播放，我的喜欢，我的下载旁边的数字；数量为0时隐藏
     */
    private static void setBadgeCount(TextView textView, int count)
    {
        // Worked examples: a count of 5 shows "5" and 150 shows "99+". A count of 0 or below hides
        // the view with GONE, so it takes no layout space.
        if (count > 0)
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else
        {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same 99+ cap as setBadgeCount, but to the private-letter row's hint, using the
     * unread count from RongHelper. It is called from updateUserInfo and from onResume.
     */
    final void refreshUnread()
    {
        MeOptionsView optionsView = mLetterView;
        int unreadCount = RongHelper.getUnreadCount();
        if (unreadCount > 0)
        {
            optionsView.setHintVisibility(View.VISIBLE);
            optionsView.setHint(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else
        {
            optionsView.setHintVisibility(View.GONE);
        }
    }

    /**
     * 设置 我的播放、我的喜欢、我的下载的背景
     */
    private static void setUserOptionBackground(View view, Resources resources)
    {
        view.setBackgroundDrawable(resources.getDrawable(R.drawable.me_user_options_background));
    }

    /**
     * Called through UserEventDispatcher after the registration in onActivityCreated.
     */
    @Override
    public final void onUserUpdated(User user)
    {
        updateUserInfo(user);
    }

    /**
     * A null user resets the header to the logged-out state. Otherwise the header and counters are
     * filled from the user's fields.
     */
    private void updateUserInfo(User user)
    {
        if (user == null)
        {
            mTvNickName.setText(R.string.unlogin);
            mTvSignature.setText(R.string.login_later);
            mTvJoinTime.setVisibility(View.GONE);
            // Clearing the tag forces the next logged-in update to load the avatar, because that
            // update compares against the tag.
            mUserAvatar.setTag(null);
            mUserAvatar.setImageResource(R.drawable.widget_dface);
            setBadgeVisibility(View.GONE);
        } else
        {
            setBadgeVisibility(View.VISIBLE);
            // The tag holds the photo URL last sent to ImageLoader for this view.
            String photo = (String) mUserAvatar.getTag();
            // The avatar loads when no URL is recorded yet or the recorded one differs from
            // user.photo. For example, a tag of "a.png" with photo "a.png" skips the reload, while
            // a null tag always loads.
            if (TextUtils.isEmpty(photo) || (!TextUtils.isEmpty(photo) && !TextUtils.equals(photo, user.photo)))
            {
                Logger.error("user avatar : " + user.photo);
                mUserAvatar.setTag(user.photo);
                ImageLoader.getInstance().displayImage(user.photo, mUserAvatar, CommonUtils.createWidgetImageOptions());
            }
            mTvNickName.setText(user.nick_name);
            if (TextUtils.isEmpty(user.note))
            {
                // The default signature is written into the User object itself, not only into the
                // view.
                user.note = getString(R.string.d_signature);
            }
            mTvSignature.setText(user.note);
            String format = CommonUtils.formatDateString(user.reg_time);
            // If reg_time cannot be formatted, the join-time view keeps whatever visibility and
            // text it had before.
            if (!TextUtils.isEmpty(format))
            {
                mTvJoinTime.setVisibility(View.VISIBLE);
                mTvJoinTime.setText(String.format(getString(R.string.joint_time), format));
            }
            // b_num feeds the play counter and c_num feeds the like counter.
            setBadgeCount(mLatelyPlayNum, user.b_num);
            setBadgeCount(mCollectNum, user.c_num);
            // This must come after setBadgeVisibility(VISIBLE), which made the letter hint
            // visible, so that the hint ends up hidden again when nothing is unread.
            refreshUnread();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here; the matching removal is in onDestroy.
        UserEventDispatcher.getInstance().addListener(this);
        mUserInfoView.setOnClickListener(this);
        mLatelyPlay.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);
        mEncourageView.setOnClickListener(this);
        mLetterView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mRecordView.setOnClickListener(this);
        applySkin();
        User loginUser = AppContext.getInstance().getUser();
        // The header starts from the locally saved user. onResume then asks the server for a newer
        // copy.
        updateUserInfo(loginUser);
        // When the "app_update" preference is true, the settings row's hint shows the new label.
        // Only the bottom padding changes, to 2dp converted to pixels; the other three paddings
        // are read back and kept.
        if (CommonUtils.getBooleanPref(getActivity(), "app_update", false))
        {
            TextView t = mSettingView.getHintView();
            int l = t.getPaddingLeft();
            int top = t.getPaddingTop();
            int r = t.getPaddingRight();
            int b = CommonUtils.dpToPx(getActivity(), 2.0F);
            t.setText(R.string._new);
            t.setVisibility(View.VISIBLE);
            t.setPadding(l, top, r, b);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Share, settings and downloads are handled first and work without login. Every other row
        // falls through to the login check below.
        if (v.getId() == R.id.share_view)
        {
            ShareContent content = new ShareContent();
            content.setTitle(getString(R.string.app_name));
            content.setMomentsTitle(getString(R.string.app_share));
            content.setText(getString(R.string.app_share));
            content.setUrl("http://www.sleep-app.example/m/download.php");
            content.setWeiboText(getString(R.string.app_share) + "http://www.sleep-app.example/m/download.php");
            // The launcher icon is decoded into a new Bitmap on each share click.
            content.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            ShareMenuDialog dialog = new ShareMenuDialog(getActivity());
            dialog.setShareContent(content);
            dialog.show();
            return;
        } else if (v.getId() == R.id.setting_view)
        {
            getActivity().startActivity(SettingActivity.newIntent(getActivity()));
            return;
        } else if (v.getId() == R.id.music_download)//跳转到下载的音乐
        {
            getActivity().startActivity(DownloadActivity.createIntent(getActivity()));
            return;
        }
        // Without a cached user, any remaining row opens the login screen instead of its own
        // target.
        if (AppContext.getInstance().getUser() == null)
        {
            CommonUtils.startLoginActivity(getActivity());
            return;
        }
        switch (v.getId())
        {
            case R.id.me_user_info:
                getActivity().startActivity(UserInfoActivity.createIntent(getActivity()));
                break;
            case R.id.lately_play:
                getActivity().startActivity(LatelyPlayActivity.createIntent(getActivity()));
                break;
            case R.id.collect_view:
                getActivity().startActivity(CollectActivity.newIntent(getActivity()));
                break;
            case R.id.encourage_view:
                getActivity().startActivity(EncourageActivity.createIntent(getActivity()));
                break;
            case R.id.private_letter:
                FragmentActivity act = getActivity();
                // The conversation list opens only when RongIM.getInstance() is non-null;
                // otherwise the click does nothing.
                if (null != RongIM.getInstance())
                {
                    RongIM.getInstance().startConversationList(act);
                }
                break;
            case R.id.testrecord_view:
                getActivity().startActivity(TestRecordActivity.newIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * A failed user-info request leaves the screen showing the data it already had.
     */
    @Override
    public void onFailure(String msg, int errCode)
    {
    }

    /**
     * This is the reply to requestUserInfo from onResume. The user is saved in AppContext before
     * the screen is redrawn with it.
     */
    @Override
    public void onSuccess(Object result, int tag)
    {
        UserResponse resp = (UserResponse) result;
        AppContext.getInstance().saveUser(resp.data);
        updateUserInfo(resp.data);
    }

    @Override
    public void onDestroy()
    {
        // Undoes the dispatcher registration made in onActivityCreated.
        UserEventDispatcher.getInstance().removeListener(this);
        // The receiver exists only if onStart has run at least once.
        if (receiver != null)
        {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The flag is stored before onResume runs, so onResume already sees the new state. Showing
        // the fragment again refreshes counts and user info; hiding it does no refresh work.
        this.hidden = hidden;
        onResume();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new MeFragmentHandler(this);

    @Override
    public void onResume()
    {
        super.onResume();
        if (!hidden)
        {
            DownloadManager manager = DownloadManager.getInstance(getActivity());
            // The badge shows the number of completed downloads, capped at 99+.
            int count = manager.getCompleted().size();
            setBadgeCount(mDownloadNum, count);
            refreshUnread();
            User user = AppContext.getInstance().getUser();
            if (user != null)
            {
                // this is passed as the callback, so the reply lands in onSuccess or onFailure of
                // this fragment.
                CommonUtils.requestUserInfo(getActivity(), user.user_id, this, false);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The filter is built on every start but only used on the first one, while receiver is
        // still null.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_MESSAGE");
        // The receiver is registered once, on the first start, and stays until onDestroy.
        if (receiver == null)
        {
            receiver = new MessageReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * A non-static inner class, so it can reach the fragment's handler field.
     */
    final class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Matches the same action string that onStart put in the filter.
            if (intent.getAction().equals("ACTION_RECEIVE_MESSAGE"))
            {
                handler.sendEmptyMessage(0);
            }
        }
    }
}
