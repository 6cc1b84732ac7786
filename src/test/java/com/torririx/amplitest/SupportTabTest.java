/*
 * Exercises the support tab of MainActivity against BackendServer. supportTab opens it through the
 * bottom bar, sections waits for the home's two section cards, and the tests follow those cards
 * into the FAQ and external-support screens, their dialogs and the intents they start. Texts are
 * read with firstText, a depth-first search for the first TextView in a row, so the tests rely on
 * each row's first text being its title. Navigation and dialog lookup come from MainActivityTest's
 * helpers; the server is restarted and reset before each test.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static com.torririx.amplitest.MainActivityTest.callSupportDialog;
import static com.torririx.amplitest.MainActivityTest.dialog;
import static com.torririx.amplitest.MainActivityTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torririx.amplitest.adapter.ExternalSupportSectionAdapter;
import com.torririx.amplitest.model.support.section.Content;
import com.torririx.amplitest.persistency.AppDatabaseSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(AppTestRunner.class)
public class SupportTabTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
    }

    private MainActivity supportTab(String token) {
        // A null token builds the activity without one, as in the offline half of the first test.
        MainActivity main = TestApp.main(token).get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.support_tab);
        // Selecting the bar item does not switch the destination at once, so the support home is
        // awaited rather than asserted.
        waitUntil("the support tab", () -> nav(main).getCurrentDestination().getId() == R.id.supportHomeFragment);
        return main;
    }

    private static RecyclerView sections(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.faqCardsRecyclerView);
        // The count alone is not enough: row 0's title text must also be non-empty before the list
        // counts as loaded.
        waitUntil("the sections", () -> list.getAdapter().getItemCount() == 2
                && firstText(TestApp.row(list, 0)).getText().length() > 0);
        return list;
    }

    /** The external support screen's cards, opened from the home's second section. */
    private static RecyclerView externalSupportCards(MainActivity main) {
        // The second section, row 1, leads to the external support screen.
        TestApp.row(sections(main), 1).performClick();
        waitUntil("the external support", () -> nav(main).getCurrentDestination().getId() == R.id.externalSupportFragment);
        return main.findViewById(R.id.externalSupportCardRecyclerView);
    }

    /**
     * Pre-order, depth-first: returns the view itself if it is a TextView, otherwise searches each
     * child in index order; returns null if there is no TextView anywhere below.
     */
    static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void homeGreetsTheCustomerAndListsTheSectionsAndFallsBackOnTheStoredOnes() {
        MainActivity main = supportTab(TestApp.token("WELCOME1"));
        RecyclerView list = sections(main);
        assertEquals("Frequently asked questions", firstText(TestApp.row(list, 0)).getText().toString());
        assertEquals("HEARING AID support", firstText(TestApp.row(list, 1)).getText().toString());
        TextView greeting = main.findViewById(R.id.supportGreetingsTextView);
        // The greeting is awaited on its own, as it does not fill in together with the sections.
        waitUntil("the greeting", () -> greeting.getText().toString().contains("Alex"));
        // Exactly one section, the FAQs, ends up stored, and the offline half below relies on
        // that.
        waitUntil("the stored sections", () -> AppDatabaseSingleton.getInstance().getAppDatabase().supportDAO().getAllStoredSupportSection().size() == 1);

        // With the server down and no token, the home must fall back on the stored section.
        BackendServer.stop();
        try {
            MainActivity offline = supportTab(null);
            RecyclerView stored = offline.findViewById(R.id.faqCardsRecyclerView);
            waitUntil("the stored section", () -> stored.getAdapter().getItemCount() == 1
                    && "Frequently asked questions".equals(String.valueOf(firstText(TestApp.row(stored, 0)).getText())));
            // Offline, the schedule-call button must be gone.
            assertEquals(View.GONE, offline.findViewById(R.id.scheduleCallButton).getVisibility());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void callSupportOpensTheDialogAndCallDials() {
        MainActivity main = supportTab(TestApp.token("WELCOME1"));
        View call = main.findViewById(R.id.callSupportButton);
        // In the authorized tab the call button must be enabled right away.
        assertTrue(call.isEnabled());
        call.performClick();

        DialogFragment dialog = callSupportDialog(main);
        dialog.getDialog().findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void externalSupportShowsACardPerContentWithItsImageAndExpandsAndOpensItsLink() {
        MainActivity main = supportTab(TestApp.token("WELCOME1"));
        RecyclerView cards = externalSupportCards(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.externalSupportGreetingsTextView).getVisibility());
        waitUntil("the two cards", () -> cards.getAdapter().getItemCount() == 2);

        // An image counts as loaded once its row's shimmer has stopped and the ImageView holds a
        // BitmapDrawable.
        waitUntil("the images", () -> !((ShimmerFrameLayout) TestApp.row(cards, 0).findViewById(R.id.externalSupportRowShimmer)).isShimmerStarted()
                && ((ImageView) TestApp.row(cards, 0).findViewById(R.id.brandImage)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        View card = TestApp.row(cards, 0);
        assertEquals("Brand A", firstText(card).getText().toString());

        // Tapping the card expands it; goToSupportButton then opens the content's link, and
        // closeCardBtn collapses it again.
        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.expandableLayout).getVisibility());
        card.findViewById(R.id.goToSupportButton).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://brand-a.example/support", browse.getData().toString());
        card.findViewById(R.id.closeCardBtn).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.expandableLayout).getVisibility());
    }

    @Test
    public void anImageThatFailsToLoadStillEndsTheShimmerAndTheCardsExpand() {
        MainActivity main = supportTab(TestApp.token("WELCOME1"));
        RecyclerView cards = externalSupportCards(main);
        // Two contents point at image URLs on the test backend's host; the first, missing.png, is
        // the one whose image is meant to fail.
        List<Content> contents = new ArrayList<>();
        for (String image : List.of("missing.png", "brand-b.png")) {
            Content content = new Content();
            content.setTitle(image);
            content.setSignedURL("https://api.hearing-care.example/images/" + image);
            contents.add(content);
        }
        // A fresh adapter with a no-op callback replaces the screen's own, so only these two
        // contents are shown.
        ExternalSupportSectionAdapter adapter = new ExternalSupportSectionAdapter(content -> { });
        adapter.setExternalSectionListDataSource(contents);
        cards.setAdapter(adapter);

        // The tap is repeated on every poll until row 0 reports its expandable layout visible;
        // after that its shimmer must be hidden even though its image failed.
        waitUntil("the card that failed its image expands", () -> {
            TestApp.row(cards, 0).performClick();
            return TestApp.row(cards, 0).findViewById(R.id.expandableLayout).getVisibility() == View.VISIBLE;
        });
        assertFalse(((ShimmerFrameLayout) TestApp.row(cards, 0).findViewById(R.id.externalSupportRowShimmer)).isShimmerVisible());
    }

    @Test
    public void faqsListTheContentsAndATappedOneOpensItsDialog() {
        MainActivity main = supportTab(TestApp.token("WELCOME1"));
        // Row 0, the FAQ section, leads to the FAQ list.
        TestApp.row(sections(main), 0).performClick();
        waitUntil("the FAQs", () -> nav(main).getCurrentDestination().getId() == R.id.FAQFragment);
        RecyclerView faqs = main.findViewById(R.id.faqRecyclerView);
        waitUntil("the two FAQs", () -> faqs.getAdapter().getItemCount() == 2);
        assertEquals("Do I need a headset?", firstText(TestApp.row(faqs, 1)).getText().toString());

        // The second FAQ's open button navigates to its dialog destination.
        TestApp.row(faqs, 1).findViewById(R.id.faqCardOpenButton).performClick();
        waitUntil("the FAQ dialog", () -> nav(main).getCurrentDestination().getId() == R.id.FAQDialogFragment);
        DialogFragment dialog = dialog(main);
        // This dialog's content is read through getView(), which is awaited because it can still
        // be null right after the navigation.
        waitUntil("the dialog's view", () -> dialog.getView() != null);
        assertTrue(((TextView) dialog.getView().findViewById(R.id.descriptionDetailTextView)).getText().toString().contains("wired or Bluetooth headset"));
        // Closing the dialog must return navigation to the FAQ list.
        dialog.getView().findViewById(R.id.closeFaqDetailButton).performClick();
        waitUntil("the dialog closed", () -> nav(main).getCurrentDestination().getId() == R.id.FAQFragment);
    }

    @Test
    public void appointmentsFooterSwitchesToTheSupportTab() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = MainActivityTest.loadedList(main);

        // Row 5, the appointments footer, holds the FAQ link that must switch to the support home.
        TestApp.row(list, 5).findViewById(R.id.visitFAQs).performClick();

        waitUntil("the support tab", () -> nav(main).getCurrentDestination().getId() == R.id.supportHomeFragment);
    }
}
