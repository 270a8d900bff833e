/*
 * Home list adapter. Position 0 is a row of saved canvases with new-canvas and gallery buttons,
 * position 1 is a horizontal strip of popular works, and each later position is one remote work
 * thumbnail. Taps become EventBus events, so the hosting screen decides what to open. Works only
 * grow through addItems, and the item count is always the two fixed rows plus the works.
 */
package net.garvalor.dotpict.mvp.home;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.events.LoadCanvasEvent;
import net.garvalor.dotpict.events.NewCanvasEvent;
import net.garvalor.dotpict.events.OpenMyGalleryEvent;
import net.garvalor.dotpict.models.Canvas;
import net.garvalor.dotpict.temp.DotpictWork;
import net.garvalor.dotpict.views.DotImageView;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CANVASES = 0;
    private static final int VIEW_TYPE_POPULAR_WORKS = 1;
    private static final int VIEW_TYPE_WORK = 2;

    private Context mContext;
    private List<Canvas> mCanvases;
    private int mThumbnailSize;
    private List<DotpictWork> mPopularWorks = new ArrayList<>();
    private List<DotpictWork> mWorks = new ArrayList<>();

    /**
     * thumbnailSize is truncated to whole pixels, so 120.7 becomes 120.
     */
    public HomeRecyclerAdapter(Context context, List<Canvas> canvases, int columns, float thumbnailSize) {
        mContext = context;
        mCanvases = canvases;
        mThumbnailSize = (int) thumbnailSize;
    }

    public void setCanvases(List<Canvas> canvases) {
        mCanvases = canvases;
        // VIEW_TYPE_CANVASES is 0, which is also the canvases row's position, so this refreshes
        // only that row.
        notifyItemChanged(VIEW_TYPE_CANVASES);
    }

    /** Whole list: RecyclerView fails on item changes just after setAdapter. */
    public void setPopularWorks(List<DotpictWork> popularWorks) {
        mPopularWorks = popularWorks;
        notifyDataSetChanged();
    }

    public void addItems(List<DotpictWork> works) {
        mWorks.addAll(works);
        // New works are appended after the existing ones. Example: 2 fixed rows and 10 works plus
        // 5 new ones give 17 items, so the inserted range starts at 12.
        notifyItemRangeInserted(getItemCount() - works.size(), works.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type: 0 and 1 map to themselves, and every position
        // from 2 on is a work.
        return Math.min(position, VIEW_TYPE_WORK);
    }

    @Override
    public int getItemCount() {
        return HomePresenter.FULL_WIDTH_ITEM_COUNT + mWorks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_CANVASES) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_canvases, parent, false);
            view.findViewById(R.id.new_canvas_button).setOnClickListener(v -> EventBus.getDefault().post(new NewCanvasEvent()));
            view.findViewById(R.id.my_gallery_button).setOnClickListener(v -> EventBus.getDefault().post(new OpenMyGalleryEvent()));
        } else if (viewType == VIEW_TYPE_POPULAR_WORKS) {
            // A nested horizontal RecyclerView whose adapter is set when it is bound.
            view = new RecyclerView(mContext);
            ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else {
            view = new DotImageView(mContext);
            // Work cells are squares at the thumbnail size.
            view.setLayoutParams(new ViewGroup.LayoutParams(mThumbnailSize, mThumbnailSize));
        }
        // An empty anonymous holder is enough, because binding reads everything from itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This compares the position, not the view type, which works because the two match for the
        // first two rows.
        if (position == VIEW_TYPE_CANVASES) {
            ViewGroup container = holder.itemView.findViewById(R.id.canvases_container);
            // The container is cleared first so a rebound row doesn't stack duplicate thumbnails.
            container.removeAllViews();
            // A null canvas list shows an empty row.
            for (Canvas canvas : mCanvases == null ? new ArrayList<Canvas>() : mCanvases) {
                DotImageView imageView = new DotImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(mThumbnailSize, mThumbnailSize));
                // canvas.image must not be null. Decoding runs on the main thread on every bind.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(canvas.image, 0, canvas.image.length));
                imageView.setOnClickListener(v -> EventBus.getDefault().post(new LoadCanvasEvent(canvas.getId())));
                container.addView(imageView);
            }
        } else if (position == VIEW_TYPE_POPULAR_WORKS) {
            ((RecyclerView) holder.itemView).setAdapter(new HomePopularRecyclerAdapter(mContext, mPopularWorks));
        } else {
            // The position is shifted by the 2 fixed rows, so position 5 loads work 3. Picasso
            // shows the placeholder while loading and the noimage drawable on failure.
            Picasso.with(mContext)
                    .load(mWorks.get(position - HomePresenter.FULL_WIDTH_ITEM_COUNT).imageUrl)
                    .placeholder(R.drawable.thumbnail)
                    .error(R.drawable.noimage)
                    .into((DotImageView) holder.itemView);
        }
    }
}
