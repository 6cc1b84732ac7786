/*
 * Shows an unauthorized-access screen with two actions: calling support and opening an
 * informational web page. When the view is created, it reads a support number parcelable from the
 * hosting activity's intent under SplashScreenActivity's extra key. The call button navigates to a
 * call-support dialog and passes that number's number, prefix and splittedNumber. The learn-more
 * button opens a URL from string resources. If the intent has no extra, supportNumber stays
 * uninitialized, and the call button does nothing.
 */
package com.torririx.amplitest.fragment.appointments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentUnauthorizedAccessBinding
import com.torririx.amplitest.SplashScreenActivity
import com.torririx.amplitest.model.support.number.Result
import com.torririx.amplitest.utils.safeNavigate

class UnauthorizedAccessFragment : Fragment() {

    private val binding get() = _binding!!
    private var _binding: FragmentUnauthorizedAccessBinding? = null
    /**
     * Assigned only in getSupportNumberFromIntent, so it stays uninitialized when the activity
     * intent lacks the extra.
     */
    private lateinit var supportNumber: Result

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUnauthorizedAccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This read must happen before the call button can be tapped, because the listener checks
        // whether supportNumber is initialized.
        getSupportNumberFromIntent()

        binding.callSupportButton.setOnClickListener {
            // Nothing happens when the number is missing or empty, or the fragment is detached
            // from its activity.
            if (::supportNumber.isInitialized && supportNumber.number.isNotEmpty() && activity != null) {

                val action =
                    UnauthorizedAccessFragmentDirections.actionUnauthorizedAccessFragmentToCallSupportDialogFragment(
                        supportNumber.number, supportNumber.prefix, supportNumber.splittedNumber
                    )
                it.findNavController().safeNavigate(action)
            }
        }

        binding.learnMoreButton.setOnClickListener {
            if (activity != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The address comes from the whoweare_url string resource, and ACTION_VIEW lets
                // whichever app handles that URI open it.
                intent.data = Uri.parse(getString(R.string.whoweare_url))
                requireActivity().startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getSupportNumberFromIntent() {
        // The extra is read once to test for null and again to assign it, so the non-null
        // assertions below hold only after this check passes.
        if (activity?.intent?.getParcelableExtra<Result?>(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY) != null) {
            supportNumber =
                activity!!.intent!!.getParcelableExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)!!
        }
    }
}
