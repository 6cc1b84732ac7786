/*
 * Shows a titled list of FAQ contents taken from the fragment's arguments: "title" fills the
 * toolbar and the Parcelable array "contents" feeds FAQsAdapter. Tapping an item puts that Content
 * under "faqContent" and navigates to the dialog, and the toolbar's navigation icon goes back up.
 */
package com.torririx.amplitest.fragment.support;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.brataza.amplitest.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.torririx.amplitest.adapter.FAQsAdapter;
import com.torririx.amplitest.model.support.section.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ contents of a support section; a tapped one opens in FAQDialogFragment.
 */
public class FAQFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_faq, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MaterialToolbar toolbar = view.findViewById(R.id.faqToolbar);
    toolbar.setTitle(requireArguments().getString("title"));
    toolbar.setNavigationOnClickListener(v -> Navigation.findNavController(view).navigateUp());

    // The key "faqContent" must match the one FAQDialogFragmentArgs.fromBundle requires, or
    // opening the dialog throws IllegalArgumentException.
    FAQsAdapter adapter = new FAQsAdapter(content -> {
      Bundle arguments = new Bundle();
      arguments.putParcelable("faqContent", content);
      Navigation.findNavController(view).navigate(R.id.action_FAQFragment_to_FAQDialogFragment, arguments);
    });
    ((RecyclerView) view.findViewById(R.id.faqRecyclerView)).setAdapter(adapter);
    List<Content> contents = new ArrayList<>();
    // The array comes back as Parcelable[], so each element is cast to Content in turn, and the
    // list keeps the array's order.
    for (Parcelable content : requireArguments().getParcelableArray("contents")) {
      contents.add((Content) content);
    }
    adapter.setFaqListDataSource(contents);
  }
}
