/*
 * Base activity that injects ButterKnife views whenever content is set. It registers itself in the
 * ActivityStack from onCreate until onDestroy, and reports resume and pause to Umeng analytics so
 * session time is counted. The layout-ID overload inflates the layout and hands the view to the
 * view overload, so injection runs on both paths. It also offers toast helpers and an opt-in
 * translucent status and navigation bar with tinting.
 */
package com.galbeza.sleephelper.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.app.ActivityStack;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InlinedApi")
public abstract class SuperActivity extends FragmentActivity {
	

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
        // Injection runs after super.setContentView so the content is already attached when
        // ButterKnife looks views up in the activity.
        ButterKnife.inject(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View mContainer = View.inflate(this, layoutResID, null);
		setContentView(mContainer);
	}

	public Context getContext() {
		return this;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(this);
	}

    public void showToast(String msg){
        com.renrelor.a.a.ToastUtils.show(this, msg);
    }
    public void showToast(int resId){
        showToast(getString(resId));
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
	}
	
	 @Override
	  protected void onDestroy() {
		  ActivityStack.getInstance().removeActivity(this);
		  super.onDestroy();
	  }

	@Override
	protected void onPause() {
		super.onPause();
		/** 统计时长 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 统计时长 */
		MobclickAgent.onResume(this);
	}

    public void setTranslucentSystemBar(){
        // The translucent bar flags exist from API 19 on, so on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(//透明状态栏
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(//透明导航栏
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintHelper tintManager = new SystemBarTintHelper(this);
            tintManager.applyStatusBarTint();
            tintManager.applyNavigationBarTint();
        }
    }

}
