/*
 * Drives the app from its entry point as a user would: start picks the intent, then up to six
 * times launch builds and settles an activity and shows it, optional onboarding and call steps act
 * on it, and next takes the activity it started. settle runs the main looper until quiet, and show
 * prints visible texts and saves a picture. The screen counter is shared by every show call,
 * numbering output across the whole run.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the manifest's launcher activity under Robolectric with
 * the backend stand-in up, follows each activity that the app starts and prints what it shows,
 * saving a PNG of each screen under target/start/. System properties: link (an invitation link
 * to open the app with), permissions (grant or deny: walks the onboarding as a user, answering
 * each permission request so), professional (a comma-separated list of the professional's
 * messages: with a headset plugged in, joins the ready appointment's call and, once it has
 * started, sends them in order, answering a DIN until it ends).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Counts windows shown over the whole run; it numbers both the printed screens and the PNG
     * names, so pictures sort in display order.
     */
    private int screen;

    @Test
    public void start() throws IOException, InterruptedException {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // Starts from the launcher intent; a non-empty link replaces it with a VIEW intent limited
        // to this package, so only this app can resolve it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        }
        String permissions = System.getProperty("permissions", "");
        String professional = System.getProperty("professional", "");
        if (!professional.isEmpty()) {
            // Plugged in before the first launch, so the headset is present from the app's start.
            MainActivityTest.plugHeadset(context);
        }
        // Follows at most six activities; the chain also ends when next returns null, when nothing
        // was started or the intent leaves the app.
        for (int step = 0; intent != null && step < 6; step++) {
            Activity activity = launch(intent);
            // Any permissions value other than "grant" denies: permissions=deny and permissions=no
            // both refuse each request.
            if (activity instanceof PermissionsActivity && !permissions.isEmpty()) {
                walkOnboarding((PermissionsActivity) activity, "grant".equals(permissions));
            }
            if (activity instanceof MainActivity && !professional.isEmpty()) {
                call((MainActivity) activity, professional.split(","));
            }
            intent = next(activity);
        }
    }

    /** Joins the ready appointment's call and plays the professional's messages in it. */
    private void call(MainActivity main, String[] messages) throws IOException, InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.appointmentsRecyclerView);
        // Row 1 is taken as the ready appointment; the click waits for its join button to be
        // enabled, failing after ten seconds.
        waitUntil("join enabled", () -> TestApp.row(list, 1).findViewById(R.id.joinTheRoomButton).isEnabled());
        TestApp.row(list, 1).findViewById(R.id.joinTheRoomButton).performClick();
        waitUntil("the call preview", () -> MainActivityTest.nav(main).getCurrentDestination().getId() == R.id.callPreviewFragment);
        settle(main);
        // The preview is a dialog fragment, so its own window's decor view is drawn rather than
        // the activity's.
        show("MainActivity > callPreviewFragment (a sheet over the list)", MainActivityTest.dialog(main).getDialog().getWindow().getDecorView(), "CallPreview");
        MainActivityTest.dialog(main).getView().findViewById(R.id.previewJoinTheRoomButton).performClick();
        // Messages are sent only once some engine reports CALL_STARTED.
        waitUntil("the call", () -> com.torririx.oce.OCE.engines().stream()
                .anyMatch(engine -> engine.getStatus() == com.torririx.oce.OCEStatus.CALL_STARTED));
        settle(main);
        show(main);
        for (String message : messages) {
            // Each message is trimmed, so "a, b" sends "a" then "b", each with "{}" as its second
            // argument.
            com.torririx.oce.OCE.fromProfessional(message.trim(), "{}");
            settle(main);
            show(main);
            if (message.trim().equals("startDIN")) {
                // the user answers the DIN until it ends, on the audio engine's clock sped up
                String timeScale = System.getProperty("oct.timeScale", "1");
                System.setProperty("oct.timeScale", "20");
                HearingTest.answerTheDin(main);
                System.setProperty("oct.timeScale", timeScale);
            }
        }
    }

    private Activity launch(Intent intent) throws IOException {
        Class<? extends Activity> type;
        try {
            // An explicit intent names its class; an implicit one, such as the link's VIEW intent,
            // is resolved through the package manager to the matching activity.
            type = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
                    : ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name)
                    .asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup takes the activity through its lifecycle to visible and resumed before it is
        // settled and shown.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        show(activity);
        return activity;
    }

    /** Lets the main looper run until the app is idle, with the backend answering meanwhile. */
    private void settle(Activity activity) {
        // Returns once the looper has been quiet for 1.5 s, or after 15 s in all; each pass that
        // finds the looper busy or an activity started restarts the quiet period. A looper busy
        // for the first 3 s returns at about 4.5 s.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1_500) {
            Host.handOverSplashScreen(activity);
            if (!shadowOf(Looper.getMainLooper()).isIdle() || shadowOf(activity).peekNextStartedActivity() != null) {
                quietSince = System.currentTimeMillis();
            }
            // Advances the looper's clock 50 ms, running what falls due, then sleeps 50 ms of real
            // time so work from other threads can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Stops at once when an activity was started, leaving that intent for next to take.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Intent next(Activity activity) {
        // getNextStartedActivity consumes the intent, unlike the peek calls in settle and
        // walkOnboarding.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // An intent with no component, or one for another package, is printed and ends the chain,
        // as it names no activity of this app.
        if (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
            System.out.println("[start] the app asks another app for: " + next);
            return null;
        }
        return next;
    }

    private void walkOnboarding(PermissionsActivity activity, boolean grant) throws IOException {
        // At most ten pages, stopping early once the onboarding starts another activity.
        for (int page = 0; page < 10 && shadowOf(activity).peekNextStartedActivity() == null; page++) {
            View current = PermissionsActivityTest.currentPage(activity);
            View understand = current.findViewById(R.id.permissionUnderstandButton);
            // A page showing its understand button is only acknowledged; otherwise its switch is
            // checked and the permission request it raises is answered.
            if (understand.isShown()) {
                understand.performClick();
            } else {
                ((CompoundButton) current.findViewById(R.id.permissionSwitcher)).setChecked(true);
                Host.answerPermissionRequest(activity, grant);
                System.out.println("[start] permission " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                        + (grant ? " granted" : " denied"));
            }
            settle(activity);
            // No picture when the page led to another activity, since launch will show that one.
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                show(activity);
            }
        }
    }

    private void show(Activity activity) throws IOException {
        String where = activity.getClass().getSimpleName();
        if (activity instanceof FragmentActivity) {
            // Appends the destination's resource name when the activity hosts a NavHostFragment
            // under nav_host_fragment, giving for example "MainActivity > callPreviewFragment".
            androidx.fragment.app.Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            if (host instanceof NavHostFragment) {
                NavDestination destination = ((NavHostFragment) host).getNavController().getCurrentDestination();
                if (destination != null) {
                    where += " > " + activity.getResources().getResourceEntryName(destination.getId());
                }
            }
        }
        show(where, activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /** Prints the visible texts of a window and saves its picture. */
    private void show(String where, View decor, String name) throws IOException {
        screen++;
        System.out.println("[start] screen " + screen + ": " + where);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
        // A view not yet laid out has zero size; the bitmap is kept at least 1 by 1, as
        // createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The fifth screen of MainActivity is saved as 05-MainActivity.png, so names sort in order
        // up to screen 99.
        File file = new File("target/start/" + String.format("%02d", screen) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   picture: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips hidden subtrees and views with no area on screen, so only texts a user could see
        // are printed; newlines become spaces to keep each text on one line.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
