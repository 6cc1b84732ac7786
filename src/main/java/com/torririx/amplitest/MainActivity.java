/*
 * Hosts the app's navigation. It reads a bearer token from the launching intent, picks the
 * authorized or unauthorized start destination and bottom menu, and toggles the bottom bar and
 * fullscreen window mode as destinations change. onCreate fixes the order of steps: it copies the
 * window attributes before setting the layout, reads the token before building the graph and menu
 * that depend on isUnauthorized, and captures the system UI flags after the light navigation bar
 * is applied. requestFullscreen(false) restores those two saved snapshots. A new intent pops the
 * back stack and recreates the activity, so this setup runs again with the new extras.
 */
package com.torririx.amplitest;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.brataza.amplitest.R;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torririx.amplitest.networking.NetworkingErrorListener;

import java.io.IOException;

public class MainActivity extends AppCompatActivity implements NetworkingErrorListener, ComponentCallbacks2 {
    private NavController navController;
    private final String TAG = MainActivity.class.getSimpleName();
    private BottomNavigationView bottomNavigationView;
    /**
     * Defaults to true. setIsUnauthorized overwrites it from the intent before anything reads it.
     */
    private boolean isUnauthorized = true;
    /**
     * Holds the token from the launch intent, and stays empty when the extra is missing.
     */
    private String bearerToken = "";
    private WindowManager.LayoutParams normalAttributes;
    private int normalFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, captured before setContentView and before any fullscreen change, so
        // requestFullscreen(false) has values to restore.
        normalAttributes = new WindowManager.LayoutParams();
        normalAttributes.copyFrom(getWindow().getAttributes());
        setContentView(R.layout.main_activity);
        NavHostFragment navHostFragment = (NavHostFragment)
                getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Depends on main_activity declaring a NavHostFragment with id nav_host_fragment.
        navController = navHostFragment.getNavController();
        setIsUnauthorized();
        setNavigationGraph();
        setUpBottomNavigation();
        setNavigationBarButtonsColor();
        // Captured with the light navigation bar set, before any fullscreen change.
        normalFlags = getWindow().getDecorView().getSystemUiVisibility();
        // Both call screens hide the bottom bar, but only the video call goes fullscreen, so the
        // preview keeps the normal window. The else branch covers all other destinations: it shows
        // the bar and restores the saved window state even if fullscreen was never requested.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.videoCallFragment || destination.getId() == R.id.callPreviewFragment) {
                bottomNavigationView.setVisibility(View.GONE);
                if (destination.getId() == R.id.videoCallFragment) {
                    requestFullscreen(true);
                }
            } else {
                bottomNavigationView.setVisibility(View.VISIBLE);
                requestFullscreen(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.Companion.d(TAG, "New intent arrived, recreating");
        // setIntent makes getIntent return the new extras when recreate runs onCreate again, so
        // setIsUnauthorized reads the new token.
        setIntent(intent);
        navController.popBackStack();
        recreate();
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void requestFullscreen(boolean request) {
        final Window window = getWindow();
        if (request) {
            // Edits the live attributes and applies them with setAttributes. The flags lay the
            // window out over the whole screen and overscan area and hide the status bar. On
            // Android P and later, the short-edges cutout mode lets content extend into display
            // cutouts.
            final WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Replaces the decor flags rather than ORing them. This drops the light navigation bar
            // flag until normalFlags is restored.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
        } else {
            // Clears the flags set in the branch above, then reapplies the attributes and system
            // UI flags captured in onCreate.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(normalAttributes);
            window.getDecorView().setSystemUiVisibility(normalFlags);
        }
    }

    private void setNavigationBarButtonsColor() {
        View decorView = getWindow().getDecorView();
        // ORs onto the current flags, so earlier system UI settings are kept. onCreate saves the
        // result as normalFlags.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    private void setIsUnauthorized() {
        // Any non-null extra counts as authorized, and its content is not checked here.
        if (getIntent().getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY) != null) {
            bearerToken = getIntent().getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY);
            Log.Companion.d(TAG, "Found bearer token");
            isUnauthorized = false;
        } else {
            Log.Companion.d(TAG, "Bearer extra key not found, intent data : " + String.valueOf(getIntent().getExtras()));
            isUnauthorized = true;
        }
    }

    private void setNavigationGraph() {
        NavInflater inflater = navController.getNavInflater();
        NavGraph navGraph = inflater.inflate(R.navigation.main_navigation_graph);
        // Sets the start destination before setGraph, because the controller navigates to it as
        // soon as the graph is attached.
        if (isUnauthorized) {
            navGraph.setStartDestination(R.id.unauth_appointments_tab);
        } else {
            navGraph.setStartDestination(R.id.appointments_tab);
        }
        navController.setGraph(navGraph);
    }

    private void setUpBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        if (isUnauthorized) {
            // Swaps in the unauthorized menu. setupWithNavController routes taps only for item ids
            // that match graph destinations.
            bottomNavigationView.getMenu().clear();
            bottomNavigationView.inflateMenu(R.menu.bottom_navigation_menu_unauth);
        }
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        // Handles reselection of the current tab so that the tap causes no further navigation.
        bottomNavigationView.setOnItemReselectedListener(reselectedItem -> {
        });
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs and releases no memory. Running levels warn of low memory while the app is
        // active, UI_HIDDEN marks the UI leaving view, and background levels note that the process
        // is near the front of the kill order.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Log.Companion.w(TAG, "The device is running low memory. Level: " + level);
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Log.Companion.w(TAG, "Trim memory for ui hidden received");
                break;
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Log.Companion.w(TAG, "The app is on the LRU list. The process will one of the first to be terminated . Level: " + level);
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Log.Companion.d(TAG, "Destroying main activity: isFinishing: " + isFinishing());
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns false when there is no destination to go up to.
        return navController.navigateUp();
    }

    @Override
    public void onDeserializationError(IOException exception) {
        // Only logs the message, and the exception is not rethrown.
        Log.Companion.e(TAG, "Deserialization error: " + exception.getMessage());
    }

    @Override
    public void onNetworkingError(VolleyError volleyError) {

    }
}
