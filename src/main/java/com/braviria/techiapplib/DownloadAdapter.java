/*
 * Shows one row per download, with its title, a percentage and a progress bar, and Resume, Pause
 * and Cancel controls whose visibility follows the item's totalBytes code and status. Taps go to
 * the DownloadActionListener, which gets the DownloadItem at the row's current position and does
 * the actual work. The adapter keeps the caller's list rather than a copy, so the caller changes
 * the list and then has RecyclerView rebind the rows to show the new state.
 */
package com.braviria.techiapplib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    /**
     * The list passed to the constructor, shared with the caller; every position handed to this
     * adapter must be a valid index into it.
     */
    private final ArrayList<DownloadItem> downloads;
    private final DownloadActionListener listener;

    /**
     * The adapter only forwards taps to these methods; pausing, resuming and cancelling the
     * download are left to the implementer.
     */
    public interface DownloadActionListener {
        void onResume(DownloadItem model);

        void onCancel(DownloadItem model);

        void onPause(DownloadItem model);
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not search
     * the layout again.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView percentText;
        ProgressBar progressBar;
        TextView cancelButton, resumeButton, pauseButton;
        View rootView;

        public DownloadViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.download_title_text);
            cancelButton = view.findViewById(R.id.download_cancel_button);
            resumeButton = view.findViewById(R.id.download_resume_button);
            pauseButton = view.findViewById(R.id.download_pause_button);
            percentText = view.findViewById(R.id.download_percent_text);
            progressBar = view.findViewById(R.id.download_progress_bar);
            rootView = view;
        }
    }

    public DownloadAdapter(ArrayList<DownloadItem> downloads, DownloadActionListener listener) {
        this.downloads = downloads;
        this.listener = listener;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download_item, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        // Listeners are set once per holder here rather than on every bind, so rebinding a
        // recycled holder creates no new listener objects.
        holder.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is read at tap time, not captured at bind time, so a row that has
                // moved since it was bound still reports the item it now shows.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is being removed or its position is not yet known;
                // the tap is ignored so get() is never called with -1.
                if (pos == RecyclerView.NO_POSITION) return;
                listener.onResume(downloads.get(pos));
            }
        });
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                listener.onPause(downloads.get(pos));
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                listener.onCancel(downloads.get(pos));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }


    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position) {

        holder.titleText.setText(downloads.get(position).getTitle());
        // Status is shown as a percentage and drives the progress bar, so it is treated as 0 to
        // 100; a status of 42 shows "42%".
        holder.percentText.setText(downloads.get(position).getStatus() + "%");
        holder.progressBar.setProgress(downloads.get(position).getStatus());

        // getTotalBytes is compared with fixed codes in this order. A status above 95 hides the
        // buttons only when none of the codes matched; otherwise all three show.
        if (downloads.get(position).getTotalBytes() == 0) {
            // totalBytes 0 leaves Pause and Cancel and hides Resume; GONE also removes the space
            // Resume took.
            holder.resumeButton.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else if (downloads.get(position).getTotalBytes() == 2) {
            // totalBytes 2 shows only Resume; INVISIBLE keeps the space of Pause and Cancel, so
            // Resume stays where it was.
            holder.resumeButton.setVisibility(View.VISIBLE);
            holder.resumeButton.setText("Resume");
            holder.pauseButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
        } else if (downloads.get(position).getTotalBytes() == 3) {
            holder.resumeButton.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
            // The prefix does not pile up on rebinds because the title was reset from the item a
            // few lines above.
            holder.titleText.setText("Downloading Canceled " + downloads.get(position).getTitle());
        } else if (downloads.get(position).getTotalBytes() == -1) {
            holder.resumeButton.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.titleText.setText("Downloading Failed " + downloads.get(position).getTitle());
        } else if (downloads.get(position).getStatus() > 95) {
            holder.resumeButton.setVisibility(View.GONE);
            holder.pauseButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            // A recycled holder may still hold another row's set, so this row gets the layout's.
            holder.resumeButton.setVisibility(View.VISIBLE);
            holder.pauseButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
