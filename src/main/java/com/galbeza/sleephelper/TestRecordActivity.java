/*
 * Shows the signed-in user's test history as a paged list that grows as the user scrolls. onCreate
 * requests page 0, and each response arrives in onSuccess, which either builds the adapter or
 * appends to the shared records list. recordData keeps the last response's page and count. The
 * list calls onComplete when it wants more, and onComplete requests the next page until count is
 * reached. A failure shows a retry screen only while nothing has loaded yet.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.TestRecord;
import com.galbeza.sleephelper.bean.TestRecordResponse;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.LoadMoreListView;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestRecordActivity extends TitleBarActivity implements Listener, ResponseCallback {
	
	/**
	 * Most recent response body; its page and count decide whether another page is requested.
	 */
	private TestRecord recordData;
	private RecordAdapter adapter;
	/**
	 * The same list object the adapter holds, so appending here and then notifying the adapter
	 * shows the new rows.
	 */
	private List<TestRecord.Record> records;
	/**
	 * loadingView is the inflated footer row, and footerView is the part inside it that is hidden
	 * once the last page arrives.
	 */
	private View footerView, loadingView;

	@InjectView(R.id.listview)
	public LoadMoreListView mListView;
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_record);
		getSupportTitleBar().getTitleView().setText(R.string.my_test);
		loadingView = View.inflate(this, R.layout.listview_loading_more, null);
		footerView = loadingView.findViewById(R.id.footer_view);
		// The activity is the list's load-more listener, so scrolling to the end calls onComplete.
		mListView.setLoadMoreListener(this);
		mProgressLayout.showLoading();
		loadPage(0);
	}

	private void loadPage(int page) {
		int userId = AppContext.getInstance().getUser().user_id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("page", String.valueOf(page));
		ApiRequest.request("http://www.sleepapp.example/app/user.php?ac=mytest", params, TestRecordResponse.class,
			this);
	}

	@Override
	public final void onComplete() {
		// Requests the page after the last one received, up to count. For example, page 2 of count
		// 3 loads page 3, while page 3 of 3 loads nothing.
		int page = recordData.page + 1;
		if (page <= recordData.count) {
			loadPage(page);
		}
	}

	@Override
	public void onSuccess(Object response, int requestCode) {
		TestRecordResponse resp = (TestRecordResponse) response;
		recordData = resp.data;
		// An empty list shows the empty state only when no page has been shown yet; an empty later
		// page leaves the list as it is.
		if (CommonUtils.isEmptyList(recordData.list) && adapter == null) {
			mProgressLayout.showEmpty();
		} else {
			mProgressLayout.showContent();
			if (!CommonUtils.isEmptyList(recordData.list)) {
				// Page 1 replaces the list. The footer is added once, and only when more than one
				// page exists.
				if (recordData.page == 1) {
					if (mListView.getFooterViewsCount() == 0
						&& recordData.count > 1) {
						mListView.addFooterView(loadingView);
					}
					records = recordData.list;
					adapter = new RecordAdapter(getContext(), records);
					mListView.setAdapter(adapter);
				} else {
					// Reaching the last page hides the loading footer, and then the new rows are
					// appended.
					if (recordData.page == recordData.count) {
						footerView.setVisibility(View.GONE);
					}
					List<TestRecord.Record> list = recordData.list;
					int size = list.size();
					for (int i = 0; i < size; i++) {
						records.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onFailure(String error, int requestCode) {
		// Once rows are shown, a failed next-page load is ignored and the list stays as it is.
		if (adapter == null) {
			mProgressLayout.showError();
			mProgressLayout.setOnRetryListener(new TestRecordClickListener(this));
		}
	}
	
	public static Intent newIntent(Context context) {
		Intent it = new Intent();
		it.setClass(context, TestRecordActivity.class);
		return it;
	}

	// Reloads the first page after a failed request.
	class TestRecordClickListener implements View.OnClickListener {
		private TestRecordActivity activity;

		public TestRecordClickListener(TestRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadPage(0);
		}
	}
	
	final class RecordAdapter extends BaseListAdapter {

		public RecordAdapter(Context context, List list) {
			super(context, list, R.layout.listview_testrecord_item);
		}

		@Override
		public final void bindView(ViewHolder holder, int position, Object item) {
			TestRecord.Record record = (TestRecord.Record) item;
			ImageView imageView = (ImageView) holder.findView(R.id.test_image);
			TextView titleTextView = (TextView) holder.findView(R.id.test_title);
			TextView timeTextView = (TextView) holder.findView(R.id.test_time);
			ImageLoader.getInstance().displayImage(record.pic, imageView,
				CommonUtils.createDefaultImageOptions());
			titleTextView.setText(record.title);
			timeTextView.setText(CommonUtils.formatTimestamp(record.add_time));
			holder.getRootView().setOnClickListener(
				new TestRecordItemClickListener(this, record));
		}
	}
}
