/*
 * Shows a horizontal agenda of bookable support slots and lets the user book one or call support.
 * The navigation arguments supply the token and support number in onViewCreated, and the token
 * then feeds the AgendaViewModel factory, whose agenda LiveData fills DailyAgendaAdapter and the
 * hca header. Adapter callbacks either send a booking through AppointmentsRepository, which on
 * success navigates to the booked-support screen, or open the call-support dialog. Connectivity
 * changes re-run the agenda load once the first response has arrived, and networking and
 * deserialization failures are only logged.
 */
package com.torririx.amplitest.fragment.appointments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentBookAppointmentBinding
import com.android.volley.VolleyError
import com.torririx.amplitest.adapter.DailyAgendaAdapter
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.model.agenda.Slot
import com.torririx.amplitest.model.support.number.Result
import com.torririx.amplitest.networking.NetworkStateManager
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.repository.AppointmentsRepository
import com.torririx.amplitest.utils.safeNavigate
import com.torririx.amplitest.viewmodel.AgendaViewModel
import com.torririx.amplitest.viewmodel.provider.AgendaViewModelProvider
import java.io.IOException

class BookAppointmentFragment : Fragment(), NetworkingErrorListener {
    private var _binding: FragmentBookAppointmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private val TAG = "BookAppointmentFragment"
    private val horizontalDailyAgendaAdapter = DailyAgendaAdapter()
    /**
     * Read by the view model factory below, so it must be assigned before agendaViewModel is first
     * accessed.
     */
    private lateinit var token: String
    private val args: BookAppointmentFragmentArgs by navArgs()
    /**
     * The factory lambda runs on first access, so it reads token at that moment rather than when
     * the fragment is constructed.
     */
    private val agendaViewModel: AgendaViewModel by viewModels(
        factoryProducer = {
            AgendaViewModelProvider(
                this,
                token
            )
        }
    )
    private lateinit var supportNumber: Result
    /**
     * Receives this fragment, which implements NetworkingErrorListener.
     */
    private val bookingRepository = AppointmentsRepository(this)
    /**
     * Stays true until the first agenda emission, and while it is true connectivity changes do not
     * trigger a reload.
     */
    private var requestPending = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentBookAppointmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initAgendaViewModel because the view model factory reads token, and both
        // arguments are asserted non-null, so a missing one throws here.
        token = args.token!!
        supportNumber = args.supportNumber!!
        setUpToolbar(view)
        binding.topAppBar.title = context?.getString(R.string.book_appointment_title)
        binding.horizontalDayAgendaRecyclerView.adapter = horizontalDailyAgendaAdapter
        initAgendaViewModel()
        setActionListeners()
        if (activity != null && requireActivity().window != null && context != null) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.title_bar_grey)
        }

        // When connectivity is reported as available and the earlier load has answered, the agenda
        // is loaded again and another observer is attached.
        NetworkStateManager.getInstance().networkConnectivityStatus.observe(viewLifecycleOwner) {
            if (it && !requestPending) {
                initAgendaViewModel()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setActionListeners() {
        horizontalDailyAgendaAdapter.onCallSupportRequested = {
            onCallSupportClicked()
        }
        horizontalDailyAgendaAdapter.onAppointmentBookingRequested = {
            onBookAppointmentClicked(it)
        }
    }

    private fun onBookAppointmentClicked(slot: Slot) {
        // The slot's selection is cleared whatever the result.
        bookingRepository.bookAppointment(slot.availabilityID, token) { appointment ->
            slot.isSelected = false
            // With a non-empty result the slot is hidden and the last appointment is passed on, so
            // for a result of three appointments the third goes to the booked-support screen.
            if (appointment.result.size > 0) {
                slot.isVisible = false
                findNavController().safeNavigate(
                    BookAppointmentFragmentDirections.actionBookAppointmentFragmentToBookedSupportFragment(
                        appointment.result.last()
                    )
                )
            } else {
                Log.e(TAG, "Expected a result from book appointment api call, found empty result list.")
            }

        }
    }

    private fun onCallSupportClicked() {
        findNavController().safeNavigate(
            BookAppointmentFragmentDirections.actionBookAppointmentFragmentToCallSupportDialogFragment(
                supportNumber.number,
                supportNumber.prefix,
                supportNumber.splittedNumber
            )
        )
    }

    private fun initAgendaViewModel() {
        // Observed with the view lifecycle so updates stop after onDestroyView clears the binding.
        agendaViewModel.getAgenda().observe(viewLifecycleOwner) {

            // The shimmer stops and requestPending clears on every emission, including null, so
            // the network observer may reload afterwards.
            binding.hcaLabelShimmerLayout.stopShimmer()
            binding.hcaLabelShimmerLayout.hideShimmer()
            requestPending = false
            //setUp display only if the data is not null
            if (it != null) {
                horizontalDailyAgendaAdapter.data = it.result.agenda
                // Keeps RecyclerView from restoring saved scroll state until the adapter has
                // items.
                horizontalDailyAgendaAdapter.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                binding.hcaTextView.text = it.result.hca.name
                //fade in animation
                binding.hcaIcon.fadeInAnimation {}
                binding.hcaTextView.fadeInAnimation {}
            }
        }
    }

    private fun setUpToolbar(view: View) {
        binding.topAppBar.navigationIcon =
            ContextCompat.getDrawable(view.context, R.drawable.ic_arrow_left_icon)
        binding.topAppBar.setNavigationOnClickListener {
            // Guards against a detached fragment, where requireActivity would throw.
            if (activity != null)
                requireActivity().onBackPressed()
        }
    }

    /**
     * Errors are only logged and the UI is left unchanged.
     */
    override fun onNetworkingError(error: VolleyError?) {
        Log.e(TAG, "Volley error: ${error?.message}")
    }

    override fun onDeserializationError(exception: IOException?) {
        Log.e(TAG, "Serialization error: ${exception?.message}")
    }
}
