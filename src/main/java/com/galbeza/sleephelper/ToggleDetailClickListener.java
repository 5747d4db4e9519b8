/*
 * Shows or hides a detail text on each tap and switches the arrow icon to match.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ToggleDetailClickListener
  implements View.OnClickListener
{
  private final ImageView arrowView;
  private final TextView detailView;
  
  /**
   * The detail view's tag holds the open state, so it must already be a Boolean before the first
   * click; a missing tag makes the unboxing throw.
   */
  ToggleDetailClickListener(TextView detailView, ImageView arrowView)
  {
    this.detailView = detailView;
    this.arrowView = arrowView;
  }
  
  @Override
  public final void onClick(View view)
  {
    // When open, the text is hidden and the arrow points down; when closed, it is shown and the
    // arrow points up.
    if (((Boolean)this.detailView.getTag()).booleanValue())
    {
      this.detailView.setTag(Boolean.valueOf(false));
      this.detailView.setVisibility(View.GONE);
      this.arrowView.setImageResource(R.drawable.ic_detail_down);
      return;
    }
    this.detailView.setTag(Boolean.valueOf(true));
    this.detailView.setVisibility(View.VISIBLE);
    this.arrowView.setImageResource(R.drawable.ic_detail_up);
  }
}
