/*
 * Shows a dialog with a support phone number built from the navigation arguments, and opens the
 * phone dialer when the call button is tapped. The view binding is created in onCreateView and
 * cleared in onDestroyView, so binding may only be read between those two calls. Both the dialog
 * window and the view's parent get transparent backgrounds so only the inflated layout is visible.
 */
package com.torririx.amplitest.fragment.support

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.databinding.FragmentCallSupportDialogBinding

class CallSupportDialogFragment: DialogFragment() {

    val args: CallSupportDialogFragmentArgs by navArgs()

    // Binding view object
    private var _binding: FragmentCallSupportDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentCallSupportDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting translucent background for proper dialog alignment
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setOnShowListener {
            // The parent container is read inside the show listener because the dialog has
            // attached the view by then.
            val bg = view.parent as ViewGroup
            bg.background = ColorDrawable(Color.TRANSPARENT)
        }

        // Formatting the support number based on the retrieved prefix and number
        val prefix = args.prefix
        val splittedNumber = args.splittedNumber
        // The number must have at least four characters, or the substring calls throw. For
        // example, "555 123 4567" gives area code "555" and, skipping the character at index 3,
        // subscriber "123-4567"; with prefix "+1" the text is "+1 (555) 123-4567".
        val areaCode = splittedNumber.substring(0, 3)
        val subscriber = splittedNumber.substring(4).replace(" ", "-")
        val finalFormattedNumber = "$prefix ($areaCode) $subscriber"

        binding.supportNumberTextView.text = finalFormattedNumber

        binding.backButton.setOnClickListener {
            dismiss()
        }

        binding.callButton.setOnClickListener {

            // When the fragment is detached, activity is null and the tap does nothing.
            activity?.let {
                val intent = Intent(Intent.ACTION_DIAL).apply {

                    // The dialer gets the prefix and the unformatted number, not the text shown.
                    // ACTION_DIAL only fills in the dialer and does not place the call.
                    data = Uri.parse("tel:${args.prefix}${args.noPrefixNumber}")
                }

                it.startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
