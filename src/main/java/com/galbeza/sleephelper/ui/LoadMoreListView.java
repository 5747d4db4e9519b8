/*
 * A ListView that watches its own scrolling and calls the listener's onComplete each time
 * scrolling comes to rest with the last row in view.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galbeza.sleephelper.callback.Listener;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private int lastVisibleIndex;
	private Listener loadMoreListener;
	
	public LoadMoreListView( Context context ) {
		this( context , null );
	}
	
	public LoadMoreListView( Context context , AttributeSet attrs ) {
		super( context , attrs );
		setOnScrollListener( this );
	}
	
	public final void setLoadMoreListener( Listener listener ) {
		loadMoreListener = listener;
	}
	
	@Override
	public void onScroll( AbsListView view , int firstVisibleItem , int visibleItemCount ,
		int totalItemCount ) {
		// First plus visible count, less the footer count: first 10 and 6 visible with one footer
		// give 15, which matches the last position when getCount() is 16.
		lastVisibleIndex = ( firstVisibleItem + visibleItemCount ) - getFooterViewsCount( );
	}
	
	@Override
	public void onScrollStateChanged( AbsListView view , int scrollState ) {
		switch( scrollState ) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if ( lastVisibleIndex == getCount( ) - 1 && loadMoreListener != null ) {
					loadMoreListener.onComplete( );
				}
				break;
			default:
				break;
		}
	}
}
