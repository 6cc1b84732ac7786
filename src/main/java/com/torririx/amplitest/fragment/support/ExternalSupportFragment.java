/*
 * Shows a titled list of external support links that it receives as navigation arguments, and
 * opens a tapped link in an external viewer. onCreateView inflates the layout and wires a new
 * adapter to the recycler view. onViewCreated then reads the title and the Content array from the
 * arguments, fills the toolbar and the adapter, and for titles that mention hearing aids shows a
 * two-font greeting. A connectivity observer tied to the view lifecycle hands the same list to the
 * adapter again each time the connection is reported as up.
 */
package com.torririx.amplitest.fragment.support;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brataza.amplitest.R;
import com.brataza.amplitest.databinding.FragmentExternalSupportBinding;
import com.torririx.amplitest.adapter.ExternalSupportSectionAdapter;
import com.torririx.amplitest.model.support.section.Content;
import com.torririx.amplitest.networking.NetworkStateManager;
import com.torririx.amplitest.utils.CustomTypefaceSpan;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

public class ExternalSupportFragment extends Fragment {

  private final String TAG = "ExternalSupportFragment";
  private FragmentExternalSupportBinding binding;

  private ExternalSupportSectionAdapter adapter;

  private String title;
  private List<Content> content;

  /**
   * Created once per fragment instance and handed to each adapter built in onCreateView, so clicks
   * always reach onContentClicked.
   */
  private final Consumer<Content> contentSelectedListener = this::onContentClicked;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    binding = FragmentExternalSupportBinding.inflate(inflater, container, false);
    // A new adapter is made each time the view is created; onViewCreated relies on it existing
    // before it sets the data.
    adapter = new ExternalSupportSectionAdapter(contentSelectedListener);

    binding.externalSupportCardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.externalSupportCardRecyclerView.setAdapter(adapter);

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both values come from the fragment arguments; fromBundle throws IllegalArgumentException if
    // either is missing or null.
    title = (ExternalSupportFragmentArgs.fromBundle(getArguments())).getTitle();
    // Arrays.asList wraps the argument array in a fixed-size list backed by it, without copying
    // the elements.
    content = Arrays.asList(ExternalSupportFragmentArgs.fromBundle(getArguments()).getExternalSupportContentList());

    setUpToolbar(view);
    binding.topAppBar.setTitle(title);

    adapter.setExternalSectionListDataSource(content);

    setIntroTextView();

    // The status bar colour is changed only when activity, window and context are all available;
    // otherwise the call is skipped.
    if (getActivity() != null && getActivity().getWindow() != null && getContext() != null) {
      getActivity().getWindow().setStatusBarColor(
          ContextCompat.getColor(getContext(), R.color.title_bar_grey));
    }

    NetworkStateManager.getInstance().getNetworkConnectivityStatus()
        .observe(getViewLifecycleOwner(), isConnectedToInternet -> {
          if (isConnectedToInternet) {
            adapter.setExternalSectionListDataSource(content);
          }
        });
  }

  private void setIntroTextView() {
    // Matches "HEARING AID" in any letter case, since the title is upper-cased with Locale.ROOT
    // first; for any other title the greeting view keeps its layout-defined visibility.
    if (title.toUpperCase(Locale.ROOT).contains("HEARING AID")) {
      if (getContext() == null) return;
      final Typeface opensansRegular = ResourcesCompat.getFont(getContext(), R.font.open_sans_regular);
      final Typeface opensansBold = ResourcesCompat.getFont(getContext(), R.font.open_sans_bold);
      // Splits the header at its first newline: text before it gets the regular font, and the
      // newline through the end gets the bold font. For a header "Hi\nThere" the index is 2, so
      // [0,2) is regular and [2,8) is bold.
      int firstNewlineIndex = getString(R.string.hearing_aid_support_header).indexOf("\n");

      SpannableStringBuilder ssb = new SpannableStringBuilder(
          getString(R.string.hearing_aid_support_header));

      ssb.setSpan(new CustomTypefaceSpan("", opensansRegular), 0,
                  firstNewlineIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      ssb.setSpan(new CustomTypefaceSpan("", opensansBold), firstNewlineIndex,
                  getString(R.string.hearing_aid_support_header).length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      binding.externalSupportGreetingsTextView.setText(ssb);
      binding.externalSupportGreetingsTextView.setVisibility(View.VISIBLE);
    }
  }

  private void setUpToolbar(@NonNull View view) {
    // Needs the view to already be attached to a navigation host, which holds by the time
    // onViewCreated runs.
    NavController navController = Navigation.findNavController(view);

    Set<Integer> topLevelDestinations = new HashSet<>();
    topLevelDestinations.add(R.navigation.appointments_navigation);
    topLevelDestinations.add(R.navigation.support_navigation);
    topLevelDestinations.add(R.id.supportHomeFragment);

    AppBarConfiguration appBarConfiguration =
        new AppBarConfiguration.Builder()
            .build();
    // These graph and destination ids are added to the configuration's top-level set, which
    // NavigationUI uses when deciding whether the toolbar shows an Up button.
    appBarConfiguration.getTopLevelDestinations().addAll(topLevelDestinations);
    NavigationUI.setupWithNavController(
        binding.topAppBar, navController, appBarConfiguration);
    // Set after setupWithNavController so this arrow drawable replaces the icon that NavigationUI
    // put on the toolbar.
    binding.topAppBar.setNavigationIcon(
        ContextCompat.getDrawable(view.getContext(), R.drawable.ic_arrow_left_icon));
  }

  private void onContentClicked(Content content) {
    // Opens the item's link through an ACTION_VIEW intent, leaving the system to choose which app
    // handles it.
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getLink()));
    startActivity(browserIntent);
  }
}
