/*
 * Lists download requests and lets each row pause, resume or delete its download. The adapter
 * keeps its own copy of the list, set by setDownloads, and binds rows through DownloadItemHolder.
 * A row tap changes the request's status, calls DownloadManager, then rebinds the row at once. The
 * delete icon asks for confirmation and hands the request to DownloadRemoveListener.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.callback.Task;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.download.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DownloadListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Obtained once in the constructor through DownloadManager.getInstance. The row listeners call
     * pause and start on it.
     */
    DownloadManager manager;
    List<DownloadRequest> downloads;
    Task listener;

    final class DownloadClickListener implements View.OnClickListener {

        private DownloadListAdapter outer = DownloadListAdapter.this;
        private DownloadRequest download;
        private DownloadItemHolder holder;

        public DownloadClickListener(DownloadRequest download, DownloadItemHolder holder) {
            this.download = download;
            this.holder = holder;
        }

        @Override
        public final void onClick(View v) {
            // Status 2, 4 or 8 takes the pause branch and 256 takes the resume branch. The new
            // status is set on the request before the manager is called. Any other value changes
            // nothing, but the row is still rebound below.
            int status = download.getStatus();
            switch (status) {
                case 2:
                case 4:
                case 8:
                    // pause this download.
                    download.setStatus(256);
                    outer.manager.pause(download);
                    break;
                case 256:
                    // restart this download.
                    download.setStatus(4);
                    outer.manager.start(download);
                    break;
            }
            // Rebinding through the same holder updates the row right away, without waiting for
            // notifyDataSetChanged.
            holder.bindRequest(outer.context, download);
        }
    }

    final class DeleteClickListener implements View.OnClickListener {

        DownloadListAdapter outer = DownloadListAdapter.this;
        DownloadRequest download;

        public DeleteClickListener(DownloadRequest download) {
            this.download = download;
        }

        @Override
        public final void onClick(View v) {
            GlobalDialog dialog = new GlobalDialog(outer.context);
            dialog.setMessage(R.string.del_music_download);
            dialog.setNegativeButton(R.string.cancel, null);
            // The listener receives this object, which gives it access to the package-private
            // outer adapter and download fields.
            dialog.setPositiveButton(R.string.confirm, new DownloadRemoveListener(this));
            dialog.show();
        }
    }

    public DownloadListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.downloads = new ArrayList<DownloadRequest>();
        manager = DownloadManager.getInstance(context);
    }

    private DownloadRequest getDownload(int position) {
        return downloads.get(position);
    }

    public final List<DownloadRequest> getDownloads() {
        // Returns the live backing list, not a copy. Changes made through it show only after
        // notifyDataSetChanged.
        return downloads;
    }

    public final void setListener(Task listener) {
        this.listener = listener;
    }

    public final void setDownloads(List<DownloadRequest> list) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter. A null argument makes addAll throw.
        this.downloads.clear();
        this.downloads.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return getDownload(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.listview_music_download, null);
        } else {
            view = convertView;
        }

        DownloadRequest download = getDownload(position);
        // A new holder is built on every call rather than read back from the view. The tag holds
        // the request's URI string instead, and it is replaced on each bind.
        DownloadItemHolder holder = new DownloadItemHolder(view);
        holder.bindRequest(context, download);
        view.setTag(download.getUri().toString());
        // bind events
        view.setOnClickListener(new DownloadClickListener(download, holder));
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(download));
        return view;
    }
}
