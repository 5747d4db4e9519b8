/*
 * Lists the comments on one music track with paged loading, and lets a signed-in user post a new
 * comment. Every comment fetch uses request code 1000 and posting uses 1001; onSuccess and
 * onFailure switch on that code. commentDetail keeps the last fetched page and drives the
 * next-page request in onComplete. comments is the list the adapter shows: it is created from a
 * page-1 response and extended in place by later pages. A successful post clears the input and
 * fetches page 0 again.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.CommentAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.CommentDetail;
import com.galbeza.sleephelper.bean.MusicComment;
import com.galbeza.sleephelper.bean.MusicCommentResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.galbeza.sleephelper.ui.LoadMoreListView;
import com.galbeza.sleephelper.ui.ProgressLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐评论
 */
public class CommentActivity extends TitleBarActivity implements Listener, ResponseCallback {

	@InjectView(R.id.et_content)
	public EditText mEtContent;

	@InjectView(R.id.listview)
	public LoadMoreListView mListView;

	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	/**
	 * Backs commentAdapter. Later pages are appended to this same list object, which came from the
	 * page-1 response.
	 */
	private List<MusicComment> comments;

	/**
	 * A child of loadingView, hidden once the last page arrives.
	 */
	private View footerLayout;

	/**
	 * Footer added to the list when a page-1 response reports more than one page.
	 */
	private View loadingView;

	private CommentAdapter commentAdapter;

	/**
	 * The last comment response, null until the first one arrives.
	 */
	private CommentDetail commentDetail;

	private int musicId;

	public static Intent newIntent(Context context, String title, int musicId) {
		Intent intent = new Intent();
		intent.setClass(context, CommentActivity.class);
		intent.putExtra("music_id", musicId);
		intent.putExtra("music_title", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		getSupportTitleBar().showBackButton();
		musicId = getIntent().getIntExtra("music_id", 0);
		String title = getIntent().getStringExtra("music_title");
		title = String.format(getString(R.string.music_comment), title);
		getSupportTitleBar().setTitle(title.trim());
		loadingView = View.inflate(this, R.layout.listview_loading_more, null);
		footerLayout = loadingView.findViewById(R.id.footer_view);
		findViewById(R.id.bt_publish).setOnClickListener(this);
		mListView.setLoadMoreListener(this);
		loadComments();
	}

	@Override
	public final void onComplete() {
		// Called when the list asks for more. count acts as the page total: after page 2 of 3 it
		// requests page 3; after page 3 it sends nothing.
		int nextPage = commentDetail.page + 1;
		if (nextPage <= commentDetail.count)
			CommonUtils.requestMusicComments(1000, this,
					musicId, nextPage, this, false);
	}

	/**
	 * 获取指定音乐的评论列表
	 */
	final void loadComments() {
		mProgressLayout.showLoading();
		// The first load asks for page 0. The page number in the response decides whether a fresh
		// adapter is built.
		CommonUtils.requestMusicComments(1000, this, musicId,
				0, this, false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.bt_publish:
			User user = AppContext.getInstance().getUser();
			if (user == null) {
				UnloginDialog.showUnloginDialog(this);
				return;
			}
			// The input is trimmed, so whitespace-only text counts as empty and triggers the
			// prompt toast.
			String content = mEtContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast(R.string.input_content);
				return;
			}
			int music_id = musicId;
			int user_id = user.user_id;
			// 提交评论
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("music_id", String.valueOf(music_id));
			params.put("user_id", String.valueOf(user_id));
			params.put("content", content);
			request.send(1001, "http://www.app.example/app/music.php?ac=addpl", params,
					ApiResponse.class, this);
			break;
		}
	}

	@Override
	public void onSuccess(Object object, int request) {
		switch (request) {
		case 1000:
			MusicCommentResponse commentResponse = (MusicCommentResponse) object;
			commentDetail = commentResponse.data;
			// An empty list with no adapter yet means the very first load was empty, so the empty
			// state shows. Once an adapter exists, an empty page only shows content and returns.
			if (CommonUtils.isEmptyList(commentDetail.list) && commentAdapter == null) {
				mProgressLayout.showEmpty();
				return;
			}
			mProgressLayout.showContent();
			if (CommonUtils.isEmptyList(commentDetail.list))
				return;

			if (commentDetail.page == 1) {
				// The footer is added at most once, and only when there is more than one page;
				// count 1 means a single page and no footer.
				if (mListView.getFooterViewsCount() == 0) {
					if (commentDetail.count > 1)
						mListView.addFooterView(loadingView);
				}
				// A page-1 response replaces the list and builds a new adapter instead of
				// appending to the old one.
				comments = commentDetail.list;
				commentAdapter = new CommentAdapter(
						getContext(), comments);
				mListView.setAdapter(commentAdapter);
			} else {
				// 分页加载
				if (commentDetail.page == commentDetail.count)
					footerLayout.setVisibility(View.GONE);
				// New comments are appended to the shared list in response order, then one notify
				// redraws the list.
				List<MusicComment> newComments = commentDetail.list;
				for (int i = 0; i < newComments.size(); i++) {
					comments.add(newComments.get(i));
				}
				commentAdapter.notifyDataSetChanged();
			}
			break;

		case 1001:
			ApiResponse apiResponse = (ApiResponse) object;
			// After a post, the server message is toasted, the input is cleared and the comments
			// are requested again from page 0.
			showToast(apiResponse.getMessage());
			mEtContent.setText(null);
			CommonUtils.requestMusicComments(1000, this, musicId,
					0, this, true);
			break;
		}
	}

	@Override
	public void onFailure(String error, int request) {
		switch (request) {
		case 1000:
			// Before any page has shown, a failed fetch shows the error state with retry. Once
			// comments are on screen, it only toasts so the list stays visible.
			if (commentAdapter == null) {
				mProgressLayout.showError();
				mProgressLayout.setRetryListener(new CommentClickListener(this));
			} else {
				showToast(error);
			}
			break;
			
		// Post failures, and any other request code, only toast the error.
		default:
			showToast(error);
			break;
		}
	}

}
