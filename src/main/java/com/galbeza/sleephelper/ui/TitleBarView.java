/*
 * Compound title bar that inflates its layout into itself and exposes setters for the background,
 * the centred title and the left and right buttons. Each setter looks its child up by id on every
 * call, so the layout must contain those ids. The title and right-button setters ignore empty
 * text, leaving that child's previous text, visibility and listener as they were.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.sleephelper.R;

public class TitleBarView extends RelativeLayout {
    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
    }

    public final void setTitleBarBackground(Drawable drawable) {
        findViewById(R.id.title_bar).setBackgroundDrawable(drawable);
    }

    public final void setTitleColor(int color) {
        ((TextView) findViewById(R.id.center_view)).setTextColor(color);
    }

    public final void setLeftButton(View.OnClickListener onClickListener) {
        TextView leftView = (TextView) findViewById(R.id.left_view);
        // The left view is made visible and given the listener on every call, whatever text it
        // holds.
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(onClickListener);
        CharSequence buttonTitle = null;
        if (!TextUtils.isEmpty(buttonTitle)) {
            leftView.setText(buttonTitle);
        }
    }

    public final void setTitle(int title) {
        // Resolves the string resource and reuses the String overload, so an empty resource string
        // is ignored as well.
        setTitle(getResources().getString(title));
    }

    public final void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView centerView = (TextView) findViewById(R.id.center_view);
            centerView.setText(title);
            centerView.setVisibility(VISIBLE);
        }
    }

    public final void setRightButton(int textResId, View.OnClickListener onClickListener) {
        // Resolves the resource id to text and defers to the String overload, which skips empty
        // text.
        setRightButton(getResources().getString(textResId), onClickListener);
    }

    public final void setRightButton(String buttonTitle, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(buttonTitle)) {
            TextView rightView = (TextView) findViewById(R.id.right_view);
            rightView.setText(buttonTitle);
            rightView.setVisibility(VISIBLE);
            rightView.setOnClickListener(onClickListener);
        }
    }
}
