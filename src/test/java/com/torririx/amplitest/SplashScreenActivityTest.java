/*
 * Launches SplashScreenActivity under Robolectric with invitation links, bare launcher intents and
 * notification taps, against BackendServer. It checks which activity starts next, the extras
 * handed on, and what lands in the bundle preferences and the support_number table. setUp restarts
 * and resets the server and empties support_number, so a number stored by one test never serves
 * another; tearDown starts the server again, since two tests stop it. Tests expecting the
 * reconnect card drive the splash screen hand-over through Host on every poll.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.support.number.Result;
import com.torririx.amplitest.persistency.AppDatabaseSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(AppTestRunner.class)
public class SplashScreenActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityController<SplashScreenActivity> controller;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // Emptying support_number matters because one test relies on a stored number and another
        // on its absence.
        AppDatabaseSingleton.getInstance().getAppDatabase().getWritableDatabase().delete("support_number", null, null);
    }

    @After
    public void tearDown() {
        // Restarted after every test, because some tests stop the server.
        BackendServer.start();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.bundle), Context.MODE_PRIVATE);
    }

    private SplashScreenActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        return controller.get();
    }

    private Intent invitation(String code) {
        // The invitation code rides in the link's id query parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.hearing-care.example/invite?id=" + code));
    }

    private Intent nextActivity(SplashScreenActivity splash) {
        // The next activity is awaited, then taken off the shadow's started-activity queue, so
        // later checks see only further starts.
        waitUntil("the next activity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private void waitForStoredNumber() {
        waitUntil("the stored support number",
                () -> AppDatabaseSingleton.getInstance().getAppDatabase().supportNumberDAO().getSupportNumber() != null);
    }

    @Test
    public void invitationLinkAuthenticatesAndOpensPermissionsOnFirstRun() {
        // No alreadyOpened flag is set, so this is a first run.
        Intent next = nextActivity(launch(invitation("WELCOME1")));

        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        String token = next.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY);
        assertNotNull(token);
        // The token handed on must equal the one stored in preferences, and the invite code must
        // be stored as well.
        assertEquals(token, prefs().getString(context.getString(R.string.bear_tok_shared_pref), null));
        assertEquals("WELCOME1", prefs().getString(context.getString(R.string.invite_code_shared_pref), null));
        Result number = next.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY);
        assertEquals("555 123 4567", number.getSplittedNumber());
        // The database write can land after the next activity has started, so it is awaited.
        waitForStoredNumber();
        assertEquals("5551234567", AppDatabaseSingleton.getInstance().getAppDatabase().supportNumberDAO().getSupportNumber().getNumber());
    }

    @Test
    public void onboardingDoneOpensMainActivity() {
        // commit() writes synchronously, so the flag is in place before the launch.
        prefs().edit().putBoolean("alreadyOpened", true).commit();

        Intent next = nextActivity(launch(invitation("WELCOME1")));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY));
    }

    @Test
    public void withoutLinkOrTokenOpensNextActivityUnauthenticated() {
        Intent next = nextActivity(launch(new Intent(Intent.ACTION_MAIN)));

        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        // Without a link there is no token, yet the support number must still be fetched and
        // passed on.
        assertNull(next.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY));
        assertEquals("5551234567", ((Result) next.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)).getNumber());
    }

    @Test
    public void notificationTokenReplacesTheStoredOne() {
        // A token is stored first, so the test proves that the notification's token overwrites it.
        prefs().edit().putString(context.getString(R.string.bear_tok_shared_pref), "old-token").commit();
        Intent tap = new Intent(Intent.ACTION_MAIN).putExtra(context.getString(R.string.notification_token_extra), "new-token");

        Intent next = nextActivity(launch(tap));

        assertEquals("new-token", prefs().getString(context.getString(R.string.bear_tok_shared_pref), null));
        assertEquals("new-token", next.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY));
    }

    @Test
    public void backendDownUsesTheStoredSupportNumber() {
        Result stored = new Result();
        stored.setNumber("5550000000");
        stored.setPrefix("+1");
        stored.setSplittedNumber("555 000 0000");
        AppDatabaseSingleton.getInstance().getAppDatabase().supportNumberDAO().replaceSupportNumber(stored);
        // With the server down, the number can only come from the row stored just above.
        BackendServer.stop();

        Intent next = nextActivity(launch(new Intent(Intent.ACTION_MAIN)));

        assertEquals("5550000000", ((Result) next.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)).getNumber());
    }

    @Test
    public void backendDownWithoutStoredNumberShowsReconnectCardAndReconnectRetriesOnce() {
        BackendServer.stop();
        SplashScreenActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        View card = splash.findViewById(R.id.reconnectionLayoutSplashScreen);
        // Host hands the splash screen over only once the first frame may draw, so the hand-over
        // is retried on every poll until the card is visible at full alpha, with its fade-in
        // finished.
        waitUntil("the reconnect card", () -> {
            Host.handOverSplashScreen(splash);
            return card.getVisibility() == View.VISIBLE && card.getAlpha() == 1f;
        });

        BackendServer.start();
        // The server is restarted before the reconnect tap so that the retry can succeed.
        splash.findViewById(R.id.reconnectionButtonSplashScreen).performClick();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.reconnectingTextButton).getVisibility());
        // One next activity must follow the retry; after a further second on the main looper, no
        // second start may appear.
        nextActivity(splash);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unknownInvitationCodeEndsOnTheReconnectCard() {
        SplashScreenActivity splash = launch(invitation("NOSUCHCODE"));
        View card = splash.findViewById(R.id.reconnectionLayoutSplashScreen);

        waitUntil("the reconnect card", () -> {
            Host.handOverSplashScreen(splash);
            return card.getVisibility() == View.VISIBLE && card.getAlpha() == 1f;
        });
        // An unknown code must leave no token stored.
        assertNull(prefs().getString(context.getString(R.string.bear_tok_shared_pref), null));
    }
}
