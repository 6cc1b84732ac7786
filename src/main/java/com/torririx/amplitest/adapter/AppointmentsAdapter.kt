/*
 * Feeds a RecyclerView with appointment cards framed by a header at position 0 and a footer after
 * the last result, so adapter positions are data indices shifted by one. getItemViewType asks
 * CardTypeController for each result's macro type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder wires the card's buttons to the public callbacks, then hands the result
 * to the holder, whose onDataReceived lets CardTypeController fill the card. The permission and
 * headset flags are shared state read during binding, and their setters request redraws. Null
 * entries in data show as placeholder cards.
 */
package com.torririx.amplitest.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.AppointmentsFooterViewBinding
import com.brataza.amplitest.databinding.AppointmentsHeaderViewBinding
import com.brataza.amplitest.databinding.FutureAppointmentCardBinding
import com.brataza.amplitest.databinding.PastAppointmentCardBinding
import com.brataza.amplitest.databinding.RoomReadyCardBinding
import com.torririx.amplitest.model.appointments.Appointment
import com.torririx.amplitest.model.appointments.DateTime
import com.torririx.amplitest.model.appointments.Hca
import com.torririx.amplitest.model.appointments.Result
import com.torririx.amplitest.model.appointments.Room
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

class AppointmentsAdapter : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private val TAG: String = "AppointmentsAdapter"
    /**
     * Decides the card and macro type of each result and fills the card layouts. It is assigned in
     * init, so the property initializers above that block must not use it.
     */
    private val cardTypeController: CardTypeController

    /**
     * Number used by [initPlaceholders] to fill the list with empty appointment cards
     */
    private val placeholderNumber = 5

    /**
     * Shown in the header card; while it is empty the header is collapsed to zero height.
     */
    var missingPermissionText: CharSequence = ""
        set(value) {
            field = value
            // The header always sits at adapter position 0, so only that row is redrawn.
            notifyItemChanged(0)
        }

    var permissionGranted: Boolean = false
        set(value) {
            field = value
            // Room-ready cards receive this flag when bound and any of them may be visible, so the
            // whole list is redrawn rather than one row.
            notifyDataSetChanged()
        }

    /**
     * Indicates whether an external headset is currently connected or not.
     */
    var headSetConnected: Boolean = false
        set(value) {
            field = value
            // Scans every result. With no room-ready card no redraw happens, and each room-ready
            // card found triggers its own full redraw: two such cards give two calls.
            for (i in data.indices) {
                val macroType = cardTypeController.getMacroType(cardTypeController.getCardType(data[i]))

                // Room-ready cards display the headset state
                if (macroType == CardTypeController.ROOM_READY) {
                    notifyDataSetChanged()
                }
            }

        }
    /**
     * Starts as six null entries, so before real results arrive the list shows the header, six
     * placeholders and the footer (eight rows). The property has no custom setter, so assigning a
     * new list requests no redraw by itself.
     */
    var data: List<Result?> = initPlaceholders()

    /**
     * Set by the host. Each callback is optional, and while one is null its button does nothing.
     */
    var onJoinRoomClicked: ((result: Result) -> Unit)? = null
    var onSupportCallRequested: (() -> Unit)? = null
    var onFaqsClicked: (() -> Unit)? = null
    var onGoToSettingsClicked: (() -> Unit)? = null
    var onAddToCalendarClicked: ((result: Result) -> Unit)? = null

    companion object {
        /**
         * POSITION_OFFSET skips the header, so data index i sits at adapter position i + 1.
         * DATASET_OFFSET adds the header and footer to the item count.
         */
        const val POSITION_OFFSET = 1
        const val DATASET_OFFSET = 2

        /**
         * These share one when with CardTypeController's macro types in onCreateViewHolder and
         * onBindViewHolder, so they must stay distinct from those values.
         */
        const val VIEW_TYPE_HEADER = 99
        const val VIEW_TYPE_FOOTER = 999
    }

    init {
        cardTypeController = CardTypeController()
        initPlaceholders()
    }

    /**
     * Builds nine sample results: completed past cards, missed pending cards, cards starting a few
     * minutes from now and cards one or two hours ahead, spread over two type IDs.
     */
    private fun mockUpCards(): List<Result> {
        val list: MutableList<Result> = mutableListOf()
        list.add(mockSuccessfulAppointment(false, "SCRNG"))
        list.add(mockSuccessfulAppointment(true, "SCRNG"))
        list.add(mockSuccessfulAppointment(true, "SPPRT"))
        list.add(mockReadyAppointment("SPPRT"))
        list.add(mockReadyAppointment("SCRNG"))
        list.add(mockMissedAppointment("SPPRT"))
        list.add(mockMissedAppointment("SCRNG"))
        list.add(mockFutureAppointment("SCRNG", 2))
        list.add(mockFutureAppointment("SPPRT", 1))
        return list
    }

    /**
     * Builds a list of null results (placeholderNumber + 1 of them), each shown as an empty appointment card
     *  @return A new list that's ready for the RecyclerView to bind to screen
     */
    fun initPlaceholders(): MutableList<Result?> {
        val result: MutableList<Result?> = mutableListOf()
        // The range is inclusive, so placeholderNumber 5 yields six entries.
        for (i in 0..placeholderNumber) {
            result.add(null)
        }
        return result
    }

    /**
     * The past flag sets isPassed. The status is COMPLETED and the start and end times are fixed,
     * thirty minutes apart.
     */
    private fun mockSuccessfulAppointment(past: Boolean, typeID: String): Result {
        val mocked = Result()
        mocked.dateTime = DateTime()
        mocked.hca = Hca()
        mocked.dateTime.startDate = OffsetDateTime.of(2021, 12, 29, 10, 0, 0, 0, ZoneOffset.UTC)
        mocked.dateTime.endDate = OffsetDateTime.of(2021, 12, 29, 10, 30, 0, 0, ZoneOffset.UTC)
        mocked.dateTime.startTime = LocalTime.of(10, 0)
        mocked.dateTime.endTime = LocalTime.of(10, 30)
        mocked.typeID = typeID
        mocked.isPassed = past
        mocked.hca = Hca()
        mocked.hca.name = "Mocked"
        mocked.hca.surname = "HCA"
        mocked.hca.id = "ldkkvcd"
        mocked.status = "COMPLETED"
        return mocked
    }

    /**
     * Starts five minutes from now, ends thirty-five minutes from now and carries a room.
     */
    private fun mockReadyAppointment(typeID: String): Result {
        val mocked = Result()
        mocked.id = "797c766d-427d-4a78-b2d4-375d75d8d2a8"
        mocked.dateTime = DateTime()
        mocked.hca = Hca()
        mocked.room = Room()
        // now() is called separately for each field, so the fields can differ by the time elapsed
        // between the calls.
        mocked.dateTime.startDate = OffsetDateTime.now().plusMinutes(5)
        mocked.dateTime.endDate = OffsetDateTime.now().plusMinutes(35)
        mocked.dateTime.startTime = LocalTime.now().plusMinutes(5)
        mocked.dateTime.endTime = LocalTime.now().plusMinutes(35)
        mocked.typeID = typeID
        mocked.hca = Hca()
        mocked.hca.name = "Mocked"
        mocked.hca.surname = "HCA"
        mocked.hca.id = "ldkkvcd"
        mocked.room.link = "rapid_test"
        mocked.room.id = "rapid_test"
        mocked.status = "PENDING"
        return mocked
    }

    /**
     * Same shape as the successful card, but with PENDING status and an earlier fixed time, and
     * isPassed left at its default.
     */
    private fun mockMissedAppointment(typeID: String): Result {
        val mocked = Result()
        mocked.dateTime = DateTime()
        mocked.hca = Hca()
        mocked.dateTime.startDate = OffsetDateTime.of(2021, 11, 29, 10, 0, 0, 0, ZoneOffset.UTC)
        mocked.dateTime.endDate = OffsetDateTime.of(2021, 11, 29, 10, 30, 0, 0, ZoneOffset.UTC)
        mocked.dateTime.startTime = LocalTime.of(10, 0)
        mocked.dateTime.endTime = LocalTime.of(10, 30)
        mocked.typeID = typeID
        mocked.hca = Hca()
        mocked.hca.name = "Mocked"
        mocked.hca.surname = "HCA"
        mocked.hca.id = "ldkkvcd"
        mocked.status = "PENDING"
        return mocked
    }

    /**
     * Starts inHours hours from now in UTC and lasts thirty minutes. For example, inHours 2 at
     * 08:15 UTC gives a start of 10:15 and an end of 10:45.
     */
    private fun mockFutureAppointment(typeID: String, inHours: Long): Result {
        val mocked = Result()
        mocked.dateTime = DateTime()
        mocked.hca = Hca()
        mocked.room = Room()
        mocked.dateTime.startDate = OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours)
        mocked.dateTime.endDate = OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours).plusMinutes(30)
        mocked.dateTime.startTime = LocalTime.of(OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours).hour, OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours).minute)
        mocked.dateTime.endTime = LocalTime.of(OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours).plusMinutes(30).hour, OffsetDateTime.now(ZoneOffset.UTC).plusHours(inHours).plusMinutes(30).minute)
        mocked.typeID = typeID
        mocked.hca = Hca()
        mocked.hca.name = "Mocked"
        mocked.hca.surname = "HCA"
        mocked.hca.id = "ldkkvcd"
        mocked.room.link = "https://www.videoroom.example/auth=AUTH_TOKEN"
        mocked.status = "PENDING"
        return mocked
    }

    /**
     * With six entries, position 0 is the header, position 7 is the footer and position 3 reads
     * data[2].
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return VIEW_TYPE_HEADER
        if (position == this.data.size + POSITION_OFFSET) return VIEW_TYPE_FOOTER
        val item: Result? = this.data[position - POSITION_OFFSET]
        val itemType = cardTypeController.getCardType(item)
        return cardTypeController.getMacroType(itemType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        Log.d(TAG, " Initializing a view holder for view of type: $viewType")

        // Each holder extends BaseViewHolder<Appointment>. Generic types are erased at runtime, so
        // the final cast to BaseViewHolder<Any> does not fail.
        return when (viewType) {
            CardTypeController.FUTURE_APPOINTMENT -> {
                val binding: FutureAppointmentCardBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.future_appointment_card,
                        parent,
                        false
                    )
                FutureAppointmentViewHolder(binding)
            }

            CardTypeController.ROOM_READY -> {
                val binding: RoomReadyCardBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.room_ready_card,
                        parent,
                        false
                    )
                RoomReadyViewHolder(binding)
            }

            CardTypeController.PAST_APPOINTMENT -> {
                val binding: PastAppointmentCardBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.past_appointment_card,
                        parent,
                        false
                    )
                PastAppointmentViewHolder(binding)
            }

            VIEW_TYPE_HEADER -> {
                val binding: AppointmentsHeaderViewBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.appointments_header_view,
                        parent,
                        false
                    )
                HeaderViewHolder(binding)
            }

            VIEW_TYPE_FOOTER -> {
                val binding: AppointmentsFooterViewBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.appointments_footer_view,
                        parent,
                        false
                    )
                FooterViewHolder(binding)
            }

            else -> {
                Log.d(TAG, " Initializing a placeholder view")
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.placeholder_appointment_card, parent, false)
                PlaceholderViewHolder(v)
            }
        } as BaseViewHolder<Any>
    }

    override fun getItemCount(): Int {
        // For example, six results give eight rows.
        return data.size + DATASET_OFFSET
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // The header and footer positions carry no result, so item stays null for them.
        val item: Result? = if (position == 0 || position == data.size + POSITION_OFFSET)
            null
        else
            this.data[position - POSITION_OFFSET]
        when (holder.itemViewType) {
            CardTypeController.ROOM_READY -> {
                holder as RoomReadyViewHolder
                // Listeners are set on every bind, replacing those left from a previous item when
                // the holder is recycled. Each lambda captures the item for this position.
                holder.binding.joinTheRoomButton.setOnClickListener {
                    item?.let { appointment -> onJoinRoomClicked?.invoke(appointment) }
                }
            }

            CardTypeController.FUTURE_APPOINTMENT -> {
                holder as FutureAppointmentViewHolder
                holder.binding.addToCalendarButton.setOnClickListener {
                    item?.let { result ->
                        onAddToCalendarClicked?.invoke(result)
                    }
                }
            }

            CardTypeController.PAST_APPOINTMENT -> {
                holder as PastAppointmentViewHolder
                holder.binding.callTheSupportButton.setOnClickListener {
                    onSupportCallRequested?.invoke()
                }
                holder.binding.faqsButton.setOnClickListener {
                    onFaqsClicked?.invoke()
                }
            }

            VIEW_TYPE_HEADER -> {
                holder as HeaderViewHolder
                // When no missing-permission text is set, the header row is kept but shrunk to
                // zero height, so later positions do not shift.
                if (missingPermissionText == "") {
                    val lp = holder.itemView.layoutParams
                    lp.height = 0
                    holder.itemView.layoutParams = lp
                } else {
                    // A header collapsed by an earlier empty text opens again.
                    holder.itemView.layoutParams = holder.itemView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    holder.binding.missingPermissionsTextView.text = missingPermissionText
                    holder.binding.missingPermissionsCard.visibility = View.VISIBLE
                }
                // The settings button is wired whether the header is collapsed or not.
                holder.binding.goToSettingsButton.setOnClickListener {
                    onGoToSettingsClicked?.invoke()
                }
            }

            VIEW_TYPE_FOOTER -> {
                holder as FooterViewHolder
                holder.binding.visitFAQs.setOnClickListener {
                    onFaqsClicked?.invoke()
                }
            }
        }
        // Null items (header, footer and placeholders) skip this step, so their holders never
        // receive appointmentData. The data must be assigned before onDataReceived because
        // appointmentData is lateinit and reading it unset throws.
        if (item != null) {
            holder.appointmentData = item
            holder.onDataReceived()
        }

    }

    /**
     * The holders are inner classes so they can reach the adapter's cardTypeController and its
     * flags.
     */
    inner class PastAppointmentViewHolder(val binding: PastAppointmentCardBinding) :
        BaseViewHolder<Appointment>(binding.root) {
        override fun onDataReceived() {
            cardTypeController.setUIForPastAppointment(
                binding,
                appointmentData
            )
        }
    }

    inner class HeaderViewHolder(val binding: AppointmentsHeaderViewBinding) :
        BaseViewHolder<Appointment>(
            binding.root
        ) {
        override fun onDataReceived() {

        }

    }

    inner class PlaceholderViewHolder(view: View) : BaseViewHolder<Appointment>(view) {
        override fun onDataReceived() {
            // Nothing to do here. This is intentional
        }

    }

    inner class RoomReadyViewHolder(val binding: RoomReadyCardBinding) :
        BaseViewHolder<Appointment>(binding.root) {
        /**
         * Reads headSetConnected and permissionGranted as they stand at bind time, which is why
         * the setters of both flags trigger redraws.
         */
        override fun onDataReceived() {
            cardTypeController.setUIForRoomReady(
                binding,
                appointmentData,
                headSetConnected,
                permissionGranted
            )
        }
    }

    inner class FooterViewHolder(val binding: AppointmentsFooterViewBinding) :
        BaseViewHolder<Appointment>(binding.root) {
        override fun onDataReceived() {

        }

    }

    inner class FutureAppointmentViewHolder(val binding: FutureAppointmentCardBinding) :
        BaseViewHolder<Appointment>(
            binding.root
        ) {
        override fun onDataReceived() {
            cardTypeController.setUIForFutureAppointment(
                binding,
                appointmentData
            )
        }

    }
}
