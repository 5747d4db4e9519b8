/*
 * Puts a finished image load into the article step activity's mArticleImage, after the library's
 * default completion handling has run.
 */
package com.galbeza.sleephelper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ArticleImageLoadingListener extends SimpleImageLoadingListener {

    private ArticleStepActivity activity;

    ArticleImageLoadingListener(ArticleStepActivity a) {
        this.activity = a;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The bitmap goes to mArticleImage, not to the view passed in, so it lands there whichever
        // view the load targeted.
        activity.mArticleImage.setImageBitmap(loadedImage);
    }
}
