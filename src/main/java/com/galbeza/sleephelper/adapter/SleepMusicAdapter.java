/*
 * Builds the sleep music list from RecomItem rows in two shapes, chosen by each item's type: a
 * section title with a more label, or a strip of up to three music tiles. Views and their holders
 * are created once and kept in the view tag for recycling. Each bind then fills in the item's text
 * and images plus the current skin's title color and divider. The more label opens
 * AlbumMoreActivity for the section, and each tile goes to album detail by cat_id. loadResources
 * caches the skin values and refreshes them on every notifyDataSetChanged.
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
public final class SleepMusicAdapter extends BaseAdapter {

    /**
     * Package-private so that AlbumMoreClickListener and SleepMusicClickListener can read it when
     * clicked.
     */
    Context context;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Kept by reference, so the caller's changes appear after notifyDataSetChanged.
     */
    private List<RecomItem> items;

    private Drawable cateBackground;
    private int titleColor;

    public SleepMusicAdapter(Context context, List<RecomItem> musics) {
        this.context = context;
        this.items = musics;
        inflater = LayoutInflater.from(context);
        loadResources();
    }

    private RecomItem getSleepItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        return (app.util.CommonUtils.isEmptyList(items) ? 0 : items.size());
    }

    @Override
    public final Object getItem(int position) {
        return getSleepItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only 0 and 1 are bound, because getViewTypeCount returns 2. The list recycles by type,
        // so a recycled view's tag holds the holder for that same type.
        return getSleepItem(position).type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        TitleHolder titleHolder = null;
        MultiHolder multiHolder = null;

        RecomItem item = getSleepItem(position);
        int viewType = getItemViewType(position);

        if (convertView == null) {
            switch (viewType) {
                case 0: {
                    titleHolder = new TitleHolder();
                    view = inflater.inflate(R.layout.listview_sleepmusic_item_title, null);
                    titleHolder.typeText = (TextView) view.findViewById(R.id.music_type);
                    titleHolder.moreText = (TextView) view.findViewById(R.id.album_more);
                    titleHolder.divider = view.findViewById(R.id.recommend_title);
                    view.setTag(titleHolder);
                }
                break;
                case 1: {
                    multiHolder = new MultiHolder();
                    multiHolder.itemViews = new View[3];
                    // Reuses RecommendAdapter's multi layout. Its content container is not cached
                    // here and keeps the background that the layout gives it.
                    view = inflater.inflate(R.layout.listview_recommend_item_multi, null);
                    multiHolder.itemViews[0] = view.findViewById(R.id.recommend_one);
                    multiHolder.itemViews[1] = view.findViewById(R.id.recommend_two);
                    multiHolder.itemViews[2] = view.findViewById(R.id.recommend_three);
                    view.setTag(multiHolder);
                }
                break;
                default:
                    view = convertView;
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
            }
        }

        switch (viewType) {
            case 0:
                titleHolder.typeText.setTextColor(titleColor);
                titleHolder.moreText.setTextColor(titleColor);
                titleHolder.divider.setBackgroundDrawable(cateBackground);
                titleHolder.typeText.setText(item.title);
                // A new listener is set on each bind, so the label opens the section currently
                // shown, even on a recycled row.
                titleHolder.moreText.setOnClickListener(new AlbumMoreClickListener(this, item));
                break;
            case 1:
                // At most three tiles are filled. For a section with four musics, the fourth is
                // not bound; with two, the third tile is hidden.
                for (int i = 0, size = item.list.size(); i < multiHolder.itemViews.length; i++) {
                    if (i >= size) {
                        // INVISIBLE keeps the empty slot's space, so the remaining tiles keep
                        // their positions.
                        multiHolder.itemViews[i].setVisibility(View.INVISIBLE);
                        continue;
                    }
                    View itemView = multiHolder.itemViews[i];
                    RecomMusic music = item.list.get(i);
                    itemView.setVisibility(View.VISIBLE);
                    // Fetched per tile, so each tile gets its own selector instance and press
                    // state.
                    itemView.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_common_checked_style));

                    ImageView image = (ImageView) itemView.findViewById(R.id.music_image);
                    TextView title = (TextView) itemView.findViewById(R.id.music_title);
                    TextView num = (TextView) itemView.findViewById(R.id.music_num);
                    title.setText(music.title);
                    title.setTextColor(titleColor);
                    num.setText(String.valueOf(music.num));

                    ImageLoader.getInstance().displayImage(music.pic, image, app.util.CommonUtils.createRoundedImageOptions());

                    // The tile click goes through CommonUtils.startAlbumDetailActivity with the music's cat_id and the
                    // adapter's context.
                    itemView.setOnClickListener(new SleepMusicClickListener(this, music));
                }
                break;
        }

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Read when the adapter is attached to the list. getItemViewType must return values below
        // this count.
        return 2;
    }

    /**
     * Caches a title row's children in its view tag, so rebinding skips findViewById.
     */
    final class TitleHolder {
        TextView typeText;
        TextView moreText;
        View divider;
    }

    /**
     * Caches only the three tile roots. Their image and text children are looked up again on each
     * bind.
     */
    final class MultiHolder {
        View[] itemViews;
    }

    private void loadResources() {
        // A new SkinContextWrapper is built on each call, so a reload reflects the skin active at
        // that moment.
        resources = new SkinContextWrapper(context).getResources();
        cateBackground = resources.getDrawable(R.drawable.home_sub_tab_recomment_cate_bg);
        titleColor = resources.getColor(R.color.home_sub_tab_recomment_title_color);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Resources are reloaded before observers are told, so rows rebound in response already
        // use the new skin values.
        loadResources();
        super.notifyDataSetChanged();
    }
}
