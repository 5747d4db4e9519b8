/*
 * Shows each ArticleStep as a ViewPager page with the step's text and an image loaded
 * asynchronously from its pic field. instantiateItem inflates each page and appends it to the
 * container, and destroyItem removes it. The page view itself serves as the key object.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.ArticleStep;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class StepPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied.
     */
    private List<ArticleStep> steps;
    private LayoutInflater inflater;

    public StepPagerAdapter(Context context, List<ArticleStep> articleSteps) {
        this.steps = articleSteps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Zero pages when isEmptyList(steps) is true, so steps.size() is not reached in that case.
        return app.util.CommonUtils.isEmptyList(steps) ? 0 : steps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached by addView below, so the page layout's root
        // layout parameters are not applied.
        View view = inflater.inflate(R.layout.viewpager_step_read_item, null);
        TextView desc = (TextView) view.findViewById(R.id.tv_step_desc);
        ImageView image = (ImageView) view.findViewById(R.id.iv_step_image);
        desc.setText(steps.get(position).content);
        // Uses the default display options, not the rounded ones that the list adapters use.
        ImageLoader.getInstance().displayImage(steps.get(position).pic, image, app.util.CommonUtils.createDefaultImageOptions());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the page that instantiateItem returned, since that view is the key.
        return view.equals(object);
    }

}
