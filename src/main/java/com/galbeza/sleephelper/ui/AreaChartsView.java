/*
 * Draws a bar chart of Point values: one column per point along a horizontal axis, a bar whose
 * height scales with point.points, a title under each column, and a value bubble over the bar last
 * touched. setPoints stores the list and requests layout, and onMeasure sizes the view from the
 * column count and fixed scales. onDraw lays the columns out and writes each point's x, rect and
 * hitRect back into it. onTouchEvent then tests touches against those hitRects and redraws with
 * the chosen point, so hit testing relies on a draw having run first.
 */
package com.galbeza.sleephelper.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's click-accessibility check is suppressed because onTouchEvent handles presses itself
 * without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class AreaChartsView extends View {
	
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	
	private Paint axisPaint;
	private Paint barPaint;
	
	private Paint.FontMetrics fontMetrics;
	
	private TextPaint labelPaint;
	
	/**
	 * Pixel distance from a label's baseline up to the font's top, also the unit for the space
	 * kept below the axis.
	 */
	private int labelHeight;
	private int labelTextSize;
	private int columnWidth;
	/**
	 * Pixels per unit of point.points; a full column, used for the hit area and the measured
	 * height, is 100 units.
	 */
	private int valueScale;
	private int barWidth;
	/**
	 * Space below the axis, three label heights, holding the tick marks and the two staggered rows
	 * of titles.
	 */
	private int axisOffset;
	/**
	 * Height of one tooltip bitmap, reserved above the chart in onMeasure.
	 */
	private int tooltipHeight;
	private int screenWidth;
	
	private List<Point> points;
	private Point selectedPoint;
	
	private int touchX;
	private int touchY;
	
	public AreaChartsView( Context context ) {
		this( context , null );
	}
	
	public AreaChartsView( Context context , AttributeSet attrs ) {
		super( context , attrs );
		// Defaults are 13sp labels, 40dp columns, 1dp per value unit and 20dp bars, in pixels for
		// this display; at density 2 a column is 80px and a bar 40px.
		this.labelTextSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP ,
			13 , getResources( ).getDisplayMetrics( ) );
		this.columnWidth = dpToPx( 40 );
		this.valueScale = dpToPx( 1 );
		this.barWidth = dpToPx( 20 );
		this.points = new ArrayList<Point>( );
		
		TypedArray typedArray = context.obtainStyledAttributes( attrs , R.styleable.AreaChartsView );
		// The columnWidth and columnHeight attributes override the column width and value scale.
		// When unset, the 40dp and 1dp defaults above stay.
		this.columnWidth = (int) typedArray.getDimension( R.styleable.AreaChartsView_columnWidth , columnWidth );
		this.valueScale = (int) typedArray.getDimension( R.styleable.AreaChartsView_columnHeight , valueScale );
		typedArray.recycle( );
		
		axisPaint = new Paint( );
		axisPaint.setAntiAlias( true );
		axisPaint.setStyle( Paint.Style.FILL );
		axisPaint.setStrokeWidth( 3 );
		axisPaint.setColor( 0xffa1a1a1 );
		
		barPaint = new Paint( );
		barPaint.setAntiAlias( true );
		barPaint.setStyle( Paint.Style.FILL );
		
		labelPaint = new TextPaint( );
		labelPaint.setAntiAlias( true );
		labelPaint.setTextSize( labelTextSize );
		
		fontMetrics = labelPaint.getFontMetrics( );
		labelHeight = (int) ( Math.abs( fontMetrics.top ) );
		axisOffset = labelHeight * 3;
		
		// A sample bubble is built only to read its height; the bitmap itself is not kept.
		Bitmap tooltip = createTooltipBitmap( "00" );
		tooltipHeight = tooltip.getHeight( );
		
		DisplayMetrics metrics = new DisplayMetrics( );
		WindowManager windowMgr = (WindowManager) getContext( ).getSystemService( Context.WINDOW_SERVICE );
		windowMgr.getDefaultDisplay( ).getMetrics( metrics );
		screenWidth = metrics.widthPixels;
	}
	
	/**
	 * Renders a bubble bitmap columnWidth wide with str centered on a rounded box and a small
	 * triangle pointing down from its bottom. The box is the text height plus 15dp and the pointer
	 * adds 10px, so 20px text at density 2 gives a 50px box in a 60px bitmap. It leaves labelPaint
	 * with its own colors, so callers set the color again before drawing labels.
	 */
	private Bitmap createTooltipBitmap( String str ) {
		int offset = dpToPx( 15 );
		Rect bounds = new Rect( );
		labelPaint.getTextBounds( str , 0 , str.length( ) , bounds );
		int width = columnWidth;
		int height = bounds.height( ) + offset + 10;
		final Bitmap toolTip = Bitmap.createBitmap( width , height , Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( toolTip );
		labelPaint.setColor( 0xffffb072 );
		RectF bgRect = new RectF( 0 , 0 , width , bounds.height( ) + offset );
		canvas.drawRoundRect( bgRect , 5 , 5 , labelPaint );
		labelPaint.setColor( 0xffffffff );
		// Half the box height minus half of descent plus ascent, ascent being negative, puts the
		// middle of the glyphs at the middle of the box.
		int baseline = (int) ( bgRect.height( ) / 2f - ( labelPaint.descent( ) + labelPaint.ascent( ) ) / 2 );
		canvas.drawText( str , ( width - bounds.width( ) ) / 2 , baseline , labelPaint );
		
		// pointer triangle below the bubble
		labelPaint.setColor( 0xffffb072 );
		labelPaint.setStyle( Paint.Style.FILL );
		Path path = new Path( );
		path.moveTo( width / 2 , height );
		path.lineTo( width / 2 - 10 , bgRect.height( ) );
		path.lineTo( width / 2 + 10 , bgRect.height( ) );
		path.close( );
		canvas.drawPath( path , labelPaint );
		return toolTip;
	}
	
	private int dpToPx( float dp ) {
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP , dp , getResources( )
			.getDisplayMetrics( ) );
	}
	
	/**
	 * Keeps the caller's list itself; onDraw writes x, rect and hitRect into its points. Layout is
	 * requested because the measured width grows with the point count.
	 */
	public final void setPoints( List<Point> points ) {
		this.points = points;
		requestLayout( );
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		
		paddingLeft = getPaddingLeft( );
		paddingRight = getPaddingRight( );
		paddingTop = getPaddingTop( );
		paddingBottom = getPaddingBottom( );
		
		int width = getMeasuredWidth( ) - paddingLeft - paddingRight;
		int height = getMeasuredHeight( ) - paddingTop - paddingBottom;
		
		int baseLine = height - axisOffset;
		canvas.drawLine( paddingLeft , baseLine , width + paddingLeft , baseLine , axisPaint );
		if ( !CommonUtils.isEmptyList( points ) ) {
			// Runs one step past the last point so a tick also marks the right edge of the last
			// column; only the first s steps draw bars and labels.
			for ( int i = 0, s = points.size( ); i < s + 1; i++ ) {
				int x = i * columnWidth;
				canvas.drawLine( x , height - axisOffset , x , height - axisOffset + labelHeight , axisPaint );
				if ( i < s ) {
					Point point = points.get( i );
					point.x = x;
					// Centers the bar in its column: with 80px columns and 40px bars, barLeft is x
					// + 20.
					int barLeft = x + ( columnWidth / 2 - barWidth / 2 );
					// full-height touch area of the column
					point.hitRect = new Rect( barLeft , baseLine - valueScale * 100 , barLeft + barWidth , baseLine );
					
					if ( point.is == 1 ) {
						barPaint.setColor( 0xffde7903 );
					} else {
						barPaint.setColor( 0xff55a609 );
					}
					// The bar rises point.points times valueScale above the baseline: 40 points at
					// 2px per unit give an 80px bar.
					Rect rect = new Rect( barLeft , baseLine - point.points * valueScale , barLeft + barWidth ,
						baseLine );
					canvas.drawRect( rect , barPaint );
					// rect places the tooltip, hitRect is used for hit testing.
					point.rect = rect;
					// Resets the label color, since createTooltipBitmap leaves labelPaint set to
					// the bubble's colors.
					labelPaint.setColor( 0xffa1a1a1 );
					int tx = (int) ( columnWidth / 2 - labelPaint.measureText( point.title ) / 2 ) + x;
					// odd columns put their label one line lower
					float ty = i % 2 * labelHeight + ( height - labelHeight ) - fontMetrics.descent;
					canvas.drawText( point.title , tx , ty , labelPaint );
				}
			}
		}
		if ( selectedPoint != null ) {
			Rect rect = selectedPoint.rect;
			// The expression reduces to rect.top, the top of the selected bar.
			int barTop = getHeight( ) - ( getHeight( ) - rect.top );
			Bitmap tooltip = createTooltipBitmap( String.valueOf( selectedPoint.points ) );
			// The bubble spans the selected column with its pointer tip on the bar top.
			canvas.drawBitmap( tooltip , selectedPoint.x , barTop - tooltipHeight , null );
		}
	}
	
	/**
	 * Ignores the measure specs: width is the screen width less this view's horizontal margins,
	 * widened when columnWidth times the point count is larger, e.g. 12 points at 80px need 960px
	 * and beat a 720px screen. Height is 100 value units plus the axis area plus one tooltip. The
	 * layout params are cast to LinearLayout.LayoutParams, so the parent must supply that type.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec ) {
		int width;
		int height;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams( );
		
		width = screenWidth - lp.leftMargin - lp.rightMargin;
		width = Math.max( columnWidth * points.size( ) , width );
		height = valueScale * 100 + axisOffset + tooltipHeight;
		setMeasuredDimension( width , height );
	}
	
	/**
	 * Only ACTION_DOWN is handled: it selects the first point whose hit area contains the touch,
	 * or clears the selection when none does, and redraws. Returning true for every event keeps
	 * the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		int action = event.getAction( );
		switch( action ) {
			case MotionEvent.ACTION_DOWN: {
				touchX = (int) event.getX( );
				touchY = (int) event.getY( );
				Point point = null;
				int x = touchX;
				int y = touchY;
				
				// select the column whose area contains the touch
				for ( int i = 0, s = points.size( ); i < s; i++ ) {
					Point p = points.get( i );
					// hitRect is assigned in onDraw, so hits are tested against the last drawn
					// layout.
					if ( x >= p.hitRect.left && x < p.hitRect.right ) {
						if ( y >= p.hitRect.top && y < p.hitRect.bottom ) {
							point = points.get( i );
							break;
						}
					}
				}
				selectedPoint = point;
				invalidate( );
				break;
			}
			default:
				break;
		}
		return true;
	}
}
