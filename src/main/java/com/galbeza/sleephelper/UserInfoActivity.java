/*
 * Shows the logged-in user's profile and lets each part of it be edited. On creation it registers
 * with UserEventDispatcher and requests the user info; the response is saved in AppContext, and
 * the profile fields are filled when onUserUpdated reports a user. Tapping the avatar opens a
 * photo picker whose image comes back through onImageReady and is uploaded after confirmation.
 * Gender is chosen in a dialog and sent straight away, while nickname and signature open their own
 * edit screens.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.observer.UserEventDispatcher;
import com.galbeza.sleephelper.observer.UserListener;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.dialog.SelectPhotoDialog;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.tools.ImagePicker;
import com.galbeza.sleephelper.ui.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 修改用户信息
 */
@SuppressLint({"InflateParams"})
public class UserInfoActivity extends TitleBarActivity implements View.OnClickListener, UserListener, ImagePicker.PickCallback {

    @InjectView(R.id.user_nickname)
    public TextView mUserNickName;

    @InjectView(R.id.user_avatar)
    public RoundImageView mUserAvatar;

    @InjectView(R.id.user_signature)
    public TextView mUserSignature;

    @InjectView(R.id.user_gender)
    public TextView mUserGender;

    // Created on the first avatar tap and then reused, so it also receives the activity results
    // from the picker.
    private SelectPhotoDialog avatarDialog;

    /**
     * 创建Intent
     *
     * @param context 调用者上下文
     * @return Intent
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registering here is paired with removing in onDestroy, so a closed screen stops
        // receiving user updates.
        UserEventDispatcher.getInstance().addListener(this);
        getSupportTitleBar().showBackButton().setTitle(R.string.my_info);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        UserEventDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }

    final void loadUserInfo() {
        User user = AppContext.getInstance().getUser();
        // Without a logged-in user no request is made and the views stay empty.
        if (user == null) {
            return;
        }

        CommonUtils.requestUserInfo(this, user.user_id, userInfoCallback, true);
    }

    // Field initializers run during construction, before onCreate, so this callback already exists
    // when loadUserInfo first runs.
    private ResponseCallback userInfoCallback = new UserInfoResponseCallback(this);

    @Override
    public final void onImageReady(Bitmap bitmap) {
        // Passing a null parent inflates the preview without attaching it; the dialog hosts it
        // instead.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_avatar_preview, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageview);
        imageView.setImageBitmap(bitmap);

        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setDialogContent(dialogView);
        dialog.setNegativeButton(R.string.cancel, null);
        // The bitmap is uploaded only on confirm; cancel simply closes the dialog.
        dialog.setPositiveButton(R.string.confirm, new AvatarUploadClickListener(this, bitmap));
        dialog.show();
    }

    @Override
    public final void onUserUpdated(User user) {
        if (user == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(user.photo, mUserAvatar, CommonUtils.createWidgetImageOptions());
        mUserNickName.setText(user.nick_name);
        mUserSignature.setText(user.note);
        // An empty sex is replaced on the User object itself by the localized placeholder, so the
        // label never shows blank.
        if (TextUtils.isEmpty(user.sex)) {
            user.sex = getString(R.string.please_select);
        }
        mUserGender.setText(user.sex);
        // The rows become clickable only after a user has been shown, which means onClick is
        // reached only once a user is present.
        findViewById(R.id.sign_view).setOnClickListener(this);
        findViewById(R.id.nickname_view).setOnClickListener(this);
        findViewById(R.id.avatar_view).setOnClickListener(this);
        findViewById(R.id.gender_view).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarDialog != null) {
            // Results are forwarded only when the photo dialog exists, that is, only after an
            // avatar tap.
            avatarDialog.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        User user = AppContext.getInstance().getUser();
        String[] gendersArray;
        switch (v.getId()) {
            case R.id.avatar_view:
                if (avatarDialog == null) {
                    avatarDialog = new SelectPhotoDialog(this);
                    avatarDialog.setSelectListener(this);
                }
                avatarDialog.show();
                break;
            case R.id.nickname_view:
                // The edit screens receive the current value so that they can show it for editing.
                startActivity(ModifyNameActivity.newIntent(this, user.nick_name));
                break;
            case R.id.gender_view:
                gendersArray = getResources().getStringArray(R.array.genders);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_gender);
                // The same array is given to the listener, so the tapped index maps to its label.
                builder.setItems(gendersArray, new GenderSelectListener(this, gendersArray));
                builder.show();
                break;
            case R.id.sign_view:
                startActivity(ModifySignActivity.newIntent(this, user.note));
                break;
            default:
                break;
        }
    }

    // Package-private because GenderSelectListener passes it as the callback for its request.
    ResponseCallback requestMessageCallback = new UserInfoMessageCallback(this);
}
