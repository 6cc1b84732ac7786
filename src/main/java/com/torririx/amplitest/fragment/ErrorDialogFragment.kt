/*
 * Shows an error alert as a dialog, filling the title, info text and button label from the
 * AlertErrorModel passed in as a navigation argument. The view binding is created in onCreateView,
 * used in onViewCreated and cleared in onDestroyView. Tapping the button dismisses the dialog, and
 * the window and container backgrounds are made transparent.
 */
package com.torririx.amplitest.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.databinding.FragmentCustomAlertDialogBinding
import com.torririx.amplitest.model.error.AlertErrorModel

class ErrorDialogFragment : DialogFragment() {

    private var _binding: FragmentCustomAlertDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    var alertModel: AlertErrorModel? = null

    val args: ErrorDialogFragmentArgs by navArgs()

    companion object {
        const val TAG = "ErrorDialogFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentCustomAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! reads below require the navigation argument to carry a non-null model.
        this.alertModel = args.errorAlertData

        this.binding.customAlertTitle.text = this.alertModel!!.alertTitle
        this.binding.customAlertInfoText.text = this.alertModel!!.alertInfoText
        this.binding.alertButton.text = this.alertModel!!.alertButton

        this.binding.alertButton.setOnClickListener {
            this.dismiss()
        }

        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing the container behind the view waits for the show listener, when the view is
        // attached and its parent is cast to ViewGroup.
        this.dialog?.setOnShowListener {
            (view.parent as ViewGroup).background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until onCreateView runs again.
        _binding = null
    }
}
