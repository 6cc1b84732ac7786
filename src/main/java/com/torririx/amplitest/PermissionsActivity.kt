/*
 * Walks the user through a pager of permission pages, one per mandatory permission plus one more,
 * and only the delegate's callbacks move it forward. The current page index is read from shared
 * preferences in onCreate and written back on every pause, so reopening the activity resumes at
 * the same page. When a grant arrives at or past the last mandatory index, the activity flags the
 * permission screen as seen. It then starts MainActivity, copying the support number and bearer
 * token extras from its own launching intent, and finishes.
 */
package com.torririx.amplitest

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil

import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.ActivityPermissionsBinding
import com.torririx.amplitest.adapter.PermissionsRequestAdapter
import com.torririx.amplitest.constants.Constants
import com.torririx.amplitest.fragment.permissions.PermissionRequestDelegate
import com.torririx.amplitest.model.support.number.Result

class PermissionsActivity : AppCompatActivity() {
    private var _binding: ActivityPermissionsBinding? = null
    /**
     * Throws if it is read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Pager page being shown, restored from and saved to the shared preferences key
     * SHARED_PREF_SAVED_POSITION.
     */
    private var currentScreenIndex: Int = 0
    private var supportNumber: Result? = null
    /**
     * Stays an empty string unless the launching intent carries the bearer extra.
     */
    private var bearerToken: String? = ""
    /**
     * Passed to the adapter so page callbacks can drive this activity's pager.
     */
    private var delegate: PermissionRequestDelegate =
        object : PermissionRequestedDelegateParcelized() {
            override fun onPermissionRequestUnderstood() {
                goToNextPermissionScreen()
            }

            override fun onPermissionGranted(granted: Boolean) {
                Log.d(
                    TAG,
                    "Permission granted: $granted, " +
                            "currentScreenIndex: $currentScreenIndex, " +
                            "mandatory permissions size: ${Constants.getMandatoryPermissions().size}"
                )
                // conta quantti permessi hanno bisogno di essere accettati, e chiedi questi e poi "avvisa"
                if (currentScreenIndex < Constants.getMandatoryPermissions().size) {
                    // With 3 mandatory permissions the adapter has pages 0 to 3: a grant on page
                    // 0, 1 or 2 advances one page, and a grant on page 3 starts the main activity.
                    currentScreenIndex += 1
                    binding.permissionPager.setCurrentItem(currentScreenIndex, true)
                } else {
                    startMainAppActivity()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = DataBindingUtil.setContentView(this, R.layout.activity_permissions)
        // This must run before setCurrentItem below so the pager opens on the restored page and
        // not on 0.
        tryRetrieveLastPermissionScreenSeen()
        // The page count is one more than the number of mandatory permissions.
        val adapter = PermissionsRequestAdapter(
            this, Constants.getMandatoryPermissions().size + 1, delegate
        )

        binding.permissionPager.adapter = adapter
        // The jump happens without animation so a restored page appears directly.
        binding.permissionPager.setCurrentItem(currentScreenIndex, false)
        // Swiping is disabled, so pages change only through the delegate callbacks.
        binding.permissionPager.isUserInputEnabled = false
        // Keeps up to that many pages alive on each side of the current one, so pages are not
        // recreated while the user advances.
        binding.permissionPager.offscreenPageLimit = Constants.getMandatoryPermissions().size
    }

    private fun tryRetrieveLastPermissionScreenSeen() {
        // Defaults to 0 when nothing has been saved yet.
        currentScreenIndex = applicationContext.getSharedPreferences(
            getString(R.string.bundle), Context.MODE_PRIVATE
        ).getInt(SHARED_PREF_SAVED_POSITION, 0)
    }

    override fun onPause() {
        super.onPause()
        // finish() in startMainAppActivity also leads to onPause, so the final index is saved as
        // well.
        applicationContext.getSharedPreferences(
            getString(R.string.bundle), Context.MODE_PRIVATE
        ).edit { putInt(SHARED_PREF_SAVED_POSITION, currentScreenIndex) }
    }

    @Suppress("DEPRECATION")
    private fun getSupportNumberFromIntent(): Result? {
        // If the extra is absent, this returns the earlier cached value, which starts as null.
        if (intent.getParcelableExtra<Result>(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY) != null) {
            supportNumber = intent.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)
        }
        return supportNumber
    }

    /**
     * Returns whether a token was found and, as a side effect, stores it in bearerToken.
     */
    private fun getAuthTokenFromIntent(): Boolean {
        if (intent.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY) != null) {
            bearerToken = intent.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY)
            return true
        }
        return false
    }

    private fun setPermissionScreenAsViewed() {
        // The flag goes into the same preferences file that holds the saved page index.
        applicationContext.getSharedPreferences(getString(R.string.bundle), Context.MODE_PRIVATE)
            .edit { putBoolean("alreadyOpened", true) }
    }

    /**
     * The empty body does not call super, so the back press is swallowed.
     */
    override fun onBackPressed() { }

    private fun startMainAppActivity() {
        setPermissionScreenAsViewed()
        val intent = Intent(
            this,
            MainActivity::class.java
        ).apply {
            // NEW_TASK with CLEAR_TOP starts MainActivity and clears any activities above an
            // existing instance of it in its task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The support number is always put, even when it is null.
            putExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY, getSupportNumberFromIntent())
            // The token is forwarded only when the launching intent actually had one.
            if (getAuthTokenFromIntent()) {
                putExtra(SplashScreenActivity.BEARER_EXTRA_KEY, bearerToken)
            }
        }

        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes this activity, so back from MainActivity cannot return here.
        finish()
    }

    private fun goToNextPermissionScreen() {
        // No bounds check here; the adapter's page count limits how far the pager can go.
        currentScreenIndex += 1
        binding.permissionPager.setCurrentItem(currentScreenIndex, true)
    }

    companion object {
        const val SHARED_PREF_SAVED_POSITION = "lastPermissionScreenSeen"
        const val TAG: String = "PermissionActivity"
    }
}
