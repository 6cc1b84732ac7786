/*
 * Feeds a horizontal list of day columns, each holding a nested AgendaSlotsAdapter of time slots.
 * Until data is set, null entries render as shimmering placeholders. Once data is set, each bind
 * fills the day title, a subtitle that reads today or a formatted date, and the nested slot list.
 * Slot taps go through handleSlotSelected, which keeps at most one queued slot per nested adapter
 * in adapterToSelectedSlotMap. It also switches the column's button between calling support and
 * booking that slot, and both actions are reported through the two callback properties at the end.
 */
package com.torririx.amplitest.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.DailyAgendaDayColumnBinding
import com.facebook.shimmer.Shimmer
import com.torririx.amplitest.model.agenda.Agenda
import com.torririx.amplitest.model.agenda.Slot
import com.torririx.amplitest.utils.setExtendedDateFormatted
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

class DailyAgendaAdapter : RecyclerView.Adapter<DailyAgendaAdapter.AgendaOfTheDayViewHolder>() {

    private val TAG = "DailyAgendaAdapter"
    private val placeholderNumber = 2

    /**
     * Declared after placeholderNumber because initPlaceholders reads it while the instance is
     * being built; if the order were swapped, the range would see 0 and create a single
     * placeholder.
     */
    private val items: MutableList<Agenda?> = initPlaceholders()

    // A Map that keeps the selected slots for every Vertical Recycler View.
    // A queue is used so the previously selected slot can be unselected when a new slot is selected.
    private val adapterToSelectedSlotMap = hashMapOf<Int, ConcurrentLinkedQueue<Slot>>()

