/*
 * Shows a booked appointment passed in through navigation arguments and lets the user copy it into
 * a calendar app. The view binding exists only between onCreateView and onDestroyView. In that
 * window onViewCreated sets up the toolbar and status bar, and onResume binds the appointment,
 * fades in the icons and wires the add-to-calendar button. addEventToCalendar turns the
 * appointment's start and end dates into epoch milliseconds in the device time zone. It then
 * launches a calendar insert intent with a title, an alarm flag and a description that ends with
 * the room link.
 */
package com.torririx.amplitest.fragment.appointments

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentBookedSupportBinding
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.model.appointments.Result
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

class BookedSupportFragment : Fragment() {

    /**
     * Throws if read before onCreateView or after onDestroyView; every use in this class falls
     * inside that window.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentBookedSupportBinding? = null
    val args by navArgs<BookedSupportFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentBookedSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar(view)
        // The title is set after setUpToolbar, which only touches the navigation icon and its
        // click handler.
        binding.topAppBar.title = context?.getString(R.string.book_appointment_title)


        // The status bar is tinted only when the activity, its window and the context are all
        // available.
        if (activity != null) {
            if (requireActivity().window != null) {
                if (context != null) requireActivity().window?.statusBarColor =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.title_bar_grey
                    )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may stay alive on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Because this runs in onResume, the appointment is rebound, the icons fade in again and
        // the listener is replaced each time the screen returns to the foreground.
        binding.bookedAppointment = args.bookedAppointment

        binding.calendarIcon.fadeInAnimation {}
        binding.clockIcon.fadeInAnimation {}

        binding.addToCalendarButton.setOnClickListener {
            addEventToCalendar(args.bookedAppointment)
        }

    }

    private fun setUpToolbar(view: View) {
        binding.topAppBar.navigationIcon =
            ContextCompat.getDrawable(view.context, R.drawable.ic_arrow_left_icon)

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun addEventToCalendar(forAppointment: Result) {
        val startTimeInstant = forAppointment.dateTime.startDate.toInstant()
        val endTimeInstant = forAppointment.dateTime.endDate.toInstant()

        // Both instants are read in the device's default zone, so their wall-clock fields match
        // the zone that Calendar.getInstance uses below.
        val bookingStartTime = ZonedDateTime.ofInstant(startTimeInstant, ZoneId.systemDefault())
        val bookingEndTime = ZonedDateTime.ofInstant(endTimeInstant, ZoneId.systemDefault())

        // Calendar months are zero-based while monthValue runs 1 to 12, so March gives monthValue
        // 3 and Calendar month 2.
        val beginTime = Calendar.getInstance()
            .apply {
                set(
                    bookingStartTime.year,
                    bookingStartTime.monthValue - 1,
                    bookingStartTime.dayOfMonth,
                    bookingStartTime.hour,
                    bookingStartTime.minute,
                    bookingStartTime.second
                )
            }.timeInMillis

        val endTime = Calendar.getInstance()
            .apply {
                set(
                    bookingEndTime.year,
                    bookingEndTime.monthValue - 1,
                    bookingEndTime.dayOfMonth,
                    bookingEndTime.hour,
                    bookingEndTime.minute,
                    bookingEndTime.second
                )
            }.timeInMillis

        // ACTION_INSERT on the Events content URI opens a calendar app's event editor with these
        // fields prefilled; the user still has to save the event.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            .putExtra(CalendarContract.Events.TITLE, getString(R.string.calendar_event_title))
            .putExtra(CalendarContract.Events.HAS_ALARM, true)
            .putExtra(
                CalendarContract.Events.DESCRIPTION,
                getString(R.string.calendar_event_description) + forAppointment.room.link
            )

        startActivity(intent)
    }

}
