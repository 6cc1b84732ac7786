/*
 * Feeds a RecyclerView of FAQ cards: four null placeholder rows shimmer until setFaqListDataSource
 * supplies Content entries. Setting the data also sets dataLoaded, so every later bind stops the
 * shimmer. Tapping a card or its open button hands that row's Content to the consumer given at
 * construction, and taps on a placeholder do nothing.
 */
package com.torririx.amplitest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brataza.amplitest.R;
import com.brataza.amplitest.databinding.FaqCardRowBinding;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.model.support.section.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

public class FAQsAdapter extends RecyclerView.Adapter<FAQsAdapter.FAQViewHolder> {
    private final String TAG = FAQsAdapter.class.getSimpleName();
    /**
     * A null entry stands for a placeholder row; four are added at construction.
     */
    private final List<Content> contentListDataSource = new ArrayList<>();

    private final Consumer<Content> actionListener;
    private final int placeholdersNumber = 4;
    private final int VIEW_TYPE_PLACEHOLDER = 0;
    private final int VIEW_TYPE_CONTENT = 0;
    /**
     * Set by setFaqListDataSource and never cleared afterwards, because initPlaceholders runs only
     * from the constructor.
     */
    private boolean dataLoaded = false;

    public FAQsAdapter(Consumer<Content> externalURLClicked) {
        this.actionListener = externalURLClicked;
        initPlaceholders();
    }

    private void initPlaceholders(){
        for (int i = 0; i < placeholdersNumber; i++){
            contentListDataSource.add(null);
        }
        dataLoaded = false;
    }

    @NonNull
    @Override
    public FAQViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FaqCardRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.faq_card_row,
                parent,
                false);

        return new FAQViewHolder(binding,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FAQViewHolder holder, int position) {
        holder.binding.setFaqCardContent(contentListDataSource.get(position));
        // A single listener serves both the card and its open button, so both act alike and both
        // ignore placeholders.
        View.OnClickListener openSupportListener = view -> {
            if (contentListDataSource.get(position) != null){
                actionListener.accept(contentListDataSource.get(position));
            }
        };
        holder.rootView.setOnClickListener(openSupportListener);
        holder.binding.faqCardOpenButton.setOnClickListener(openSupportListener);
        // The shimmer stops only once data has been set; before that, every row, placeholder or
        // not, keeps shimmering.
        if (dataLoaded){
            Log.Companion.d(TAG,"Data is loaded,stopping shimmer.");
            holder.binding.faqCardRowShimmer.stopShimmer();
            holder.binding.faqCardRowShimmer.hideShimmer();
        } else {
            Log.Companion.d(TAG,"Data is not loaded, using shimmer.");
        }
    }

    @Override
    public int getItemCount() {
        return contentListDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return contentListDataSource.get(position) == null ? VIEW_TYPE_PLACEHOLDER : VIEW_TYPE_CONTENT;
    }

    static class FAQViewHolder extends RecyclerView.ViewHolder{
        private final FaqCardRowBinding binding;
        private final View rootView;
        private final int viewType;

        public FAQViewHolder(FaqCardRowBinding binding,int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            rootView = binding.getRoot();
            rootView.setClickable(true);
            this.viewType = viewType;
        }
    }

    /**
     * Removes the placeholders, then appends without clearing, so a second call keeps the earlier
     * entries: 3 entries and then 2 give 5 rows.
     */
    public void setFaqListDataSource(List<Content> faqList) {
        for (ListIterator<Content> contentIterator = contentListDataSource.listIterator(); contentIterator.hasNext(); ) {
            Content content = contentIterator.next();
            if(content == null) {
                contentIterator.remove();
                notifyItemChanged(0);
            }
        }
        contentListDataSource.addAll(faqList);
        Log.Companion.d(TAG,"Data is now loaded.");
        dataLoaded = true;
        notifyDataSetChanged();
    }
}
