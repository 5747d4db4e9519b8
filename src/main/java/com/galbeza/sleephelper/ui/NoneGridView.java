/*
 * Lays its children out as a grid of equal cells, columnCount wide and as many rows as the child
 * count needs, with gap pixels before, between and after the cells. onMeasure measures the
 * children and records childCount. onLayout then splits the actual bounds into cells and
 * re-measures each child to exactly its cell size. setAdapter replaces the children with the
 * adapter's views in order.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbeza.sleephelper.R;

public class NoneGridView extends ViewGroup {
	
	public interface GridAdapter {
		
		int getCount( );
		
		View getView( int position );
	}
	
	private static final int DEFAULT_COLUMN_COUNT = 1;
	private static final int DEFAULT_GAP = 2;
	
	private int gap;
	private int columnCount;
	private int maxChildWidth;
	private int maxChildHeight;
	/**
	 * Child count from the last onMeasure, read by onLayout.
	 */
	private int childCount;
	
	public NoneGridView( Context context ) {
		this( context , null );
	}
	
	public NoneGridView( Context context , AttributeSet attrs ) {
		this( context , attrs , 0 );
	}
	
	public NoneGridView( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
		this.gap = DEFAULT_GAP;
		this.columnCount = DEFAULT_COLUMN_COUNT;
		maxChildWidth = 0;
		maxChildHeight = 0;
		childCount = 0;
		
		if ( attrs != null ) {
			TypedArray a = getContext( ).obtainStyledAttributes( attrs , R.styleable.NoneGridView );
			columnCount = a.getInteger( R.styleable.NoneGridView_android_numColumns , DEFAULT_COLUMN_COUNT );
			a.recycle( );
		}
	}
	
	/**
	 * Takes effect on the next layout pass; this setter requests none. columnCount must be at
	 * least 1, as onLayout divides by it.
	 */
	public final void setColumnCount( int columnCount ) {
		this.columnCount = columnCount;
	}
	
	public final void setAdapter( GridAdapter adapter ) {
		if ( adapter == null ) {
			return;
		}
		removeAllViews( );
		int count = adapter.getCount( );
		for ( int i = 0; i < count; i++ ) {
			addView( adapter.getView( i ) );
		}
	}
	
	@Override
	protected void onLayout( boolean changed , int l , int t , int r , int b ) {
		int width = 0 , height = 0 , cellWidth = 0 , cellHeight = 0 , rowCount = 0 , cellLeft = 0 , cellTop = 0;
		height = b - t;
		width = r - l;
		// Rounds up: 7 children in 3 columns give 3 rows.
		rowCount = childCount % columnCount == 0 ? childCount / columnCount : childCount / columnCount + 1;
		if ( childCount == 0 ) {
			return;
		}
		// equal cells with a gap around each one
		cellWidth = ( width - gap * ( columnCount + 1 ) ) / columnCount;
		cellHeight = ( height - gap * ( rowCount + 1 ) ) / rowCount;
		cellTop = gap;
		
		for ( int i = 0; i < rowCount; i++ ) {
			for ( int j = 0; j < columnCount; j++ ) {
				View child = getChildAt( i * columnCount + j );
				// A partly filled last row ends the layout at the first missing child.
				if ( child == null ) {
					return;
				}
				cellLeft = gap + ( gap + cellWidth ) * j;
				// Children are re-measured only when their size differs from the cell; GONE
				// children still take a cell.
				if ( cellWidth != child.getMeasuredWidth( ) || cellHeight != child.getMeasuredHeight( ) ) {
					child.measure( MeasureSpec.makeMeasureSpec( cellWidth , MeasureSpec.EXACTLY ) ,
						MeasureSpec.makeMeasureSpec( cellHeight , MeasureSpec.EXACTLY ) );
				}
				child.layout( cellLeft , cellTop , cellLeft + cellWidth , cellTop + cellHeight );
			}
			cellTop += gap + cellHeight;
		}
	}
	
	/**
	 * The grid's size is the largest child's size resolved against the specs, not the sum of the
	 * cells. Children are measured UNSPECIFIED with the spec size as a hint, and GONE children are
	 * skipped.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		maxChildWidth = 0;
		maxChildHeight = 0;
		int widthMode = MeasureSpec.getMode( widthMeasureSpec );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		int widthSize = MeasureSpec.getSize( widthMeasureSpec );
		int heightSize = MeasureSpec.getSize( heightMeasureSpec );
		int childWidthSpec = MeasureSpec.makeMeasureSpec( widthSize , MeasureSpec.UNSPECIFIED );
		int childHeightSpec = MeasureSpec.makeMeasureSpec( heightSize , MeasureSpec.UNSPECIFIED );
		childCount = getChildCount( );
		if ( childCount != 0 ) {
			for ( int i = 0; i < childCount; i++ ) {
				View child = getChildAt( i );
				if ( child.getVisibility( ) != View.GONE ) {
					child.measure( childWidthSpec , childHeightSpec );
					maxChildWidth = Math.max( maxChildWidth , child.getMeasuredWidth( ) );
					maxChildHeight = Math.max( maxChildHeight , child.getMeasuredHeight( ) );
				}
			}
			setMeasuredDimension( resolveSize( maxChildWidth , widthMeasureSpec ) ,
				resolveSize( maxChildHeight , heightMeasureSpec ) );
		} else {
			// With no children the default ViewGroup measure is used, on the grid's own specs.
			super.onMeasure( widthMeasureSpec , heightMeasureSpec );
		}
	}
}
