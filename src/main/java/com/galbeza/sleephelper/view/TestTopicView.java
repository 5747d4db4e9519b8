/*
 * Shows a test category's topics scattered over a fixed grid of 16 cells. loadData picks distinct
 * random cells, one per topic up to 16, sorts them and hands them to a reused GridItemAdapter. The
 * adapter draws every cell but makes only the picked ones visible, and fills each with the topic
 * whose list index equals that cell's rank among the picked cells. setCategory has to be called
 * before loadData.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.TestCategory;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.ui.NoneGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@SuppressLint("InflateParams")
public class TestTopicView extends LazyPagerView {
	private TestCategory category;
	private GridItemAdapter gridAdapter;
	
	public TestTopicView(Context context) {
		super(context);
	}

	@InjectView(R.id.none_gridview)
	public NoneGridView mNoneGridView;

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.layout_topic_show, null);
	}
	
	public final TestCategory getCategory() {
		return category;
	}

	public final void setCategory(TestCategory category) {
		this.category = category;
	}
	
	@Override
	public final void loadData() {
		pause();
		// pick one distinct random cell of the 16-cell grid per topic
		final Set<Integer> set = new HashSet<Integer>();
		Random rand = new Random();
		// One cell per topic, at most 16: an empty category gets none, and topics past the 16th
		// are not shown.
		while(set.size() < Math.min(category.list.size(), 16)) {
			set.add(rand.nextInt(16));
		}
		
		// Sorting maps cells to topics in reading order: picks {9, 2, 14} become [2, 9, 14], so
		// cell 2 shows topic 0, cell 9 shows topic 1 and cell 14 shows topic 2.
		List<Integer> indexList = new ArrayList<Integer>(set);
		Collections.sort(indexList);
		if (gridAdapter == null) {
			gridAdapter = new GridItemAdapter();
		}
		gridAdapter.setPositions(indexList);
		mNoneGridView.setAdapter(gridAdapter);
	}
	
	@Override
	public final void onRelease() {
	}
	
	final class GridItemAdapter implements NoneGridView.GridAdapter {
		final TestTopicView owner = TestTopicView.this;
		private List<Integer> positions;
		
		@Override
		public final int getCount() {
			return 16;
		}

		@Override
		public final View getView(int position) {
			// Each call inflates a new cell that starts INVISIBLE, so unpicked cells keep their
			// place in the grid but show nothing.
			final View view = View.inflate(getContext(), R.layout.head_portrait_item, null);
			view.setVisibility(View.INVISIBLE);
			if (positions.contains(position)) {
				view.setVisibility(View.VISIBLE);
				// indexOf gives the cell's rank among the picked cells, which is used as the topic
				// index. It stays below the topic count because no more cells are picked than
				// there are topics.
				final int index = positions.indexOf(position);
				final TestCategory.TestTopic topic = category.list.get(index);
				final ImageView imageView = (ImageView) view.findViewById(R.id.image);
				final TextView textView = (TextView) view.findViewById(R.id.title);
				textView.setText(topic.title);
				
				ImageLoader.getInstance().displayImage(topic.pic, imageView, app.util.CommonUtils.createDefaultImageOptions());
				view.setOnClickListener(new TopicItemClickListener(this, topic));
			}
			return view;
		}
		
		public final void setPositions(List<Integer> indexList) {
			positions = indexList;
		}
	}
}
