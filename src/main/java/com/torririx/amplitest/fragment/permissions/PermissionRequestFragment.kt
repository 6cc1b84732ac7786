package com.torririx.amplitest.fragment.permissions

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentPermissionRequestBinding
import com.torririx.amplitest.Log
import com.torririx.amplitest.constants.Constants

private const val INSTANCE_PERMISSION_NUMBER = "permission_position"
private const val PERMISSION_REQUEST_DELEGATE = "permission_delegate"

/**
 * Shows either the intro info card (position 0) or one card per entry of
 * Constants.getMandatoryPermissions() (positions 1 and up).
 */
class PermissionRequestFragment : Fragment() {

    // Instance permission to be displayed
    private var instancePermission: String? = null

    // Permission delegate to handle actions
    private var permissionRequestDelegate: PermissionRequestDelegate? = null

    // Permission launcher
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    // Fragment binding
    private var _binding: FragmentPermissionRequestBinding? = null
    /**
     * Valid only from onCreateView onward; reading it before the view is inflated throws.
     */
    private val binding get() = _binding!!

    // Fragment's args
    private var permissionPosition = 0

    /**
     * Permission launcher to be fired after the result has been received from ALMs activity
     */
    val getScheduleExactPermissionResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(PermissionRequestFragment::class.java.simpleName, "Result code for permission request to schedule exact alarm  is ${result.resultCode}")
            // Only RESULT_OK counts as granted; a cancel or any other result code reports false.
            permissionRequestDelegate?.onPermissionGranted(result.resultCode==RESULT_OK)

        }

    companion object {

        /**
         * Get a fragment instance with specific parameters
         *
         * @param permissionPosition integer reporting the position to associate to the instance
         * @param permissionRequestDelegate permission request delegate managing instance's actions
         * @return fragment instance
         */
        @JvmStatic
        fun newInstance(permissionPosition: Int, permissionRequestDelegate: PermissionRequestDelegate) =
            PermissionRequestFragment().apply {
                val bundle = Bundle()
                bundle.putInt(INSTANCE_PERMISSION_NUMBER, permissionPosition)
                // Stored as Serializable, so every delegate implementation must be serializable to
                // survive saving the arguments.
                bundle.putSerializable(PERMISSION_REQUEST_DELEGATE, permissionRequestDelegate)
                this.arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt falls back to 0 when the key is missing, so this only throws when no arguments
        // were set at all.
        permissionPosition = arguments?.getInt(INSTANCE_PERMISSION_NUMBER)!!
        // A missing delegate becomes null; every callback is then silently skipped through the
        // safe calls.
        permissionRequestDelegate = arguments?.get(PERMISSION_REQUEST_DELEGATE) as PermissionRequestDelegate?

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentPermissionRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (permissionPosition == 0){

            // Permission position 0 is associated to the info card
            binding.permissionUnderstandingCard.visibility = View.VISIBLE

            // Attaching click listener to understand button
            binding.permissionUnderstandButton.setOnClickListener {

                // Calling back understand permission callback
                permissionRequestDelegate?.onPermissionRequestUnderstood()
            }

        }else {
            binding.permissionCardView.visibility = View.VISIBLE

            // Assign dedicated instance permission number using position (decrementing it to adjust to the array)
            instancePermission = Constants.getMandatoryPermissions()[permissionPosition - 1]

            // Instantiating the permission launcher handing allow and not allow actions
            setPermissionResultHandler()

            // Setting generic UI based on the instance permission
            setGenericPermissionCardUI()

            // Fires on every toggle, including switching off, and launches a new request each
            // time.
            binding.permissionSwitcher.setOnCheckedChangeListener { _, _ ->

                if (instancePermission != Manifest.permission.USE_EXACT_ALARM)
                    permissionLauncher?.launch(instancePermission!!)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * ALl the permission titles and labels rendering are configured in this method
     */
    private fun setGenericPermissionCardUI(){

        // Permissions without a branch keep the layout's default texts and icon.
        instancePermission?.let {
            when(it) {
                Manifest.permission.POST_NOTIFICATIONS -> {

                    binding.apply {
                        permissionTitle.text = getString(R.string.enable_notifications_title)
                        permissionDisclaimer.text = getString(R.string.enable_notifications_disclaimer)
                        permissionLabelTitle.text = getString(R.string.enable_cta)
                        largeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_permission))
                    }
                }
                Manifest.permission.READ_PHONE_STATE -> {

                    binding.apply {
                        largeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_phone_state_permission))
                        permissionTitle.text = getString(R.string.phone_state_access_title)
                        permissionDisclaimer.text = getString(R.string.phone_state_access_disclaimer)
                        permissionLabelTitle.text = getString(R.string.allow_access)
                    }
                }
                Manifest.permission.BLUETOOTH_CONNECT -> {

                    binding.apply {
                        permissionTitle.text = getString(R.string.bluetooth_access_title)
                        permissionDisclaimer.text = getString(R.string.bluetooth_access_disclaimer)
                        permissionLabelTitle.text = getString(R.string.allow_access)
                        largeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_bluetooth_permission))
                    }
                }
                Manifest.permission.CAMERA -> {
                    // No dedicated card content for the camera permission
                }
                Manifest.permission.RECORD_AUDIO -> {

                    binding.apply {
                        permissionTitle.text = getString(R.string.accessing_mic_title)
                        permissionDisclaimer.text = getString(R.string.mic_permission_disclaimer)
                        permissionLabelTitle.text = getString(R.string.access_microphone_permission_title)
                        largeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_mic_permission))
                    }
                }
            }
        }
    }

    /**
     * Permission launcher preparation
     */
    private fun setPermissionResultHandler(){

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()){ isOn ->

            permissionRequestDelegate?.onPermissionGranted(isOn)

        }
    }
}
