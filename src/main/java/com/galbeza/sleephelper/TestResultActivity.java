/*
 * Loads one sleep-test result from the server and lays it out: the score, a highlighted result
 * title, an optional area chart, result descriptions with a picture, expandable notes, recommended
 * articles and playable music. The three factory methods set result_type, which loadResult maps to
 * one of three request kinds. onSuccess stores the response in testResult and calls the show
 * methods, each of which fills its container from that result. A music service binding and a
 * player receiver live from onCreate to onDestroy. The invite button shares the loaded result
 * using the picture URL and image left by showResultNotes.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.bean.Article;
import com.galbeza.sleephelper.bean.TopicTestResult;
import com.galbeza.sleephelper.bean.TopicTestResultResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.dialog.ShareContent;
import com.galbeza.sleephelper.dialog.ShareMenuDialog;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.ui.AreaChartsView;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class TestResultActivity extends TitleBarActivity implements
		ResponseCallback {

	/**
	 * Package-private so that other classes in the package can set it. showMusic passes its
	 * current value, possibly null, to the music adapter.
	 */
	MusicPlayService musicService;
	private TopicTestResult testResult;
	private PlayMusicAdapter musicAdapter;
	private MusicServiceBinder.BindToken musicBinding;
	/**
	 * 0 means points supplied with the test id, 1 means a lookup by test id alone, 2 means a
	 * stored log. loadResult reads it from the intent.
	 */
	private int resultType;
	@InjectView(R.id.charts_view)
	public LinearLayout mChartsView;
	@InjectView(R.id.renote_view)
	public LinearLayout mRenoteView;
	@InjectView(R.id.recommend_music_view)
	public View mRecommendMusicView;
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;
	@InjectView(R.id.test_image)
	public ImageView mTestImage;
	@InjectView(R.id.test_points)
	public TextView mTestPoints;
	@InjectView(R.id.recommend_article_view)
	public View mRecommendArticleView;
	@InjectView(R.id.recommend_music)
	public LinearLayout mRecommendMusic;
	@InjectView(R.id.test_type)
	public TextView mTestType;
	@InjectView(R.id.area_charts)
	public AreaChartsView mAreaCharts;
	@InjectView(R.id.recommend_article)
	public LinearLayout mRecommendArticle;
	@InjectView(R.id.my_physique)
	public TextView mMyPhysique;
	@InjectView(R.id.testnote_view)
	public LinearLayout mTestNoteDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_result);
		getSupportTitleBar().getTitleView().setText(R.string.test_result);
		findViewById(R.id.invite_friend).setOnClickListener(this);
		// Binds the service before the result request is sent, and keeps the token for the unbind
		// in onDestroy.
		musicBinding = MusicServiceBinder.bind(this, connection);
		IntentFilter intentFilter = CommonUtils.createPlayerIntentFilter();
		// Registered on a copy of the shared player filter. onDestroy unregisters it, so the two
		// calls must stay paired.
		registerReceiver(receiver, new IntentFilter(intentFilter));
		loadResult();
	}

	@Override
	protected void onDestroy() {
		// Releases the service binding, the receiver and the adapter's own registration before the
		// activity is destroyed.
		MusicServiceBinder.unbind(musicBinding);
		unregisterReceiver(receiver);
		if (musicAdapter != null) {
			musicAdapter.unregister();
		}
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, before onCreate, so receiver and connection are
	 * already set when onCreate uses them even though they are declared below it.
	 */
	private BroadcastReceiver receiver = new TestResultReceiver(this);
	/**
	 * Picture of the first result description; showResultNotes sets it and the invite share sends
	 * it.
	 */
	private String pictureUrl;
	private ServiceConnection connection = new TestResultConnection(this);

	public static Intent createIntent(Context context, int testId) {
		Intent it = new Intent();
		it.setClass(context, TestResultActivity.class);
		it.putExtra("test_id", testId);
		it.putExtra("result_type", 1);
		return it;
	}

	public static Intent createIntentWithPoints(Context context, int testId,
			String points) {
		Intent it = new Intent();
		it.setClass(context, TestResultActivity.class);
		it.putExtra("test_id", testId);
		it.putExtra("points", points);
		it.putExtra("result_type", 0);
		return it;
	}

	final void loadResult() {
		mProgressLayout.showLoading();
		User user = AppContext.getInstance().getUser();
		Intent it = getIntent();
		if (it != null) {
			// A missing extra falls back to 1, the request by test id alone.
			resultType = it.getIntExtra("result_type", 1);
			// Any other type sends no request, so the loading view stays up.
			switch (resultType) {
			// Type 0 sends the user's points string along with the test id.
			case 0:
				int testId = it.getIntExtra("test_id", 0);
				String points = it.getStringExtra("points");
				int userId = user.user_id;
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", String.valueOf(userId));
				params.put("test_id", String.valueOf(testId));
				params.put("points", points);
				ApiRequest.request("http://www.sleepapp.example/app/test.php?ac=hand", params,
						TopicTestResultResponse.class, this);
				break;
			case 1:
				int testId2 = it.getIntExtra("test_id", 0);
				int userId2 = user.user_id;
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("user_id", String.valueOf(userId2));
				params2.put("test_id", String.valueOf(testId2));
				ApiRequest.request("http://www.sleepapp.example/app/test.php?ac=nohand", params2,
						TopicTestResultResponse.class, this);
				break;
			// Type 2 looks up a stored result by log id instead of a test id.
			case 2:
				int logId = it.getIntExtra("log_id", 0);
				int userId3 = user.user_id;
				Map<String, String> params3 = new HashMap<String, String>();
				params3.put("user_id", String.valueOf(userId3));
				params3.put("log_id", String.valueOf(logId));
				ApiRequest.request("http://www.sleepapp.example/app/test.php?ac=log", params3,
						TopicTestResultResponse.class, this);
				break;
			}
		}
	}

	private void highlightPhysique(String str, String highlightString) {
		int start = str.indexOf(highlightString);
		int end = start + highlightString.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffe87412);
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mMyPhysique.setText(builder);
	}

	public static Intent createLogIntent(Context context, int id) {
		Intent it = new Intent();
		it.setClass(context, TestResultActivity.class);
		it.putExtra("log_id", id);
		it.putExtra("result_type", 2);
		return it;
	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		mProgressLayout.showContent();
		TopicTestResultResponse resultResponse = (TopicTestResultResponse) response;
		testResult = resultResponse.data;
		// The score line is filled first, and the check further down may hide it.
		mTestPoints.setText(String.format(getString(R.string.test_total),
				String.valueOf(testResult.total)));
		if (testResult.type == 1) {
			mTestType.setText(getString(R.string.my_physique));
			// The title is highlighted only when exactly one result comes back. With two or more
			// results, mMyPhysique keeps its layout text.
			if (!CommonUtils.isEmptyList(testResult.result) && testResult.result.size() <= 1) {
				// A full-width space is prefixed, so the highlighted part includes the gap before
				// the title.
				String physique = "　"
						+ testResult.result.get(0).title;
				String info = String.format(
						getString(R.string.my_physique_format), physique);
				highlightPhysique(info, physique);
			}
		} else {
			mTestType.setText(getString(R.string.test_result));
			if (!CommonUtils.isEmptyList(testResult.result) && testResult.result.size() <= 1) {
				String physique = "　"
						+ testResult.result.get(0).title;
				String info = String.format(
						getString(R.string.test_result_format), physique);
				highlightPhysique(info, physique);
				
			}
		}
		String userPoints = getIntent().getStringExtra("points");
		// Hides the score when the server sent chart points or no points were passed in. It stays
		// visible only for a supplied score with no chart.
		if (!CommonUtils.isEmptyList(testResult.points) || TextUtils.isEmpty(userPoints)) {
			mTestPoints.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmptyList(testResult.points)) {
			mChartsView.setVisibility(View.VISIBLE);
			mAreaCharts.setPoints(testResult.points);
		}
		// Each show method hides its section when its list is empty and otherwise rebuilds the
		// container from scratch.
		showResultNotes();
		showRenotes();
		showArticles();
		showMusic();
	}

	private void showResultNotes() {
		if (CommonUtils.isEmptyList(testResult.result)) {
			mTestNoteDesc.setVisibility(View.GONE);
		} else {
			mTestNoteDesc.removeAllViews();
			int size = testResult.result.size();
			for (int i = 0; i < size; i++) {
				TopicTestResult.Renote renote = testResult.result.get(i);
				TextView textView = (TextView) View.inflate(this,R.layout.topic_test_result_item, null);
				textView.setText(renote.desc);
				mTestNoteDesc.addView(textView);
				if (i == 0) {//show picture
					pictureUrl = renote.pic;
					ImageLoader.getInstance().displayImage(renote.pic, mTestImage, CommonUtils.createDefaultImageOptions());
				}
			}
		}
	}

	/**
	 * Loads a string resource and fills its single format slot with number; used here for the
	 * browse and share counts.
	 */
	private String formatString(int res,int number){
		String formatStr = getResources().getString(res);
		return String.format(formatStr, number);
	}
	
	private void showArticles() {
		if (CommonUtils.isEmptyList(testResult.article)) {
			mRecommendArticleView.setVisibility(View.GONE);
		} else {
			mRecommendArticle.removeAllViews();
			int size = testResult.article.size();
			for (int i = 0; i < size; i++) {
				Article article = testResult.article.get(i);
				View itemView = View.inflate(this,
						R.layout.listview_article_item, null);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.article_pic);
				TextView titleView = (TextView) itemView
						.findViewById(R.id.article_title);
				TextView browseView = (TextView) itemView
						.findViewById(R.id.browse_num);
				TextView shareView = (TextView) itemView
						.findViewById(R.id.share_num);
				titleView.setText(article.title);
				ImageLoader.getInstance().displayImage(article.pic, imageView,
						CommonUtils.createDefaultImageOptions());
				browseView.setText(formatString(R.string.browse_num,article.vnum));
				shareView.setText(formatString(R.string.share_num,article.fnum));
				itemView.setOnClickListener(new ArticleClickListener(this,
						article));
				mRecommendArticle.addView(itemView);
			}
		}
	}

	final void showMusic() {
		// Unlike the other show methods, this one also checks testResult for null.
		if ((testResult != null ? CommonUtils.isEmptyList(testResult.music) : true)) {
			mRecommendMusicView.setVisibility(View.GONE);
		} else {
			mRecommendMusic.removeAllViews();
			int size = testResult.music.size();
			// A new adapter is created on each call, and its rows are added directly to the
			// LinearLayout rather than through a list view.
			musicAdapter = new PlayMusicAdapter(this,
					testResult.music);
			musicAdapter.setPlayService(musicService);
			for (int i = 0; i < size; i++) {
				AlbumMusic m = (AlbumMusic) musicAdapter.getItem(i);
				// Copies music_id into id and mname into title on each item before getView builds
				// its row.
				m.id = m.music_id;
				m.title = m.mname;
				View itemView = musicAdapter.getView(i, null, null);
				mRecommendMusic.addView(itemView);
			}
		}
	}

	private void showRenotes() {
		if (CommonUtils.isEmptyList(testResult.renote)) {
			mRenoteView.setVisibility(View.GONE);
		} else {
			mRenoteView.removeAllViews();
			int size = testResult.renote.size();
			for (int i = 0; i < size; i++) {
				TopicTestResult.Renote renote = testResult.renote.get(i);
				View itemView = View.inflate(this,
						R.layout.test_result_meaning_item, null);
				TextView descTextView = (TextView) itemView
						.findViewById(R.id.renote_desc);
				TextView titleTextView = (TextView) itemView
						.findViewById(R.id.renote_title);
				ImageView iconImageView = (ImageView) itemView
						.findViewById(R.id.detail_icon);
				titleTextView.setText(renote.title);
				descTextView.setText(renote.desc);
				// The tag starts as false for every note, and the listener on the title row
				// receives the description view and the icon view.
				descTextView.setTag(false);
				itemView.findViewById(R.id.title_view).setOnClickListener(
						new ToggleDetailClickListener(descTextView,
								iconImageView));
				mRenoteView.addView(itemView);
			}
		}
	}

	@Override
	public void onFailure(String error, int requestCode) {
		mProgressLayout.showError();
		// Retry goes through TestResultRetryListener, which is bound to this activity.
		mProgressLayout.setOnRetryListener(new TestResultRetryListener(this));
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own clicks first; only the invite button is handled here.
		super.onClick(v);
		if (v.getId() == R.id.invite_friend) {
			User user = AppContext.getInstance().getUser();
			
			ShareContent shareContent = new ShareContent();
			// Sharing reads testResult, so it expects a result to have loaded already.
			String shareTitle = String.format(getString(R.string.share_test), testResult.title);
			shareContent
					.setTitle(shareTitle);
			shareContent
					.setMomentsTitle(shareTitle);
			shareContent.setText(testResult.title);
			shareContent
					.setUrl("http://www.sleepapp.example/m/test.php?test_id=" + testResult.test_id +
							"&user_id=" + user.user_id);
			// The Weibo text is the share title followed by the link, as on the other share screens.
			shareContent.setWeiboText(shareTitle + shareContent.getUrl());
			shareContent.setImageUrl(pictureUrl);
			BitmapDrawable background = (BitmapDrawable) mTestImage.getDrawable();
			// The displayed result picture is scaled to a 100x100 thumbnail; without a picture,
			// the launcher icon is used.
			Bitmap bitmap = background != null ? Bitmap.createScaledBitmap(background.getBitmap(), 100, 100, true)
					: BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			shareContent.setImageData(bitmap);
			ShareMenuDialog shareDialog = new ShareMenuDialog(this);
			shareDialog.setShareContent(shareContent);
			shareDialog.show();
		}
	}
}
