/*
 * Builds a support home screen with a list of support sections, a call-support button, a
 * schedule-call button and a greeting that uses the customer name from the latest appointment. The
 * token and support number come from the hosting activity's intent. onCreate reads the token
 * before onViewCreated uses it to decide whether appointments are loaded at all. Sections that
 * load successfully are cached in the local database on a background thread, and a failed load
 * reads that cache instead. A connectivity observer reloads sections and appointments, but only
 * after the first section response has arrived.
 */
package com.torririx.amplitest.fragment.support;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brataza.amplitest.R;
import com.brataza.amplitest.databinding.FragmentSupportHomeBinding;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.torririx.amplitest.Log;
import com.torririx.amplitest.SplashScreenActivity;
import com.torririx.amplitest.adapter.SupportSectionAdapter;
import com.torririx.amplitest.model.support.number.Result;
import com.torririx.amplitest.model.support.section.Content;
import com.torririx.amplitest.networking.NetworkStateManager;
import com.torririx.amplitest.networking.NetworkingErrorListener;
import com.torririx.amplitest.persistency.AppDatabase;
import com.torririx.amplitest.persistency.AppDatabaseSingleton;
import com.torririx.amplitest.utils.CustomTypefaceSpan;
import com.torririx.amplitest.utils.SafeNavExtensionKt;
import com.torririx.amplitest.viewmodel.AppointmentsViewModel;
import com.torririx.amplitest.viewmodel.SupportViewModel;
import com.torririx.amplitest.viewmodel.provider.AppointmentsViewModelFactory;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

public class SupportHomeFragment extends Fragment implements NetworkingErrorListener {

