/*
 * Binds the four profile views of UserInfoActivity and clears them again.
 */
package com.galbeza.sleephelper;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.RoundImageView;

/**
 * Auto generated butter-knife injector
 */
public class UserInfoActivity$$ViewInjector {
    /**
     * Each view is looked up by its id in source and cast to its field type; the description
     * string names the field in the error when a required view is missing.
     */
    public static void inject(ButterKnife.Finder finder, UserInfoActivity activity, Object source) {
        activity.mUserNickName = (TextView) finder.findRequiredView(source, R.id.user_nickname, "field 'mUserNickName'");
        activity.mUserAvatar = (RoundImageView) finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
        activity.mUserSignature = (TextView) finder.findRequiredView(source, R.id.user_signature, "field 'mUserSignature'");
        activity.mUserGender = (TextView) finder.findRequiredView(source, R.id.user_gender, "field 'mUserGender'");
    }

    /**
     * Clearing the fields drops the references to the views, so they are not kept alive after the
     * layout goes away.
     */
    public static void reset(UserInfoActivity activity) {
        activity.mUserNickName = null;
        activity.mUserAvatar = null;
        activity.mUserSignature = null;
        activity.mUserGender = null;
    }
}
