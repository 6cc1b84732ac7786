/*
 * Feeds a RecyclerView of support sections: four null placeholder rows shimmer until
 * setSectionListDataSource supplies Result entries and sets dataLoaded. From then on, each bind
 * stops the shimmer. Tapping a row or its open image button passes that row's Result to the
 * consumer given at construction, while taps on a placeholder are ignored.
 */
package com.torririx.amplitest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brataza.amplitest.R;
import com.brataza.amplitest.databinding.SupportListRowBinding;
import com.torririx.amplitest.model.support.section.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

public class SupportSectionAdapter extends RecyclerView.Adapter<SupportSectionAdapter.SupportSectionViewHolder> {
    /**
     * A null entry stands for a placeholder row; the list holds four of them until sections are
     * set.
     */
    private final List<Result> sectionListDataSource = new ArrayList<>();
    private final Consumer<Result> actionListener;
    private final int placeholdersNumber = 4;
    private final int VIEW_TYPE_PLACEHOLDER = 0;
    private final int VIEW_TYPE_FAQ = 0;
    private boolean dataLoaded = false;

    public SupportSectionAdapter(Consumer<Result> externalURLClicked){
        this.actionListener = externalURLClicked;
        initPlaceholders();
    }

    private void initPlaceholders(){
        for (int i = 0; i < placeholdersNumber; i++){
            sectionListDataSource.add(null);
        }
        dataLoaded = false;
    }
    @NonNull
    @Override
    public SupportSectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SupportListRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.support_list_row,
                parent,
                false);

        return new SupportSectionViewHolder(binding,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SupportSectionViewHolder holder, int position) {
            holder.binding.setSupportSection(sectionListDataSource.get(position));
            // One listener is shared by the row and its image button; its null check keeps
            // placeholder taps away from the consumer.
            View.OnClickListener openSupportListener = view -> {
                if (sectionListDataSource.get(position) != null){
                    actionListener.accept(sectionListDataSource.get(position));
                }
            };
            holder.rootView.setOnClickListener(openSupportListener);
            holder.binding.openRowImageButton.setOnClickListener(openSupportListener);
            // dataLoaded is only ever set true after construction, so once sections arrive, every
            // later bind stops the shimmer.
            if (dataLoaded){
                holder.binding.supportSectionRowShimmer.stopShimmer();
                holder.binding.supportSectionRowShimmer.hideShimmer();
            }
    }

    @Override
    public int getItemViewType(int position) {
        return sectionListDataSource.get(position) == null ? VIEW_TYPE_PLACEHOLDER : VIEW_TYPE_FAQ;
    }

    @Override
    public int getItemCount() {
        return sectionListDataSource.size();
    }

    static class SupportSectionViewHolder extends RecyclerView.ViewHolder{

        private final SupportListRowBinding binding;
        private final View rootView;
        private final int viewType;

        public SupportSectionViewHolder(SupportListRowBinding binding,int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            // Both the image button and the root are made clickable here, once per holder, rather
            // than on every bind.
            binding.openRowImageButton.setClickable(true);
            rootView = binding.getRoot();
            rootView.setClickable(true);
            this.viewType = viewType;
        }
    }

    /**
     * Strips placeholders and then clears, so afterwards the rows are exactly sectionList; an
     * empty list leaves zero rows and nothing to shimmer.
     */
    public void setSectionListDataSource(List<Result> sectionList) {
        for (ListIterator<Result> contentIterator = sectionListDataSource.listIterator(); contentIterator.hasNext(); ) {
            Result content = contentIterator.next();
            if(content == null) {
                contentIterator.remove();
                notifyItemChanged(0);
            }
        }
        sectionListDataSource.clear();
        sectionListDataSource.addAll(sectionList);
        dataLoaded = true;
        notifyDataSetChanged();
    }
}
