/*
 * Binds the thirteen views of FriendPageActivity by id: the header texts, avatar, tab containers
 * and their counts, the action labels, the pager and the progress layout. Every lookup is
 * required, so a layout lacking any of these ids fails during inject, with the quoted field name
 * in the report. reset nulls the same thirteen fields.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;
import com.galbeza.sleephelper.ui.RoundImageView;

public class FriendPageActivity$$ViewInjector {
  /**
   * Lookups are independent of one another, so their order here need not follow the field order in
   * the activity.
   */
  public static void inject(ButterKnife.Finder finder, final FriendPageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.encourage_num, "field 'mHisEncourageNum'");
    target.mHisEncourageNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.plus_one, "field 'mPlusOne'");
    target.mPlusOne = (TextView) view;
    view = finder.findRequiredView(source, R.id.private_letter, "field 'mPrivateLetter'");
    target.mPrivateLetter = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.collect_num, "field 'mHisCollectNum'");
    target.mHisCollectNum = (TextView) view;
    // collect_view and encourage_view are cast to RelativeLayout; a layout using another view type
    // there fails at the cast.
    view = finder.findRequiredView(source, R.id.encourage_view, "field 'mHisEncourage'");
    target.mHisEncourage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.to_encourage, "field 'mToEncourage'");
    target.mToEncourage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_jointime, "field 'mTvJoinTime'");
    target.mTvJoinTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = (TextView) view;
    view = finder.findRequiredView(source, R.id.collect_view, "field 'mHisCollect'");
    target.mHisCollect = (RelativeLayout) view;
    // The avatar must be a RoundImageView, the view ImageLoader later draws the friend's picture
    // into.
    view = finder.findRequiredView(source, R.id.iv_useravatar, "field 'mUserAvatar'");
    target.mUserAvatar = (RoundImageView) view;
  }

  public static void reset(FriendPageActivity target) {
    target.mHisEncourageNum = null;
    target.mPlusOne = null;
    target.mPrivateLetter = null;
    target.mViewPager = null;
    target.mHisCollectNum = null;
    target.mHisEncourage = null;
    target.mTvNickName = null;
    target.mToEncourage = null;
    target.mTvJoinTime = null;
    target.mProgressLayout = null;
    target.mTvSignature = null;
    target.mHisCollect = null;
    target.mUserAvatar = null;
  }
}
