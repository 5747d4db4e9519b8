package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbeza.sleephelper.R;

/**
 * Grid of columnCount columns with equal cells and gap px around each. Cell size comes from the
 * laid-out bounds, not from the children's own size.
 */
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
			// Attribute index 0 sets the column count. It must be above 0 because onLayout divides
			// by it.
			columnCount = a.getInteger( R.styleable.NoneGridView_android_numColumns , DEFAULT_COLUMN_COUNT );
			a.recycle( );
		}
	}
	
	/**
	 * Applied at the next layout pass; nothing is requested here.
	 */
	public final void setColumnCount( int columnCount ) {
		this.columnCount = columnCount;
	}
	
	/**
	 * A null adapter leaves the current children as they are.
	 */
	public final void setAdapter( GridAdapter adpter ) {
		if ( adpter == null ) {
			return;
		}
		removeAllViews( );
		int count = adpter.getCount( );
		for ( int i = 0; i < count; i++ ) {
			addView( adpter.getView( i ) );
		}
	}
	
	@Override
	protected void onLayout( boolean changed , int l , int t , int r , int b ) {
		int cw = 0 , ch = 0 , chw = 0 , chh = 0 , cours = 0 , ccw = 0 , cch = 0;
		ch = b - t;
		cw = r - l;
		// Rows are rounded up, so 7 children in 3 columns give 3 rows. childCount comes from the
		// last onMeasure.
		cours = childCount % columnCount == 0 ? childCount / columnCount : childCount / columnCount + 1;
		if ( childCount == 0 ) {
			return;
		}
		// equal cells with a gap around each one
		chw = ( cw - gap * ( columnCount + 1 ) ) / columnCount;
		chh = ( ch - gap * ( cours + 1 ) ) / cours;
		cch = gap;
		
		for ( int i = 0; i < cours; i++ ) {
			for ( int j = 0; j < columnCount; j++ ) {
				View child = getChildAt( i * columnCount + j );
				if ( child == null ) {
					// A partly filled last row ends at the first missing child.
					return;
				}
				ccw = gap + ( gap + chw ) * j;
				// Children are remeasured to the exact cell size when it differs from their
				// measure.
				if ( chw != child.getMeasuredWidth( ) || chh != child.getMeasuredHeight( ) ) {
					child.measure( MeasureSpec.makeMeasureSpec( chw , MeasureSpec.EXACTLY ) ,
						MeasureSpec.makeMeasureSpec( chh , MeasureSpec.EXACTLY ) );
				}
				child.layout( ccw , cch , ccw + chw , cch + chh );
			}
			cch += gap + chh;
		}
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		maxChildWidth = 0;
		maxChildHeight = 0;
		int widthMode = MeasureSpec.getMode( widthMeasureSpec );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		int widthSize = MeasureSpec.getSize( widthMeasureSpec );
		int heightSize = MeasureSpec.getSize( heightMeasureSpec );
		// Children are measured UNSPECIFIED; the grid wants the size of its largest child,
		// resolved against its own spec.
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
