/*
 * Paged album list. loadData requests page 1, and each non-empty success either builds a new
 * adapter for page 1 or appends the page to the accumulated music list and regroups it. onComplete
 * requests the next page while it does not exceed the page count the server reported, and the view
 * is handed to the adapter as its load-more listener. The last response is kept in musicSorted,
 * which onComplete reads, so onComplete relies on a success having arrived first. onRelease
 * reapplies skin colours to the list, the footer and the progress text.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.SceneRecomAdapter;
import com.galbeza.sleephelper.bean.MusicSorted;
import com.galbeza.sleephelper.bean.MusicSortedResponse;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.skin.SkinContextWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AlbumListView extends LazyPagerView implements Listener,
        ResponseCallback {
    @InjectView(R.id.listview)
    public ListView mListView;
    private View loadingMoreView;
    private SceneRecomAdapter adapter;
    /**
     * loadingMoreView is the inflated footer layout added to the list; footerView is the child
     * inside it whose background and visibility change.
     */
    private View footerView;
    private MusicSorted musicSorted;
    /**
     * Holds every page received so far; later pages are appended to it and the whole list is
     * regrouped into rows.
     */
    private List<RecomMusic> musicList;

    public AlbumListView(Context context) {
        super(context);
    }

    // ListView Item转换为RecomItem
    private static List<RecomItem> toRecomItems(List<RecomMusic> list) {
        // The result is never null. Each inner list returned by CommonUtils.splitIntoGroupsOfThree becomes one RecomItem,
        // in order.
        List<RecomItem> recomList = new ArrayList<RecomItem>();
        if (!app.util.CommonUtils.isEmptyList(list)) {
            List<List<RecomMusic>> lists = app.util.CommonUtils.splitIntoGroupsOfThree(list);
            int c = lists.size();
            for (int i = 0; i < c; i++) {
                RecomItem item = new RecomItem();
                item.list = lists.get(i);
                recomList.add(item);
            }
        }
        return recomList;
    }

    @Override
    public final void onRelease() {
        // Colors are read through SkinContextWrapper, not the plain context, so they come from the
        // resources that wrapper supplies.
        Context context = new SkinContextWrapper(getContext());
        final Resources resources = context.getResources();
        int bgColor = resources.getColor(R.color.recommend_album_list_bg);
        mListView.setBackgroundColor(bgColor);

        final int loadingBg = resources
                .getColor(R.color.listview_loading_more_bg);
        footerView.setBackgroundColor(loadingBg);

        int color = resources.getColor(R.color.progress_textview_color);
        setProgressTextColor(color);

        // adapter stays null until the first non-empty page arrives.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onComplete() {
        // For example, after page 2 of count 3, page 3 is requested; after page 3 nothing is sent.
        int nextPage = musicSorted.page + 1;
        if (nextPage <= musicSorted.count) {
            app.util.CommonUtils.requestMusicSorted("http://api.example/app/category.php?ac=sqnb", nextPage, this);
        }
    }

    @Override
    public final void loadData() {
        app.util.CommonUtils.requestMusicSorted("http://api.example/app/category.php?ac=sqnb", 1, this);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        loadingMoreView = inflater.inflate(R.layout.listview_loading_more,
                null);
        footerView = loadingMoreView
                .findViewById(R.id.footer_view);
        return inflater.inflate(R.layout.layout_nodivider_listview, null);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        // pause() runs for every success before the page is checked, so it applies even when the
        // list is empty.
        pause();
        MusicSortedResponse musicResponse = (MusicSortedResponse) response;
        musicSorted = musicResponse.data;
        if (!app.util.CommonUtils.isEmptyList(musicSorted.list)) {
            if (musicSorted.page == 1) {
                // The footer is added only while none is attached and only when more than one page
                // exists; with count 1 no footer appears and onComplete sends nothing.
                if (mListView.getFooterViewsCount() == 0 && musicSorted.count > 1) {
                    mListView.addFooterView(loadingMoreView);
                }
                musicList = musicSorted.list;
                List<RecomItem> items = toRecomItems(musicList);
                adapter = new SceneRecomAdapter(getContext(), items);
                adapter.setListView(mListView);
                adapter.setLoadMoreListener(this);
                mListView.setAdapter(adapter);
            } else {
                // On the final page, e.g. page 3 of count 3, the footer is hidden rather than
                // removed.
                if (musicSorted.page == musicSorted.count) {
                    footerView.setVisibility(View.GONE);
                }
                // Relies on page 1 having arrived first, since musicList and adapter are only set
                // there; the page 1 list object itself grows here.
                musicList.addAll(musicSorted.list);
                List<RecomItem> items = toRecomItems(musicList);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // Before any page has loaded, the whole view switches to the error state; afterwards the
        // error text goes to ToastUtils.show and the loaded list stays.
        if (adapter == null) {
            showError();
        } else {
            com.renrelor.a.a.ToastUtils.show(getContext(), error);
        }
    }
}
