/*
 * Shows agenda time slots in a RecyclerView. It starts with null entries, which display as
 * shimmering placeholders until real slots are assigned to data. Assigning data drops the
 * placeholders and replaces the contents with the given slots. Each real slot row is colored by
 * its selected flag, and a tap passes the slot to onSlotSelected.
 */
package com.torririx.amplitest.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.DailyAgendaSlotRowBinding
import com.facebook.shimmer.Shimmer
import com.torririx.amplitest.animations.fadeInAnimation
import com.torririx.amplitest.animations.fadeOutAnimation
import com.torririx.amplitest.model.agenda.Slot

class AgendaSlotsAdapter : RecyclerView.Adapter<AgendaSlotsAdapter.SlotAgendaViewHolder>() {
    private val TAG: String = "AgendaSlotsAdapter"
    /**
     * It is declared above data so that it already holds 4 when initPlaceholders runs during
     * property initialization; declared below, it would still read 0.
     */
    private val placeholderNumber = 4
    /**
     * A null entry marks a placeholder row; a non-null entry is a real slot.
     */
    var data = initPlaceholders()
        // questo è un setter
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // non ho un indice preciso di dove posso porre le null da cui ho fatto le placeholder
            val iterator = field.listIterator()
            // Removes each null placeholder and calls notifyItemChanged(0) once per removal.
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove()
                    notifyItemChanged(0) // modificando li sposto dall'indice 0?
                }
            }
            // The new slots replace any earlier ones.
            field.clear()
            // The elements are copied into the adapter's own list, so the caller's list is not
            // kept; any nulls in value would still render as placeholders.
            field.addAll(value)
            // Redraws every row, because positions and view types may all have changed.
            notifyDataSetChanged()
        }

    /**
     * Called only for non-null slots, when their row container is tapped.
     */
    var onSlotSelected: ((Slot) -> Unit)? = null

    private fun initPlaceholders(): MutableList<Slot?> {
        val tempData = mutableListOf<Slot?>()
        // The range is inclusive, so 0..4 adds 5 null placeholders.
        for (i in 0..placeholderNumber) {
            tempData.add(null)
        }

        return tempData
    }

    companion object {
        const val VIEW_TYPE_PLACEHOLDER = 0
        const val VIEW_TYPE_DAILY_SLOT = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Null is the only test for a placeholder row.
        return if (data[position] == null) VIEW_TYPE_PLACEHOLDER
        else VIEW_TYPE_DAILY_SLOT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotAgendaViewHolder {
        // Both view types inflate the same layout; viewType is not used here.
        val binding: DailyAgendaSlotRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.daily_agenda_slot_row,
            parent,
            false
        )

        return SlotAgendaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SlotAgendaViewHolder, position: Int) {
        if (data[position] == null) {
            // evidentemente è un elemento di tipo shimmer
            val shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1200)
                .setIntensity(0.9f)
                .setDropoff(0.9f)
                .setBaseAlpha(0.6f)
                .setHighlightAlpha(1.0f)
                .build()
            // A new shimmer is built on every bind of a placeholder; a 1200 ms duration sets the
            // length of one sweep.
            holder.binding.shimmerPlaceholderContainer.setShimmer(shimmer)
            holder.binding.shimmerPlaceholderContainer.startShimmer()
        } else {
            // The slot is handed to the layout's hourRangeData binding variable.
            holder.binding.hourRangeData = data[position]
            val calendarIcon = holder.binding.calendarIcon
            calendarIcon.fadeInAnimation {}
            val clockIcon = holder.binding.clockIcon

            clockIcon.fadeInAnimation {}
            // Styling depends only on the slot's selected flag.
            applySlotStyle(holder, data[position])

            holder.binding.agendaSlotContainer.setOnClickListener {
                // The slot is read from data when the tap happens, at the position captured at
                // bind time, and null entries are skipped.
                val slot = data[position]
                if (slot != null)
                    onSlotSelected?.invoke(slot)
            }
        }
    }

    private fun applySlotStyle(holder: SlotAgendaViewHolder, slot: Slot?) {
        // Used below as the stroke width for about 1 dp.
        val density = holder.binding.root.context.resources.displayMetrics.density

        // A null slot or selected == false goes to the unselected branch.
        if (slot?.selected == true) {
            val slotColor = ContextCompat.getColor(
                holder.binding.root.context, R.color.darkGrey
            )
            val currentBackground = holder.binding.agendaSlotContainer.background
            // The cast throws unless the container's background is a GradientDrawable.
            val gradientDrawable = currentBackground as GradientDrawable
            // mutate() gives this view its own drawable state, so stroke and color changes do not
            // spread to other rows that share the same background resource.
            gradientDrawable.mutate()
            // A stroke width of 0 removes the border on a selected slot.
            gradientDrawable.setStroke(0, slotColor)
            gradientDrawable.setColor(ColorStateList.valueOf(slotColor))

            holder.binding.calendarIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
            holder.binding.clockIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)

            holder.binding.appointmentExtendedDate.setTextColor(Color.WHITE)
            holder.binding.appointmentHourRange.setTextColor(Color.WHITE)

            // The deselect button is shown only on selected slots.
            holder.binding.deselectSlotButton.fadeInAnimation {}

        } else {
            val whiteColorSlotBackground =
                ContextCompat.getColor(
                    holder.binding.root.context,
                    R.color.background_mid_grey_inside
                )
            val whiteColorSlotStroke =
                ContextCompat.getColor(
                    holder.binding.root.context,
                    R.color.background_mid_grey_stroke
                )
            val amplireColor = ContextCompat.getColor(
                holder.binding.root.context, R.color.amplired
            )
            val currentBackground = holder.binding.agendaSlotContainer.background
            val gradientDrawable = currentBackground as GradientDrawable
            gradientDrawable.mutate()
            // Rounds density to whole pixels: a density of 2.75 gives 3.25 and then 3 px, and a
            // density of 1.0 gives 1 px.
            gradientDrawable.setStroke(
                (density + 0.5f).toInt(), whiteColorSlotStroke
            ) // dp border width
            gradientDrawable.setColor(
                ColorStateList.valueOf(whiteColorSlotBackground)
            )

            holder.binding.calendarIcon.imageTintList = ColorStateList.valueOf(amplireColor)
            holder.binding.clockIcon.imageTintList = ColorStateList.valueOf(amplireColor)

            holder.binding.appointmentExtendedDate.setTextColor(Color.BLACK)
            holder.binding.appointmentHourRange.setTextColor(Color.BLACK)

            // The deselect button is faded out on unselected slots, so a rebound row loses it.
            holder.binding.deselectSlotButton.fadeOutAnimation(50) {}

        }
    }

    /**
     * Counts placeholders too, so it is 5 before data is first assigned.
     */
    override fun getItemCount(): Int = data.size

    inner class SlotAgendaViewHolder constructor(val binding: DailyAgendaSlotRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}
