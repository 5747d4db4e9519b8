/*
 * Builds a list of recommendation rows in three shapes, chosen per RecomItem by its type field: a
 * section title, a strip of up to three music tiles, or a single album row. On first use getView
 * inflates a view and its holder and stores the holder in the view tag. On recycling it reads the
 * holder back, then binds the item's text, images and skin colors. loadResources caches colors and
 * drawables and runs again on every notifyDataSetChanged, so a skin change shows on the next
 * refresh. Tiles and album rows pass their music's cat_id to CommonUtils.startAlbumDetailActivity
 * when clicked.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public final class RecommendAdapter extends BaseAdapter {

    private Resources resources;
    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. After changing the list, the caller must call
     * notifyDataSetChanged.
     */
    private List<RecomItem> items;

    /**
     * Skin values cached by loadResources, so each bind reads these fields instead of querying
     * resources per row.
     */
    private Drawable dividerDrawable;
    private Drawable arrowIcon;
    private int contentColor;
    private int titleColor;
    private int descColor;

    public RecommendAdapter(Context context, List<RecomItem> data) {
        this.context = context;
        this.items = data;
        inflater = LayoutInflater.from(context);
        // Colors and drawables are read from the SkinContextWrapper resources, not from the plain
        // context.
        loadResources();
    }

    private RecomItem getRecomItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        // Zero rows when CommonUtils.isEmptyList(items) is true, so items.size() is not reached in that case.
        return (app.util.CommonUtils.isEmptyList(items) ? 0 : items.size());
    }

    @Override
    public final Object getItem(int position) {
        return getRecomItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The value must be 0, 1 or 2, because getViewTypeCount returns 3 and getView handles only
        // those values. The list recycles views by type, so a convertView passed in always came
        // from an item of the same type, and casting its tag to that type's holder works.
        return getRecomItem(position).type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        TitleHolder titleHolder = null;
        MultiHolder multiHolder = null;
        SingleHolder singleHolder = null;

        RecomItem item = getRecomItem(position);
        int viewType = getItemViewType(position);

        if (convertView == null) {
            switch (viewType) {
                case 0: {
                    titleHolder = new TitleHolder();
                    // Inflated without a parent, so the root layout parameters from the XML are
                    // not applied.
                    view = inflater.inflate(R.layout.listview_recommend_item_title, null);
                    titleHolder.typeText = (TextView) view.findViewById(R.id.music_type);
                    titleHolder.divider = view.findViewById(R.id.recommend_title);
                    view.setTag(titleHolder);
                }
                break;
                case 1: {
                    multiHolder = new MultiHolder();
                    // Three slots match the three tile views in the multi layout. The bind loop
                    // below runs over this length.
                    multiHolder.itemViews = new View[3];
                    view = inflater.inflate(R.layout.listview_recommend_item_multi, null);
                    multiHolder.container = view.findViewById(R.id.recommend_content);
                    multiHolder.itemViews[0] = view.findViewById(R.id.recommend_one);
                    multiHolder.itemViews[1] = view.findViewById(R.id.recommend_two);
                    multiHolder.itemViews[2] = view.findViewById(R.id.recommend_three);
                    view.setTag(multiHolder);
                }
                break;
                case 2: {
                    singleHolder = new SingleHolder();
                    view = inflater.inflate(R.layout.listview_recommend_item_single, null);
                    singleHolder.image = (ImageView) view.findViewById(R.id.album_image);
                    singleHolder.title = (TextView) view.findViewById(R.id.album_title);
                    singleHolder.desc = (TextView) view.findViewById(R.id.album_desc);
                    singleHolder.arrow = (ImageView) view.findViewById(R.id.right_arrow);
                    singleHolder.root = view.findViewById(R.id.album_root);
                    view.setTag(singleHolder);
                }
            }
        } else {
            view = convertView;
            switch (viewType) {
                case 0:
                    titleHolder = (TitleHolder) view.getTag();
                    break;
                case 1:
                    multiHolder = (MultiHolder) view.getTag();
                    break;
                case 2:
                    singleHolder = (SingleHolder) view.getTag();
                    break;
            }
        }

        switch (viewType) {
            case 0:
                titleHolder.typeText.setText(item.title);
                titleHolder.typeText.setTextColor(titleColor);
                titleHolder.divider.setBackgroundDrawable(dividerDrawable);
                break;
            case 1:
                multiHolder.container.setBackgroundColor(contentColor);
                // Fills at most three tiles. With five musics only the first three are bound, and
                // with two only tiles 0 and 1 are set and tile 2 is hidden.
                for (int i = 0, size = item.list.size(); i < multiHolder.itemViews.length; i++) {
                    if (i >= size) {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so the
                        // remaining tiles keep their positions.
                        multiHolder.itemViews[i].setVisibility(View.INVISIBLE);
                        continue;
                    }

                    View itemView = multiHolder.itemViews[i];
                    RecomMusic music = item.list.get(i);

                    itemView.setVisibility(View.VISIBLE);
                    // Fetched per tile, so each tile gets its own drawable instance and press
                    // state.
                    itemView.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_common_checked_style));
                    ImageView image = (ImageView) itemView.findViewById(R.id.music_image);
                    TextView title = (TextView) itemView.findViewById(R.id.music_title);
                    TextView num = (TextView) itemView.findViewById(R.id.music_num);
                    title.setText(music.title);
                    title.setTextColor(titleColor);
                    num.setText(String.valueOf(music.num));

                    ImageLoader.getInstance().displayImage(music.pic, image, app.util.CommonUtils.createRoundedImageOptions());

                    // A new listener replaces the one left from the item this recycled view showed
                    // before.
                    itemView.setOnClickListener(new RecommendMusicClickListener(this, music));
                }
                break;
            case 2:
                // Type 2 rows read recomMusic rather than list.
                RecomMusic recomMusic = item.recomMusic;
                singleHolder.arrow.setImageDrawable(arrowIcon);
                singleHolder.root.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_listview_top_border));
                ImageLoader.getInstance().displayImage(recomMusic.pic, singleHolder.image, app.util.CommonUtils.createRoundedImageOptions());
                singleHolder.title.setText(recomMusic.title);
                singleHolder.desc.setText(recomMusic.title);
                singleHolder.title.setTextColor(titleColor);
                singleHolder.desc.setTextColor(descColor);

                // Captures this row's recomMusic, replacing the listener set when the view showed
                // another item.
                singleHolder.root.setOnClickListener(new RecommendAlbumClickListener(this, recomMusic));
                break;
        }

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // The list reads this once, when the adapter is attached, and sizes its recycling pools by
        // it.
        return 3;
    }

    /**
     * Caches a title row's children in its view tag, so rebinding skips findViewById.
     */
    final class TitleHolder {
        TextView typeText;
        View divider;
    }

    /**
     * Only the container and the three tile roots are cached. Each tile's image and text views are
     * looked up again on every bind.
     */
    final class MultiHolder {
        View container;
        View[] itemViews;
    }

    final class SingleHolder {
        View root;
        ImageView image;
        TextView title;
        TextView desc;
        ImageView arrow;
    }

    private void loadResources() {
        // A new wrapper is built on each call, so a reload uses whatever skin is current at that
        // moment.
        resources = new SkinContextWrapper(context).getResources();
        dividerDrawable = resources.getDrawable(R.drawable.home_sub_tab_recomment_cate_bg);
        contentColor = resources.getColor(R.color.home_sub_tab_recomment_content_color);
        titleColor = resources.getColor(R.color.home_sub_tab_recomment_title_color);
        descColor = resources.getColor(R.color.home_sub_tab_recomment_desc_color);
        arrowIcon = resources.getDrawable(R.drawable.list_icon_arr_right);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Resources are reloaded before the base class notifies observers, so rows redrawn in
        // response already see the new skin values.
        loadResources();
        super.notifyDataSetChanged();
    }
}
