/*
 * Feeds a RecyclerView of external support cards: it starts with four null placeholder rows that
 * shimmer, and setExternalSectionListDataSource swaps in the real Content entries. Binding each
 * real row starts a Glide image load, and its listener marks that row's slot in
 * contentListImageLoaded. Once every slot is true, imagesHaveBeenLoaded latches and a main-thread
 * notifyDataSetChanged rebinds all rows so their shimmer stops. Tapping a row expands its hidden
 * details only after that latch is set. The close button collapses the card, and the support
 * button hands the row's Content to the consumer given at construction.
 */
package com.torririx.amplitest.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brataza.amplitest.R;
import com.brataza.amplitest.databinding.ExternalSupportListRowBinding;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.animations.AnimationUtils;
import com.torririx.amplitest.model.support.section.Content;
import com.torririx.amplitest.networking.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public class ExternalSupportSectionAdapter extends RecyclerView.Adapter<ExternalSupportSectionAdapter.ExternalSupportSectionViewHolder> {
    private final String TAG = ExternalSupportSectionAdapter.class.getSimpleName();
    /**
     * A null entry stands for a placeholder row; the list holds four of them until real data is
     * set.
     */
    private final List<Content> contentListDataSource = new ArrayList<>();
    /**
     * Holds one flag per real entry, set true when that entry's image load finishes or fails;
     * being copy-on-write, the allMatch stream reads a snapshot even if a slot is written
     * meanwhile.
     */
    private final List<Boolean> contentListImageLoaded = new CopyOnWriteArrayList<>();

    private final Consumer<Content> actionListener;
    private final int placeholdersNumber = 4;
    private final int VIEW_TYPE_PLACEHOLDER = 0;
    private final int VIEW_TYPE_CONTENT = 0;
    private boolean dataLoaded = false;
    /**
     * Latches true once every image has settled; it gates both stopping the shimmer during binding
     * and opening a card on tap.
     */
    private AtomicBoolean imagesHaveBeenLoaded = new AtomicBoolean(false);

    public ExternalSupportSectionAdapter(Consumer<Content> externalURLClicked) {
        this.actionListener = externalURLClicked;
        initPlaceholders();
    }

    /**
     * Adds four null placeholders and clears both flags; only the constructor calls it, so the
     * list is never empty before data arrives.
     */
    private void initPlaceholders(){
        for (int i = 0; i < placeholdersNumber; i++){
            contentListDataSource.add(null);
        }
        dataLoaded = false;
        imagesHaveBeenLoaded.set(false);
    }

    @NonNull
    @Override
    public ExternalSupportSectionAdapter.ExternalSupportSectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExternalSupportListRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.external_support_list_row,
                parent,
                false);
        return new ExternalSupportSectionViewHolder(binding,viewType);
    }
    @Override
    public void onBindViewHolder(@NonNull ExternalSupportSectionAdapter.ExternalSupportSectionViewHolder holder, int position) {
        // For a placeholder row the binding receives null.
        holder.binding.setExternalSupportContent(contentListDataSource.get(position));
        // A reused holder starts collapsed, whatever its previous entry showed.
        holder.binding.expandableLayout.setVisibility(View.GONE);
        holder.binding.closeCardBtn.setVisibility(View.GONE);
        // A card can't open while images are still loading, so no row expands while the shimmer
        // still covers rows.
        holder.rootView.setOnClickListener(view -> {
            if (contentListDataSource.get(position) != null && imagesHaveBeenLoaded.get()){
                expandCard(holder);
            }
        });
        holder.binding.closeCardBtn.setOnClickListener(view -> {
            if (contentListDataSource.get(position) != null){
                collapseCard(holder);
            }
        });
        holder.binding.goToSupportButton.setOnClickListener(view -> {
            if (contentListDataSource.get(position) != null){
                actionListener.accept(contentListDataSource.get(position));
            }
        });
        // Placeholders have no URL, so only real rows start a load; every bind of the same
        // position loads again, and the listener ignores results once the latch is set.
        if (contentListDataSource.get(position) != null){
            Log.Companion.d(TAG,"DEBUGSHIMMER: Loading image at position " + position);
            loadImage(holder.binding.brandImage,contentListDataSource.get(position).getSignedURL(),position);
        }
        // Rows bound after the latch (including those rebound by the listener's refresh) drop
        // their shimmer.
        if (imagesHaveBeenLoaded.get()){
            Log.Companion.d(TAG,"DEBUGSHIMMER: All the images have been loaded. Stopping shimmer.");
            holder.binding.externalSupportRowShimmer.stopShimmer();
            holder.binding.externalSupportRowShimmer.hideShimmer();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return contentListDataSource.get(position) == null ? VIEW_TYPE_PLACEHOLDER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return contentListDataSource.size();
    }

    static class ExternalSupportSectionViewHolder extends RecyclerView.ViewHolder{
        private final ExternalSupportListRowBinding binding;
        private final View rootView;
        private final int viewType;

        public ExternalSupportSectionViewHolder(ExternalSupportListRowBinding binding,int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            rootView = binding.getRoot();
            rootView.setClickable(true);
            this.viewType = viewType;
        }
    }

    /**
     * Expands only from the collapsed state, so taps on a card that is already open do nothing.
     */
    private void expandCard(ExternalSupportSectionViewHolder holder) {
        if (holder.binding.expandableLayout.getVisibility() == View.GONE && holder.viewType == VIEW_TYPE_CONTENT){
            AnimationUtils.Builder.expand(holder.binding.expandableLayout);
            AnimationUtils.Builder.expand(holder.binding.closeCardBtn);
        }
    }

    private void collapseCard(ExternalSupportSectionViewHolder holder){
        AnimationUtils.Builder.collapse(holder.binding.expandableLayout);
        AnimationUtils.Builder.collapse(holder.binding.closeCardBtn);
    }

    /**
     * Disk caching is off for these images; on failure the view shows white, and the listener
     * below treats a failure like a success.
     */
    private void loadImage(ImageView imageView, String externalURL, int position) {

        GlideApp.with(imageView.getContext())
                .load(externalURL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.color.white)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load is over too (the error colour shows), so its slot is set
                        // and the allMatch check runs as for a loaded image.
                        onResourceReady(null, model, target, null, isFirstResource);
                         return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once latched, later loads, such as those from the rebind that
                        // notifyDataSetChanged triggers, skip all work, so that refresh does not
                        // post another refresh.
                        if (!imagesHaveBeenLoaded.get()){
                            contentListImageLoaded.set(position,true);
                            // With three entries and slots [true, false, true] this is false and
                            // the slots are logged; when the middle image settles all three are
                            // true and the latch is set.
                            boolean allLoaded = contentListImageLoaded.stream().allMatch(v -> v);
                            if (allLoaded){
                                imagesHaveBeenLoaded.set(true);
                                Log.Companion.d(TAG,"DEBUGSHIMMER: All the images have been loaded. Notifying data set.");
                                // Refresh the whole list on the main thread so the shimmer stops on every row
                                new Handler(Looper.getMainLooper()).post(() -> notifyDataSetChanged());
                            }else {
                                for (int i=0;i<contentListImageLoaded.size();i++){
                                    Log.Companion.d(TAG,"DEBUGSHIMMER: At position: " +
                                            i + " we currently have: " +
                                            contentListImageLoaded.get(i));
                                }
                            }
                        }
                        // Returning false lets Glide place the drawable, or the error colour, into
                        // the view as usual.
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * Sizes the flag list to the new entries before the rebind, so each load started by that
     * rebind finds a slot at its position; imagesHaveBeenLoaded is not reset here, so if it is
     * already set, new rows open at once and their loads are ignored.
     */
    public void setExternalSectionListDataSource(List<Content> externalList) {
        contentListImageLoaded.clear();
        for (int i=0;i<externalList.size();i++){
            contentListImageLoaded.add(false);
        }
        // Strips the null placeholders, after which the list is cleared and refilled with exactly
        // the given entries.
        for (ListIterator<Content> contentIterator = contentListDataSource.listIterator(); contentIterator.hasNext(); ) {
            Content content = contentIterator.next();
            if(content == null) {
                contentIterator.remove();
                notifyItemChanged(0);
            }
        }
        contentListDataSource.clear();
        contentListDataSource.addAll(externalList);
        dataLoaded = true;
        notifyDataSetChanged();
    }
}