    /**
     * Reading returns the live backing list. Setting removes every null placeholder and replaces
     * any days already present with the new value.
     */
    var data: List<Agenda?>
        get() = items
        set(value) {
            // Removal goes through the same iterator that forEach advances, so deleting entries
            // during the loop does not throw ConcurrentModificationException.
            with(items.listIterator()) {
                forEach {
                    if (it == null) {
                        remove()
                        notifyItemChanged(0)
                    }
                }
            }
            // The list is then emptied and refilled with value, so after any set the adapter holds
            // exactly the given entries, and notifyDataSetChanged rebinds every column.
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    private fun initPlaceholders(): MutableList<Agenda?> {
        val list = mutableListOf<Agenda?>()
        // The range is inclusive: with placeholderNumber 2 it runs for 0, 1 and 2, so three null
        // placeholder columns show before data arrives.
        for (i in 0..placeholderNumber) list.add(null)
        return list
    }

    /**
     * Null entries are placeholders. onCreateViewHolder ignores viewType and inflates the same
     * layout for both, and onBindViewHolder tells them apart by repeating the null check.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position]) {
            null -> VIEW_TYPE_PLACEHOLDER
            else -> VIEW_TYPE_DAILY_AGENDA
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AgendaOfTheDayViewHolder {
        val binding = DataBindingUtil.inflate<DailyAgendaDayColumnBinding>(
            LayoutInflater.from(parent.context),
            R.layout.daily_agenda_day_column,
            parent,
            false
        )
        return AgendaOfTheDayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AgendaOfTheDayViewHolder, position: Int) {
        // Placeholder columns only get a looping shimmer and an empty slots adapter. Returning
        // early leaves the title, subtitle and button unset.
        if (data[position] == null) {
            holder.binding.shimmerPlaceholderContainer.setShimmer(
                Shimmer.AlphaHighlightBuilder().setDuration(1200)
                    .setIntensity(0.9f)
                    .setDropoff(0.9f)
                    .setBaseAlpha(0.6f)
                    .setHighlightAlpha(1f).build()
            )
            holder.binding.shimmerPlaceholderContainer.startShimmer()
            holder.binding.verticalSlotsAgendaRecyclerView.adapter =
                AgendaSlotsAdapter() // To display shimmer fading items during loading
            return
        }

        // The day name comes from the default locale and has its first character upper-cased, so a
        // locale that yields "lundi" shows "Lundi".
        val dayOfWeek = data[position]?.date?.dayOfWeek?.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
        )?.replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
        holder.binding.dayOfWeekTitle.text = dayOfWeek

        val currentDate = data[position]?.date
        // Today is detected by matching the date's year and day-of-year, taken in the date's own
        // offset, against the current moment in UTC. Any other day shows the date converted to
        // UTC.
        if (currentDate?.year == OffsetDateTime.now(ZoneOffset.UTC).year
            && data[position]?.date?.dayOfYear == OffsetDateTime.now(ZoneOffset.UTC).dayOfYear
        )
            holder.binding.daySubtitle.text =
                holder.binding.root.context.getString(R.string.today)
        else data[position]?.date?.withOffsetSameInstant(ZoneOffset.UTC)
            ?.let { holder.binding.daySubtitle.setExtendedDateFormatted(it) }

        // Each bind creates a new slots adapter, so its hashCode keys a fresh entry in
        // adapterToSelectedSlotMap: the holder's previous entry goes, a slot of this day that is
        // still selected is tracked under the new adapter, and the button follows it.
        holder.binding.verticalSlotsAgendaRecyclerView.adapter?.let { adapterToSelectedSlotMap.remove(it.hashCode()) }
        val verticalAdapter = AgendaSlotsAdapter()
        holder.binding.verticalSlotsAgendaRecyclerView.adapter = verticalAdapter

        // A day without slots gets an empty list. A slot already marked selected in the data
        // reseeds the queue, so a rebound column keeps its selection and its button keeps the
        // booking label.
        verticalAdapter.data = data[position]?.slots ?: mutableListOf()
        val selectedSlot = verticalAdapter.data.firstOrNull { it?.selected == true }
        selectedSlot?.let { adapterToSelectedSlotMap[verticalAdapter.hashCode()] = ConcurrentLinkedQueue(listOf(it)) }
        holder.binding.callSupportButton.text = holder.binding.root.context.getString(
            if (selectedSlot != null) R.string.book_appointment_cta else R.string.call_support)

        verticalAdapter.onSlotSelected = {
            handleSlotSelected(verticalAdapter, it, holder)
        }

        // The button's current label doubles as its mode. The call-support text invokes
        // onCallSupportRequested, and any other text books the queued slot.
        holder.binding.callSupportButton.setOnClickListener {
            if (holder.binding.callSupportButton.text == it.context.getString(R.string.call_support)) {
                Log.d(TAG, "Request to call the support")
                onCallSupportRequested?.invoke()
            } else {
                // peek leaves the slot queued. It is booked only if still selected, because a
                // deselected slot stays in the queue until the next tap.
                adapterToSelectedSlotMap[verticalAdapter.hashCode()]?.peek()?.let { selectedItem ->
                    if (selectedItem.selected) {
                        Log.d(TAG, "Request to book the appointment with id: ${selectedItem.availabilityID} and starting time: ${selectedItem.startTime}")
                        onAppointmentBookingRequested?.invoke(selectedItem)
                    }
                }
            }
        }
    }

    /**
     * Toggles the tapped slot and keeps the queue at one entry: the previous slot is polled and
     * cleared, or given the toggled state if it is the tapped slot itself, and then the tapped
     * slot is queued. Example: with A selected, tapping B sets B true and A false and notifies
     * both rows. Tapping B again polls B, sets it false and queues it again, so the button returns
     * to call support.
     */
    private fun handleSlotSelected(
        forVerticalAdapter: AgendaSlotsAdapter,
        clickedSlot: Slot,
        holder: AgendaOfTheDayViewHolder
    ) {
        clickedSlot.selected = !clickedSlot.selected
        // Unselect the previously selected item
        adapterToSelectedSlotMap[forVerticalAdapter.hashCode()]?.apply {
            poll()?.let { prevSelectedSlot ->
                val prevSlotIndex =
                    forVerticalAdapter.data.indexOf(prevSelectedSlot)
                // The previous slot is found with indexOf, which compares by equals, so the
                // element actually held in the list is the one that gets updated.
                if (forVerticalAdapter.data.lastIndex >= prevSlotIndex && forVerticalAdapter.data[prevSlotIndex] != null) {
                    if (clickedSlot == forVerticalAdapter.data[prevSlotIndex])
                        forVerticalAdapter.data[prevSlotIndex]!!.selected =
                            clickedSlot.selected
                    else forVerticalAdapter.data[prevSlotIndex]!!.selected = false
                }
                forVerticalAdapter.notifyItemChanged(prevSlotIndex)
            }

            add(
                clickedSlot
            ) // Update selected slot in case a different slot within the same list was selected
            val slotIndex = forVerticalAdapter.data.indexOf(clickedSlot)
            if (forVerticalAdapter.data.lastIndex >= slotIndex && forVerticalAdapter.data[slotIndex] != null)
                forVerticalAdapter.data[slotIndex]!!.selected = clickedSlot.selected
            forVerticalAdapter.notifyItemChanged(slotIndex)
        } ?: run {
            // Initialize the queue for holding the selected slot's information
            adapterToSelectedSlotMap[forVerticalAdapter.hashCode()] =
                ConcurrentLinkedQueue()
            adapterToSelectedSlotMap[forVerticalAdapter.hashCode()]?.add(clickedSlot)
            val slotIndex = forVerticalAdapter.data.indexOf(clickedSlot)
            if (forVerticalAdapter.data.lastIndex >= slotIndex && forVerticalAdapter.data[slotIndex] != null)
                forVerticalAdapter.data[slotIndex]!!.selected = clickedSlot.selected
            forVerticalAdapter.notifyItemChanged(slotIndex)
        }
        // The label set here is the mode that the click listener reads.
        if (clickedSlot.selected) {
            holder.binding.callSupportButton.text =
                holder.binding.root.context.getString(R.string.book_appointment_cta)
        } else {
            holder.binding.callSupportButton.text =
                holder.binding.root.context.getString(R.string.call_support)
        }
    }

    /**
     * Placeholders are counted too, so the list is never empty before data is set.
     */
    override fun getItemCount(): Int = data.size

    companion object {
        const val VIEW_TYPE_PLACEHOLDER = 0
        const val VIEW_TYPE_DAILY_AGENDA = 1
    }

    // UI Members
    inner class AgendaOfTheDayViewHolder(val binding: DailyAgendaDayColumnBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Both callbacks are optional. While one is unset, the matching button tap only logs.
     */
    var onCallSupportRequested: (() -> Unit)? = null

    var onAppointmentBookingRequested: ((Slot) -> Unit)? = null
}