    private final String TAG = "SupportHomeFragment";
    private FragmentSupportHomeBinding binding;
    /**
     * Created directly with this fragment instead of through ViewModelProvider, so each fragment
     * instance gets its own, unlike appointmentsViewModel, which is shared through the activity.
     */
    private final SupportViewModel supportViewModel = new SupportViewModel(this);
    private AppointmentsViewModel appointmentsViewModel;
    private SupportSectionAdapter adapter;
    /**
     * Kept in a field so the adapter built in onCreateView gets a listener that sends each clicked
     * section to onSectionClicked.
     */
    private final Consumer<com.torririx.amplitest.model.support.section.Result> supportSectionListener = this::onSectionClicked;
    /**
     * Stays empty when the intent has no bearer extra, and onViewCreated then hides the schedule
     * button and never creates appointmentsViewModel.
     */
    private String token = "";
    private Result supportNumber;
    /**
     * Starts true and is cleared by the first section response, whether it succeeds or fails, so a
     * connectivity change before that response does not start a second load.
     */
    private boolean requestPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token must be read here, before onViewCreated, because onViewCreated checks it to
        // pick between loading appointments and hiding the schedule button.
        getTokenFromIntent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentSupportHomeBinding.inflate(inflater, container, false);
        adapter = new SupportSectionAdapter(supportSectionListener);
        binding.faqCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.faqCardsRecyclerView.setAdapter(adapter);
        setUpToolbar();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The cast selects the OnOffsetChangedListener overload for the method reference, so every
        // app bar scroll offset reaches onOffsetChanged.
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);
        loadSupportSection();
        // The call button is enabled only when the intent carries a support number; the token
        // check below runs in either case.
        if (getSupportNumberFromIntent())
            enableSupportCall();
            if(!token.isEmpty()){
                // Scoped to the activity, so other fragments of the same activity get this
                // instance; the factory supplies the token only when the instance is first
                // created.
                appointmentsViewModel = new ViewModelProvider(requireActivity(),
                        new AppointmentsViewModelFactory(this, token)).get(AppointmentsViewModel.class);
                loadAppointments();
                binding.scheduleCallButton.setOnClickListener(this::navigateToBookAppointment);
            }else{
                binding.scheduleCallButton.setVisibility(View.GONE);
            }
        // Fires on connectivity updates; once requestPending is false, a connected state runs both
        // loaders again, and loadAppointments does nothing when no token was present.
        NetworkStateManager.getInstance().getNetworkConnectivityStatus().observe(getViewLifecycleOwner(), isConnected -> {
            if(isConnected && !requestPending){
                Log.Companion.d(TAG, "Calling loaders ");
                loadSupportSection();
                loadAppointments();
            }

        });
    }
    /**
     * The first entry of the result list is treated as the latest appointment; a failed response,
     * an empty list or a missing customer or name leaves the greeting text unchanged.
     */
    private void loadAppointments(){
        if(appointmentsViewModel != null){
            appointmentsViewModel.getAppointmentsData().observe(getViewLifecycleOwner(), appointment -> {
                if (appointment.getSuccess() && appointment.getResult() != null && appointment.getResult().size() > 0){
                    com.torririx.amplitest.model.appointments.Result lastAppointment = appointment.getResult().get(0);
                    if(lastAppointment.getCustomer() != null && lastAppointment.getCustomer().getName() != null){
                        setGreetingsTextView(lastAppointment.getCustomer().getName());
                    }
                }
            });
        }
    }

    private void loadSupportSection() {
        supportViewModel.getSupportSectionList().observe(getViewLifecycleOwner(), supportSectionList -> {
            Log.Companion.d(TAG, "Got support section: " + (supportSectionList != null));
            // Cleared before the success check, so a failed response also lets later connectivity
            // changes trigger reloads.
            requestPending = false;
            if (supportSectionList != null && (supportSectionList.getSuccess())) {
                adapter.setSectionListDataSource(supportSectionList.getResult());
                storeSupportSection(supportSectionList.getResult());
            } else {
                // Fall back to the sections cached in the local database
                loadStoredSupportSection(storedData -> {
                    // This callback runs on the worker thread started by loadStoredSupportSection,
                    // so the adapter update is posted to the UI thread; an empty cache or a
                    // detached fragment leaves the list as it is.
                    if (storedData != null && storedData.size() > 0 && getActivity() != null)
                        requireActivity().runOnUiThread(() -> adapter.setSectionListDataSource(storedData));
                });
            }
        });
    }

    // Only FAQ sections are cached
    private void storeSupportSection(List<com.torririx.amplitest.model.support.section.Result> resultToStore) {
        // Database work runs on a new thread to keep it off the main thread; the UI does not wait
        // for it.
        new Thread(() -> {
            AppDatabase db = AppDatabaseSingleton.getInstance().getAppDatabase();
            Log.Companion.d(TAG, "Storing loaded sections to the db ");
            // The DAO call replaces all stored sections with this array, so the cache holds only
            // what the latest successful load contained.
            db.supportDAO().deleteAllSupportSectionsAndThenInsert(resultToStore.stream().filter(com.torririx.amplitest.model.support.section.Result::getIsFAQSection).toArray(com.torririx.amplitest.model.support.section.Result[]::new));
            Log.Companion.d(TAG, "Stored loaded sections to the db ");
        }).start();

    }

    private void loadStoredSupportSection(Consumer<List<com.torririx.amplitest.model.support.section.Result>> onDataLoaded) {
        new Thread(() -> {
            AppDatabase db = AppDatabaseSingleton.getInstance().getAppDatabase();
            Log.Companion.d(TAG, "Loading stored data from db ");
            List<com.torririx.amplitest.model.support.section.Result> supportSectionList = db.supportDAO().getAllStoredSupportSection();
            // The callback is invoked on this worker thread, so any caller that touches views must
            // switch to the UI thread itself.
            onDataLoaded.accept(supportSectionList);
            Log.Companion.d(TAG, "All the sections loaded from the db. Found: " + supportSectionList.size() + " support sections");
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity().getWindow() != null && getContext() != null) {
            // Resets the status bar to shadow_grey on every resume, the same color onOffsetChanged
            // uses when the app bar is fully expanded.
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.shadow_grey));
        }
    }

    private void navigateToBookAppointment(View view) {
        // supportNumber is passed as is and stays null when the intent had no support number
        // extra.
        NavDirections action = SupportHomeFragmentDirections.actionSupportHomeFragmentToBookAppointmentFragment(token, supportNumber);
        SafeNavExtensionKt.safeNavigate(Navigation.findNavController(view), action);
    }

    private void getTokenFromIntent() {
        // token keeps its empty default when the activity, its intent or the extra is missing.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY) != null) {
            token = getActivity().getIntent().getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY);
        }
    }

    /**
     * Builds the text greeting-first + space + name + greeting-last, then sets spans from offsets
     * based on those lengths: regular from 0, bold from the end of the first part, regular after
     * that. Example: with a first part of 5 chars, name "Ana" (4 chars with the space) and a last
     * part of 10 chars, the text is 19 chars, bold covers 5 to 11 and regular covers 11 to 19.
     */
    private void setGreetingsTextView(String patientName) {
        // Fonts and strings both need a context, so a detached fragment skips the greeting.
        if (getContext() == null) return;
        String patientNameWithSpace = (" " + patientName);
        Typeface openSansRegular = ResourcesCompat.getFont(getContext(), R.font.open_sans_regular);
        Typeface openSansBold = ResourcesCompat.getFont(getContext(), R.font.open_sans_bold);
        int firstTextLength = getString(R.string.support_greeting_first).length();
        int lastTextLength = getString(R.string.support_greeting_last).length();
        String greetingsText = getString(R.string.support_greeting_first) + patientNameWithSpace + getString(R.string.support_greeting_last);
        SpannableStringBuilder greetingsSpannable = new SpannableStringBuilder(greetingsText);
        greetingsSpannable.setSpan(new CustomTypefaceSpan("", openSansRegular), 0, firstTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        greetingsSpannable.setSpan(new CustomTypefaceSpan("", openSansBold), firstTextLength, firstTextLength + patientNameWithSpace.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        greetingsSpannable.setSpan(new CustomTypefaceSpan("", openSansRegular), firstTextLength + patientNameWithSpace.length() + 2, firstTextLength + patientNameWithSpace.length() + lastTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.supportGreetingsTextView.setText(greetingsSpannable);
    }

    private boolean getSupportNumberFromIntent() {
        // This is the only place that sets supportNumber, and enableSupportCall is called only
        // after it returns true, so the call button's listener has a non-null number.
        if(getActivity() != null && getActivity().getIntent().getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY) != null){
            supportNumber = (Result) getActivity().getIntent().getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY);
            return true;
        }
        return false;
    }

    private boolean enableSupportCall() {
        // Returns false without touching the button when the view is not built yet or the fragment
        // is detached.
        if (binding == null || getActivity() == null) return false;
        Log.Companion.d(TAG, "Neither binding is null nor activity");
        Log.Companion.d(TAG, "Support number retrieval got success");
        binding.callSupportButton.setEnabled(true);
        binding.callSupportButton.setOnClickListener(view -> {
            // Number, prefix and split number go to the dialog as separate navigation arguments.
            NavDirections action = SupportHomeFragmentDirections.actionSupportHomeFragmentToCallSupportDialogFragment(supportNumber.getNumber(), supportNumber.getPrefix(), supportNumber.getSplittedNumber());
            SafeNavExtensionKt.safeNavigate(Navigation.findNavController(view), action);
        });
        return true;
    }

    /**
     * Copies the content list into an array because the navigation actions take array arguments;
     * FAQ sections open the FAQ screen with title first, and other sections open the external
     * support screen with contents first.
     */
    private void onSectionClicked(com.torririx.amplitest.model.support.section.Result content) {
        Log.Companion.i(TAG, "Section clicked");
        // Navigation finds its controller from the fragment's view, so nothing happens after the
        // view is destroyed.
        if (getView() == null) return;
        Content[] contents = new Content[content.getContents().size()];
        for (int i = 0; i < content.getContents().size(); i++) {
            contents[i] = content.getContents().get(i);
        }
        if (content.getIsFAQSection()) {
            NavDirections action = SupportHomeFragmentDirections.actionSupportHomeFragmentToFAQFragment(content.getTitle(), contents);
            SafeNavExtensionKt.safeNavigate(Navigation.findNavController(getView()), action);
        } else {
            NavDirections action = SupportHomeFragmentDirections.actionSupportHomeFragmentToExternalSupportFragment(contents, content.getTitle());
            SafeNavExtensionKt.safeNavigate(Navigation.findNavController(getView()), action);
        }
    }

    private void setUpToolbar() {
       // Removes the toolbar navigation icon, so none is shown on this screen.
       binding.materialToolbar.setNavigationIcon(null);
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The logo alpha follows how far the app bar has collapsed relative to its total scroll
        // range.
        binding.logoImageView.setAlpha(getAlpha(verticalOffset, appBarLayout.getTotalScrollRange()));
        if (getActivity() == null || getActivity().getWindow() == null) return;
        // A negative offset means the app bar is at least partly collapsed, and the status bar
        // then takes the toolbar's solid color; at offset 0 it goes back to shadow_grey.
        if (verticalOffset < 0)
            getActivity().getWindow().setStatusBarColor(binding.materialToolbar.getSolidColor());
        else if (getActivity() != null && getActivity().getWindow() != null && getContext() != null && verticalOffset >= 0) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.shadow_grey));
        }
    }

    // Logo fades out as the app bar collapses
    private float getAlpha(int verticalOffset, int appBarLayoutHeight) {
        // Example: offset -150 with range 300 gives 0.5 and alpha 0.5, and offset -300 gives 1 and
        // alpha 0; the two checks below return the same values as 1 - offset.
        float offset = (float) Math.abs(verticalOffset) / appBarLayoutHeight;
        if (offset == 1) return 0.0f;
        if (offset == 0) return 1.0f;
        return 1 - offset;
    }

    /**
     * Networking and deserialization errors are only logged; nothing about them is shown on
     * screen.
     */
    @Override
    public void onNetworkingError(VolleyError error) {
        Log.Companion.e(TAG, "Networking error: " + error.getMessage());
    }

    @Override
    public void onDeserializationError(IOException error) {
        Log.Companion.e(TAG, "Serialization error: " + error.getMessage());
    }
}
