/*
 * Common holder base: the adapter assigns appointmentData, then calls onDataReceived so the
 * subclass can fill its card.
 */
package com.torririx.amplitest.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torririx.amplitest.model.appointments.Result

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var appointmentData: Result
    abstract fun onDataReceived()
}
