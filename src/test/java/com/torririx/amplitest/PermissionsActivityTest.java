/*
 * Walks PermissionsActivity through its pager: an intro page whose button moves on, then one page
 * per mandatory permission whose switch makes the activity request that permission, answered
 * through Host.answerPermissionRequest. The first test follows the flow to the MainActivity it
 * starts and the onboarding flag it stores; the second checks each page's title in order.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.brataza.amplitest.R;
import com.torririx.amplitest.constants.Constants;
import com.torririx.amplitest.model.support.number.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PermissionsActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The page of the pager that is shown now. */
    static View currentPage(PermissionsActivity activity) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so the page is
        // the item view of the holder at the current position; that holder is null until the
        // position is laid out, and a page without permissionTitle is not yet bound.
        ViewPager2 pager = activity.findViewById(R.id.permissionPager);
        // The position is read once, before the wait, so the returned page is the one current at
        // the time of the call.
        int item = pager.getCurrentItem();
        // A one-element array, because the lambda cannot assign a local variable.
        View[] page = new View[1];
        waitUntil("page " + item, () -> {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(item);
            page[0] = holder == null ? null : holder.itemView;
            return page[0] != null && page[0].findViewById(R.id.permissionTitle) != null;
        });
        return page[0];
    }

    @Test
    public void introThenOnePagePerPermissionThenMainActivity() {
        // The number and the token go into the start intent so the test can check that both are
        // passed on to MainActivity.
        Result number = new Result();
        number.setNumber("5551234567");
        Intent start = new Intent(context, PermissionsActivity.class)
                .putExtra(SplashScreenActivity.BEARER_EXTRA_KEY, "token-1")
                .putExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY, number);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, start).setup().get();

        View intro = currentPage(activity);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.permissionUnderstandingCard).getVisibility());
        // Tapping the understand button moves the pager from the intro at position 0 to position
        // 1.
        intro.findViewById(R.id.permissionUnderstandButton).performClick();

        String[] permissions = Constants.getMandatoryPermissions();
        for (int i = 0; i < permissions.length; i++) {
            View page = currentPage(activity);
            // Permission i sits on page i + 1, after the intro.
            assertEquals(i + 1, ((ViewPager2) activity.findViewById(R.id.permissionPager)).getCurrentItem());
            assertEquals(View.VISIBLE, page.findViewById(R.id.permissionCardView).getVisibility());
            ((CompoundButton) page.findViewById(R.id.permissionSwitcher)).setChecked(true);
            // Checking the switch must make the activity request exactly that permission, first in
            // its request.
            assertEquals(permissions[i], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // Answers alternate, granted for even i and denied for odd i, so MainActivity must
            // open whether a given permission was granted or not.
            Host.answerPermissionRequest(activity, i % 2 == 0);
        }

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("token-1", main.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY));
        assertEquals("5551234567", ((Result) main.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)).getNumber());
        // alreadyOpened is the flag that SplashScreenActivityTest sets in the same bundle
        // preferences to skip onboarding.
        assertTrue(context.getSharedPreferences(context.getString(R.string.bundle), Context.MODE_PRIVATE).getBoolean("alreadyOpened", false));
    }

    @Test
    public void eachPermissionPageNamesItsPermission() {
        // Built with no extras; only the titles are checked here.
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        currentPage(activity).findViewById(R.id.permissionUnderstandButton).performClick();
        String[] titles = {"camera_access_title", "accessing_mic_title", "phone_state_access_title", "bluetooth_access_title", "enable_notifications_title"};
        for (String title : titles) {
            View page = currentPage(activity);
            // Titles are looked up by resource name, so the array fixes the expected page order;
            // each permission is denied to move on to the next page.
            int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
            assertEquals(context.getString(id), ((TextView) page.findViewById(R.id.permissionTitle)).getText().toString());
            ((CompoundButton) page.findViewById(R.id.permissionSwitcher)).setChecked(true);
            Host.answerPermissionRequest(activity, false);
        }
    }
}
