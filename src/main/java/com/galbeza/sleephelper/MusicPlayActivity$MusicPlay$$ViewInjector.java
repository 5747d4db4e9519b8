/*
 * Looks up the fourteen header views of the music player by id in the source and stores each one
 * in its field of MusicPlayActivity.MusicPlay. MusicPlayActivity calls ButterKnife.inject with its
 * MusicPlay holder and the inflated header, so the source here is that header layout. reset clears
 * the same fourteen fields, so the holder no longer keeps any views.
 */
package com.galbeza.sleephelper;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.PraiseListView;

public class MusicPlayActivity$MusicPlay$$ViewInjector {
  /**
   * Each cast must match the real widget type in the header layout. findRequiredView fails on the
   * first id it cannot find, so every id listed here must exist in the source.
   */
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.MusicPlayActivity.MusicPlay target, Object source) {
    target.mPlaySeekBar = (SeekBar) finder.findRequiredView(source, R.id.play_seekbar, "field 'mPlaySeekBar'");
    target.mPraiseUser = (PraiseListView) finder.findRequiredView(source, R.id.praise_user, "field 'mPraiseUser'");
    target.mPlayButton = (ImageView) finder.findRequiredView(source, R.id.ib_play, "field 'mPlayButton'");
    target.mNextButton = (ImageView) finder.findRequiredView(source, R.id.ib_next, "field 'mNextButton'");
    target.mPlayModel = (ImageButton) finder.findRequiredView(source, R.id.ib_play_model, "field 'mPlayModel'");
    target.mArticleContent = (TextView) finder.findRequiredView(source, R.id.article_content, "field 'mArticleContent'");
    target.mTotalTime = (TextView) finder.findRequiredView(source, R.id.tv_totle_time, "field 'mTotalTime'");
    target.mMusicTitle = (TextView) finder.findRequiredView(source, R.id.music_title, "field 'mMusicTitle'");
    target.mCurrentTime = (TextView) finder.findRequiredView(source, R.id.tv_current_time, "field 'mCurrentTime'");
    target.mArticleTitle = (TextView) finder.findRequiredView(source, R.id.article_title, "field 'mArticleTitle'");
    target.mMusicPic = (ImageView) finder.findRequiredView(source, R.id.music_img, "field 'mMusicPic'");
    target.mPrevButton = (ImageView) finder.findRequiredView(source, R.id.ib_prev, "field 'mPrevButton'");
    target.mMusicCollect = (ImageView) finder.findRequiredView(source, R.id.music_collect, "field 'mMusicCollect'");
    target.mReadArticle = (TextView) finder.findRequiredView(source, R.id.read_article, "field 'mReadArticle'");
  }

  /**
   * Nulls the same fields that inject fills, one for one; a field added to inject also needs a
   * line here.
   */
  public static void reset(com.galbeza.sleephelper.MusicPlayActivity.MusicPlay target) {
    target.mPlaySeekBar = null;
    target.mPraiseUser = null;
    target.mPlayButton = null;
    target.mNextButton = null;
    target.mPlayModel = null;
    target.mArticleContent = null;
    target.mTotalTime = null;
    target.mMusicTitle = null;
    target.mCurrentTime = null;
    target.mArticleTitle = null;
    target.mMusicPic = null;
    target.mPrevButton = null;
    target.mMusicCollect = null;
    target.mReadArticle = null;
  }
}
