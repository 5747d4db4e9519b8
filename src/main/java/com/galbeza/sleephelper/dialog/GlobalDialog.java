/*
 * Builds a dialog from one fixed layout holding a title, a content frame and two buttons, with
 * setters that fill each part. The constructor inflates that layout once and installs it through
 * the superclass, while every setContentView overload here throws, so content goes in only through
 * setDialogContent, setDialogContentWithPadding or the message setters. The two button setters
 * share the divider views and recompute their visibility on each call. Button clicks go to
 * NegativeButtonListener or PositiveButtonListener, which close the dialog after the caller's
 * listener runs, or fall back to dismissListener.
 */
package com.galbeza.sleephelper.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;

/**
 * 基本dialog
 */
@SuppressLint("InflateParams")
public class GlobalDialog extends FullScreenDialog {
	private TextView titleView;
	private Button positiveButton;
	private Button negativeButton;
	private View contentView;
	private FrameLayout container;
	/**
	 * Field initializers run after the superclass constructor, so getContext() already works here;
	 * this is the default inset for setDialogContent and for the message text.
	 */
	private final int padding = (int) getContext().getResources().getDimension(
			R.dimen.global_dialog_padding);;

	private View barDivider;
	private View buttonDivider;

	/**
	 * Protected so subclasses can replace it; the button listeners call it only when a button was
	 * given no listener.
	 */
	protected DialogInterface.OnClickListener dismissListener = new DismissClickListener();

	/**
	 * 创建实例
	 * 
	 * @param context
	 */
	public GlobalDialog(Context context) {
		super(context, (byte) 0);

		setCancelable(false);
		// Passing true also makes the dialog cancelable again, so back presses and outside touches
		// can cancel it despite the false just set.
		setCanceledOnTouchOutside(true);// 默认点击外部区域取消
		// Must run before any content view is installed, which is why it comes before the inflate
		// and the super.setContentView call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_common, null);
		titleView = (TextView) contentView.findViewById(R.id.title);
		container = (FrameLayout) contentView.findViewById(R.id.container);
		barDivider = contentView.findViewById(R.id.bar_divider);
		buttonDivider = contentView.findViewById(R.id.button_divder);
		positiveButton = (Button) contentView.findViewById(R.id.positive);
		negativeButton = (Button) contentView.findViewById(R.id.negative);

		// Goes straight to the superclass because this class's own setContentView overloads all
		// throw.
		super.setContentView(contentView);
	}

	/**
	 * 设置返回按键事件处理
	 */
	@Override
	public void onBackPressed() {
		// Dismisses even when the superclass did not cancel, so back always closes the dialog.
		super.onBackPressed();
		dismiss();
	}

	/**
	 * 设置提示文本
	 * 
	 * @param resId
	 */
	public final void setMessage(int resId) {
		Resources res = getContext().getResources();
		setHtmlMessage(res.getString(resId));
	}

	/**
	 * @param textResId
	 * @param listener
	 */
	public final void setNegativeButton(int textResId,
			DialogInterface.OnClickListener listener) {
		String textStr = getContext().getString(textResId);
		// An empty string resource hides the button. The divider between the buttons appears only
		// once both are visible; for example, setting positive and then negative shows it on this
		// second call.
		if (!TextUtils.isEmpty(textStr)) {
			negativeButton.setText(textStr);
			negativeButton.setOnClickListener(new NegativeButtonListener(this,
					listener));
			negativeButton.setVisibility(View.VISIBLE);

			if (positiveButton.getVisibility() == View.VISIBLE) {
				buttonDivider.setVisibility(View.VISIBLE);
			}
		} else {
			// no textStr no show
			negativeButton.setVisibility(View.GONE);
			// Hiding either button also hides the divider between them, even if the other button
			// stays visible.
			buttonDivider.setVisibility(View.GONE);
		}

		// The bar divider is shown while at least one button is visible and hidden when both are
		// gone.
		if (positiveButton.getVisibility() == View.VISIBLE
				|| negativeButton.getVisibility() == View.VISIBLE) {
			barDivider.setVisibility(View.VISIBLE);
		} else {
			barDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param view
	 */
	public final void setDialogContent(View view) {
		setDialogContentWithPadding(view, padding);
	}

	/**
	 * 设置内容
	 * 
	 * @param view
	 */
	public final void setDialogContentWithPadding(View view, int padding) {
		// Only one content view is kept, so each call replaces whatever an earlier call added.
		container.removeAllViews();
		container.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(view, layoutParams);
	}

	public final void setHtmlMessage(String string) {
		// Characters such as < and & in the string are read as markup, not shown literally.
		Spanned html = Html.fromHtml(string);

		ScrollView scrollView = new ScrollView(getContext());
		ScrollView.LayoutParams scrollLayoutParams = new ScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(scrollLayoutParams);

		TextView message = (TextView) LayoutInflater.from(getContext())
				.inflate(R.layout.dialog_message_textview, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		message.setLayoutParams(layoutParams);
		// The text view carries the inset and the frame gets zero, so the scroll area reaches the
		// frame's edges while the text stays padded.
		message.setPadding(padding, padding, padding, padding);
		message.setText(html);
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(message, layoutParams2);
		setDialogContentWithPadding(scrollView, 0);
	}

	/**
	 * 设置按钮动作
	 * 
	 * @param textResId
	 * @param listener
	 */
	public final void setPositiveButton(int textResId,
			DialogInterface.OnClickListener listener) {
		String textStr = getContext().getString(textResId);
		if (!TextUtils.isEmpty(textStr)) {
			positiveButton.setText(textStr);
			positiveButton.setOnClickListener(new PositiveButtonListener(this,
					listener));
			positiveButton.setVisibility(View.VISIBLE);

			if (negativeButton.getVisibility() == View.VISIBLE) {
				buttonDivider.setVisibility(View.VISIBLE);
			}
		} else {
			// no textStr no show
			positiveButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
		}

		if (positiveButton.getVisibility() == View.VISIBLE
				|| negativeButton.getVisibility() == View.VISIBLE) {
			barDivider.setVisibility(View.VISIBLE);
		} else {
			barDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 不支持以布局资源设置内容，请使用setDialogContent
	 * 
	 * @param layoutResID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Every overload ends in the three-argument version, which throws, so layout resources and
		// views are rejected.
		setContentView(null, null);
	}

	/**
	 * 不支持，请使用setDialogContent
	 * 
	 * @param view
	 *            view
	 */
	@Override
	public void setContentView(View view) {
		setContentView(null, null);
	}

	/**
	 * 不支持，请使用setDialogContent
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		throw new Error("Dialog: User setContent (View view) instead!");
	}

	/**
	 * 设置title
	 * 
	 * @param titleResId
	 *            title字符串资源ID
	 */
	@Override
	public void setTitle(int titleResId) {
		Resources res = getContext().getResources();
		setTitle(res.getString(titleResId));
	}

	/**
	 * 设置title
	 * 
	 * @param titleStr
	 */
	@Override
	public void setTitle(CharSequence titleStr) {
		// A null or empty title hides the title view instead of leaving a blank line.
		if (titleStr != null && titleStr.length() > 0) {
			titleView.setText(titleStr);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}
}
