/*
 * Runnable that calls loadData on the TestTopicView it was built with, each time it runs.
 */
package com.galbeza.sleephelper.fragment;

import com.galbeza.sleephelper.view.TestTopicView;

final class TopicRefreshTask implements Runnable {

	private final TestTopicView topicView;
	
	TopicRefreshTask(TestTopicView topicView) {
		this.topicView = topicView;
	}

	@Override
	public final void run() {
		topicView.loadData();
	}

}
