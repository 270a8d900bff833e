/*
 * Adapter for a list of popular works. Each cell loads the work's image with Picasso and shows its
 * name and @screen name; tapping a cell opens the work's Twitter status. It keeps the list
 * reference it is given, so a null list fails in getItemCount. There is a single view type, and
 * any other type is rejected.
 */
package net.garvalor.dotpict.mvp.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.garvalor.dotpict.R;
import net.garvalor.dotpict.activities.WebViewActivity;
import net.garvalor.dotpict.temp.DotpictWork;
import net.garvalor.dotpict.views.DotImageView;

class HomePopularRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type. getItemViewType is not overridden, so its default of 0 is what
     * onCreateViewHolder always receives.
     */
    private static final int VIEW_TYPE_SUBSCRIPTION = 0;

    private Context mContext;
    private List<DotpictWork> mPopularWorks = new ArrayList<>();

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.thumbnail_view_container) View thumbnailViewContainer;
        @Bind(R.id.dot_image_view) DotImageView imageView;
        @Bind(R.id.name_text_view) TextView nameTextView;
        @Bind(R.id.screen_name_text_view) TextView screenNameTextView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public HomePopularRecyclerAdapter(Context context, List<DotpictWork> popularWorks) {
        mContext = context;
        mPopularWorks = popularWorks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SUBSCRIPTION:
                return new ThumbnailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_popular_tweet,
                        parent,
                        false));
            default:
                // Any other view type cannot come from this adapter and is treated as a
                // programming error.
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
        DotpictWork work = mPopularWorks.get(position);
        // Shows the thumbnail drawable while the image loads and the noimage drawable if loading
        // fails.
        Picasso.with(mContext)
                .load(work.imageUrl)
                .placeholder(R.drawable.thumbnail)
                .error(R.drawable.noimage)
                .into(thumbnailViewHolder.imageView);
        thumbnailViewHolder.nameTextView.setText(work.name);
        // A null screen name would display as "@null" through string concatenation.
        thumbnailViewHolder.screenNameTextView.setText("@" + work.screenName);
        // A fresh listener on each bind captures this position's work, so a recycled holder opens
        // the work it was last bound to.
        thumbnailViewHolder.thumbnailViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
                    String url = "https://twitter.com/" + work.screenName + "/status/" + work.idStr;

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    // Twitterアプリが無い場合はWebViewで開く
                    mContext.startActivity(WebViewActivity.createIntent(mContext,
                            "",
                            "https://mobile.twitter.com/" + work.screenName + "/status/" + work.idStr));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPopularWorks.size();
    }
}
