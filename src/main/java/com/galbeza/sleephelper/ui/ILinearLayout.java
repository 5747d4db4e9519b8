/*
 * A LinearLayout that paints dividers into the margins of its children. In MIDDLE mode onMeasure
 * sets each qualifying child's leading margin, top when vertical and left when horizontal, to the
 * divider thickness before the normal measure. onDraw then fills that margin strip with
 * dividerPaint, inset along its length by the divider paddings. hasDividerBefore decides which
 * children get a strip, and the last child may also get a trailing one.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.tools.Logger;

public class ILinearLayout extends LinearLayout {

	public static enum DividerMode {
		NONE( 0 ) , MIDDLE( 1 );
		
		private int value;
		
		private DividerMode( int value ) {
			this.value = value;
		}
		
		/**
		 * Maps the attribute integer to a mode: 0 is NONE, 1 is MIDDLE, and any other value falls
		 * back to NONE.
		 */
		public static DividerMode fromValue( int value ) {
			DividerMode[ ] values = values( );
			for ( DividerMode mode : values ) {
				if ( value == mode.value ) {
					return mode;
				}
			}
			return NONE;
		}
	}
	
	private int dividerColor;
	private int dividerWidth;
	private DividerMode dividerMode;
	private int dividerPaddingTop;
	private int dividerPaddingLeft;
	private int dividerPaddingRight;
	private int dividerPaddingBottom;
	
	private boolean showBeginningDividers;
	private boolean showEndDividers;
	
	private Paint dividerPaint;
	
	public ILinearLayout( Context context ) {
		this( context , null );
	}
	
	public ILinearLayout( Context context , AttributeSet attrs ) {
		super( context , attrs );
		
		TypedArray typedArr = context.obtainStyledAttributes( attrs , R.styleable.ILinearLayout );
		dividerColor = typedArr.getColor( R.styleable.ILinearLayout_dividerColor , 0 );
		dividerWidth = (int) typedArr.getDimension( R.styleable.ILinearLayout_dividerSize , 0 );
		// The mode attribute defaults to 1, i.e. MIDDLE.
		dividerMode = DividerMode.fromValue( typedArr.getInt( R.styleable.ILinearLayout_dividerMode , 1 ) );
		dividerPaddingTop = (int) typedArr.getDimension( R.styleable.ILinearLayout_marginTop , 0 );
		dividerPaddingLeft = (int) typedArr.getDimension( R.styleable.ILinearLayout_marginLeft , 0 );
		dividerPaddingRight = (int) typedArr.getDimension( R.styleable.ILinearLayout_marginRight , 0 );
		dividerPaddingBottom = (int) typedArr.getDimension( R.styleable.ILinearLayout_marginBottom , 0 );
		
		showBeginningDividers = typedArr.getBoolean( R.styleable.ILinearLayout_dividerHeader , false );
		showEndDividers = typedArr.getBoolean( R.styleable.ILinearLayout_dividerFooter , false );
		typedArr.recycle( );
		
		// With no size attribute the divider is 0.5dp rounded to whole pixels: 1px at density 1 or
		// 2, 2px at density 3 since 1.5 rounds up. The second conversion, in PX units, returns px
		// unchanged.
		if ( dividerWidth == 0 ) {
			float px = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , 0.5f , getResources( )
				.getDisplayMetrics( ) );
			dividerWidth = Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_PX , px , getResources( )
				.getDisplayMetrics( ) ) );
		}
		// A transparent background makes the framework call onDraw, which it skips for a ViewGroup
		// with no background.
		if ( getBackground( ) == null ) {
			setBackgroundColor( 0 );
		}
		dividerPaint = new Paint( );
		dividerPaint.setAntiAlias( true );
		dividerPaint.setStyle( Paint.Style.FILL );
		dividerPaint.setColor( dividerColor );
	}
	
	/**
	 * Each strip fills the child's left margin and spans the child's height less the top and
	 * bottom divider paddings; the last child also gets one in its right margin.
	 */
	private void drawHorizontalDividers( Canvas canvas ) {
		int childCount = getChildCount( );
		for ( int i = 0; i < childCount; i++ ) {
			View child = getChildAt( i );
			if ( child != null && child.getVisibility( ) != View.GONE ) {
				if ( hasDividerBefore( i ) ) {
					LayoutParams params = (LayoutParams) child.getLayoutParams( );
					final int top = child.getTop( ) + dividerPaddingTop;
					final int bottom = child.getBottom( ) - dividerPaddingBottom;
					final int left = child.getLeft( ) - params.leftMargin;
					final int right = left + params.leftMargin;
					canvas.drawRect( left , top , right , bottom , dividerPaint );
					if ( i == childCount - 1 ) {
						int rl = child.getRight( );
						int rr = rl + params.rightMargin;
						canvas.drawRect( rl , top , rr , bottom , dividerPaint );
					}
				}
			}
		}
	}
	
	/**
	 * Index 0 gets a divider only with showBeginningDividers; any later last index always gets
	 * one; other indexes get one when showBeginningDividers is set or some earlier child is not
	 * GONE. For children GONE, A, B without beginning dividers, A gets none and B gets one.
	 */
	private boolean hasDividerBefore( int childIndex ) {
		int visibleBefore = 0;
		if ( childIndex == 0 ) {
			return showBeginningDividers;
		}
		if ( childIndex == getChildCount( ) - 1 ) {
			return true;
		}
		
		for ( int i = childIndex - 1; i >= 0; i-- ) {
			if ( getChildAt( i ).getVisibility( ) != View.GONE ) {
				visibleBefore++;
				break;
			}
		}
		return showBeginningDividers ? true : visibleBefore != 0;
	}
	
	public final void setDividerColor( int color ) {
		dividerColor = color;
		dividerPaint.setColor( dividerColor );
		invalidate( );
	}
	
	/**
	 * Dividers are painted before super.onDraw, and children draw after onDraw, so children cover
	 * any overlap. GONE children get no strip.
	 */
	@Override
	protected void onDraw( Canvas canvas ) {
		if ( getOrientation( ) == LinearLayout.VERTICAL ) {
			int childCount = getChildCount( );
			for ( int i = 0; i < childCount; i++ ) {
				View child = getChildAt( i );
				if ( child != null && child.getVisibility( ) != View.GONE ) {
					if ( hasDividerBefore( i ) ) {
						LayoutParams params = (LayoutParams) child.getLayoutParams( );
						int left = child.getLeft( ) + dividerPaddingLeft;
						int right = child.getRight( ) - dividerPaddingRight;
						// The strip is the child's top margin, so it is as thick as that margin,
						// which onMeasure sets to dividerWidth in MIDDLE mode.
						int top = child.getTop( ) - params.topMargin;
						int bottom = top + params.topMargin;
						Logger.debug( "DividerMarginLeft : " + dividerPaddingLeft );
						canvas.drawRect( left , top , right , bottom , dividerPaint );
						// The trailing strip is as thick as the last child's bottom margin, which
						// onMeasure sets only when showEndDividers is on.
						if ( i == childCount - 1 ) {
							int tt = child.getBottom( );
							int tb = tt + params.bottomMargin;
							canvas.drawRect( left , tt , right , tb , dividerPaint );
						}
					}
				}
			}
		} else {
			drawHorizontalDividers( canvas );
		}
		super.onDraw( canvas );
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		// Margins are rewritten on each measure pass before LinearLayout measures, so the spacing
		// includes the dividers; NONE leaves the children's own margins as they are.
		switch( dividerMode ) {
			case MIDDLE: {
				// reserve room for the dividers through the child margins
				int orientation = getOrientation( );
				int childCount = getChildCount( );
				for ( int i = 0; i < childCount; i++ ) {
					if ( hasDividerBefore( i ) ) {
						View childAt = getChildAt( i );
						LayoutParams params = (LayoutParams) childAt.getLayoutParams( );
						if ( orientation == VERTICAL ) {
							params.topMargin = dividerWidth;
						} else {
							params.leftMargin = dividerWidth;
						}
						if ( i == childCount - 1 && showEndDividers ) {
							if ( orientation == VERTICAL ) {
								params.bottomMargin = dividerWidth;
							} else {
								params.rightMargin = dividerWidth;
							}
						}
					}
				}
			}
				break;
			default:
				break;
		}
		super.onMeasure( widthMeasureSpec , heightMeasureSpec );
	}
}
