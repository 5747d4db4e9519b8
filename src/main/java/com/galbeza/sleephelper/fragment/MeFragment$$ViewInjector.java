/*
 * Binds MeFragment's twenty view fields to views looked up by resource id in the given source, and
 * clears them again. inject finds each view with findRequiredView, which gets the field name for
 * its error message, and casts the view to the field's declared type. reset sets exactly the same
 * twenty fields to null, so the fragment no longer points at views from a layout that is gone.
 */
package com.galbeza.sleephelper.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.ILinearLayout;
import com.galbeza.sleephelper.ui.RoundImageView;
import com.galbeza.sleephelper.view.MeOptionsView;

public class MeFragment$$ViewInjector
{
    /**
     * Each assignment is independent, so the lookup order does not matter. Six fields take the
     * result without a cast because MeFragment declares them as plain View: mUserHeaderView,
     * mCollectView, mDownloadView, mLatelyPlay, mMeFragmentView and mUserInfoView.
     */
    public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source)
    {
        // If the layout holds a different view type under one of these ids, the cast throws
        // ClassCastException during injection rather than later at use.
        target.mSettingOneView = (ILinearLayout) finder.findRequiredView(source, R.id.me_setting_view_one, "field 'mSettingOneView'");
        target.mUserHeaderView = finder.findRequiredView(source, R.id.me_user_header, "field 'mUserHeaderView'");
        target.mCollectNum = (TextView) finder.findRequiredView(source, R.id.collect_num, "field 'mCollectNum'");
        target.mTvSignature = (TextView) finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
        target.mUserAvatar = (RoundImageView) finder.findRequiredView(source, R.id.iv_useravatar, "field 'mUserAvatar'");
        target.mCollectView = finder.findRequiredView(source, R.id.collect_view, "field 'mCollectView'");
        target.mSettingView = (MeOptionsView) finder.findRequiredView(source, R.id.setting_view, "field 'mSettingView'");
        target.mSettingTwoView = (ILinearLayout) finder.findRequiredView(source, R.id.me_setting_view_two, "field 'mSettingTwoView'");
        target.mDownloadNum = (TextView) finder.findRequiredView(source, R.id.download_num, "field 'mDownloadNum'");
        target.mLetterView = (MeOptionsView) finder.findRequiredView(source, R.id.private_letter, "field 'mLetterView'");
        target.mTvNickName = (TextView) finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
        target.mEncourageView = (MeOptionsView) finder.findRequiredView(source, R.id.encourage_view, "field 'mEncourageView'");
        target.mDownloadView = finder.findRequiredView(source, R.id.music_download, "field 'mDownloadView'");
        target.mLatelyPlayNum = (TextView) finder.findRequiredView(source, R.id.lately_num, "field 'mLatelyPlayNum'");
        target.mLatelyPlay = finder.findRequiredView(source, R.id.lately_play, "field 'mLatelyPlay'");
        target.mTvJoinTime = (TextView) finder.findRequiredView(source, R.id.tv_jointime, "field 'mTvJoinTime'");
        target.mRecordView = (MeOptionsView) finder.findRequiredView(source, R.id.testrecord_view, "field 'mRecordView'");
        target.mMeFragmentView = finder.findRequiredView(source, R.id.me_main_view, "field 'mMeFragmentView'");
        target.mShareView = (MeOptionsView) finder.findRequiredView(source, R.id.share_view, "field 'mShareView'");
        target.mUserInfoView = finder.findRequiredView(source, R.id.me_user_info, "field 'mUserInfoView'");
    }

    /**
     * This method must cover every field that inject sets. A field left out here would keep
     * pointing at the old view after reset.
     */
    public static void reset(MeFragment target)
    {
        target.mSettingOneView = null;
        target.mUserHeaderView = null;
        target.mCollectNum = null;
        target.mTvSignature = null;
        target.mUserAvatar = null;
        target.mCollectView = null;
        target.mSettingView = null;
        target.mSettingTwoView = null;
        target.mDownloadNum = null;
        target.mLetterView = null;
        target.mTvNickName = null;
        target.mEncourageView = null;
        target.mDownloadView = null;
        target.mLatelyPlayNum = null;
        target.mLatelyPlay = null;
        target.mTvJoinTime = null;
        target.mRecordView = null;
        target.mMeFragmentView = null;
        target.mShareView = null;
        target.mUserInfoView = null;
    }
}
