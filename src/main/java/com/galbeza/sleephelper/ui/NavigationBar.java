/*
 * Builds one TextView tab per MainTab and keeps one selected. setItems stores the tabs and
 * inflates them through populateItems. A click on any tab other than NONE goes through
 * TabClickListener to setSelectedIndex, which updates the selected states, remembers the item and
 * notifies the listener. Each item's index must equal its position in the array, since it is used
 * as both a child index and an array index.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.sleephelper.MainTab;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.skin.SkinContextWrapper;

public class NavigationBar extends LinearLayout {
	
	public static interface OnItemSelectedListener {
		
		void onItemSelected( MainTab item );
	}
	
	final class TabClickListener implements OnClickListener {
		
		private MainTab item;
		
		private NavigationBar outer = NavigationBar.this;
		
		public TabClickListener( MainTab item ) {
			this.item = item;
		}
		
		@Override
		public final void onClick( View v ) {
			if ( item != MainTab.NONE ) {
				outer.setSelectedIndex( item.index );
			}
		}
	}
	
	private LayoutInflater inflater;
	private OnItemSelectedListener itemSelectedListener;
	
	private MainTab[ ] items;
	private MainTab selectedItem;
	
	public NavigationBar( Context context ) {
		super( context );
		init( );
	}
	
	public NavigationBar( Context context , AttributeSet attrs ) {
		super( context , attrs );
		init( );
	}
	
	private void init( ) {
		inflater = LayoutInflater.from( getContext( ) );
	}
	
	/**
	 * Rebuilds every tab from items, so setItems must have run first. Icons come from a
	 * SkinContextWrapper's resources, and NONE tabs stay invisible but keep their space. The
	 * remembered selection is marked again without notifying the listener.
	 */
	public final void populateItems( ) {
		removeAllViews( );
		SkinContextWrapper contextWrapper = new SkinContextWrapper( getContext( ) );
		for ( int i = 0; i < items.length; i++ ) {
			MainTab item = items[ i ];
			
			TextView tv = (TextView) inflater.inflate( R.layout.navigation_bar_item , this , false );
			tv.setCompoundDrawablesWithIntrinsicBounds( null ,
				contextWrapper.getResources( ).getDrawable( item.iconRes ) , null , null );
			tv.setText( item.titleRes );
			tv.setOnClickListener( new TabClickListener( item ) );
			if ( item == MainTab.NONE ) {
				tv.setVisibility( View.INVISIBLE );
			}
			addView( tv );
		}
		
		if ( selectedItem != null ) {
			getChildAt( selectedItem.index ).setSelected( true );
		}
	}
	
	/**
	 * Clears each tab's selected state before setting the one at index, and notifies the listener
	 * even when that tab was already selected.
	 */
	public final void setSelectedIndex( int index ) {
		for ( int i = 0, c = getChildCount( ); i < c; i++ ) {
			getChildAt( i ).setSelected( false );
		}
		getChildAt( index ).setSelected( true );
		selectedItem = items[ index ];
		if ( itemSelectedListener != null ) {
			itemSelectedListener.onItemSelected( items[ index ] );
		}
	}
	
	public final void setItemTextColor( ColorStateList colors ) {
		int count = getChildCount( );
		if ( count > 0 ) {
			for ( int i = 0; i < count; i++ ) {
				// The cast holds because populateItems adds only TextViews.
				TextView child = (TextView) getChildAt( i );
				child.setTextColor( colors );
			}
		}
	}
	
	public final void setOnItemSelectedListener( OnItemSelectedListener listener ) {
		itemSelectedListener = listener;
	}
	
	public final void setItems( MainTab[ ] items ) {
		// Null or empty input is ignored and the current tabs stay.
		if ( items == null || items.length == 0 ) {
			return;
		}
		this.items = items;
		populateItems( );
	}
}
