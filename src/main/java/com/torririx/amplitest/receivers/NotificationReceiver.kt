/*
 * Handles an alarm broadcast by posting a high-importance appointment notification that opens
 * SplashScreenActivity when tapped. onReceive calls goAsync and hands the pending result, the
 * incoming intent and the context to a worker thread. The thread reads the token and appointment
 * type extras, builds a back-stack PendingIntent that carries the token, makes sure the channel
 * exists, and posts the notification. It calls finish on the pending result only after notify, so
 * the broadcast stays alive while the work runs. The extra keys come from string resources, so the
 * code that schedules the alarm must use the same keys.
 */
package com.torririx.amplitest.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.brataza.amplitest.R
import com.torririx.amplitest.SplashScreenActivity
import java.util.Locale
import java.util.Random

class NotificationReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NotificationReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "Broadcast message received from alarm manager. Showing the notification...")
        // goAsync lets the work leave the main thread, but the returned PendingResult must be
        // finished, which the worker does as its last step.
        val pendingResult = goAsync()
        AppointmentAlarmReceivedTask(pendingResult, intent, context).start()
    }

    /**
     * Worker thread that holds the broadcast's pending result and is responsible for calling
     * finish on it.
     */
    private class AppointmentAlarmReceivedTask(private val pendingResult: PendingResult, private val intent: Intent, private val context: Context) : Thread() {
        companion object {
            const val TAG = "AppointmentAlarmReceivedTask"
        }
        override fun run() {
            super.run()

            val i = Intent(context, SplashScreenActivity::class.java)

            val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context)

            // Either extra is null when the sender did not set it, and a null token is passed on
            // to the activity as it is.
            val token = intent.getStringExtra(context.getString(R.string.notification_token_extra))

            val appointmentType = intent.getStringExtra(context.getString(R.string.notification_appointment_type_extra))

            // Only the token is forwarded to the activity; the appointment type is used only to
            // choose the wording below.
            i.putExtra(
                context.getString(R.string.notification_token_extra),
                token
            )

            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
            // removes activities above an existing SplashScreenActivity in the task.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // Any parents declared for SplashScreenActivity in the manifest are placed before it,
            // so Back from the opened screen follows that hierarchy.
            stackBuilder.addParentStack(SplashScreenActivity::class.java)
            stackBuilder.addNextIntent(i)

            // From Android 12 (S) a PendingIntent must state its mutability. The request code is
            // the notification's own id, so each notification keeps its own PendingIntent and
            // extras.
            // Random id so that each notification is shown separately
            val notificationId = Random().nextInt()
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent instead of
            // keeping the old ones.
            val pendingIntentFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val viewPendingIntent: PendingIntent? =
                stackBuilder.getPendingIntent(
                    notificationId,
                    pendingIntentFlags
                )
            Log.d(TAG, "Appointment token extra: $token")

            // Create the NotificationChannel
            val name =  "Appointments"
            // High importance lets the notification appear as a heads-up. The channel id is fixed,
            // so every appointment notification shares one channel.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("Amplitest", name, importance)

            val mNotificationManager: NotificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            // Any type other than SCRNG, including a missing one, gets the support wording. The
            // title is lowercased with Locale.ROOT so it reads as part of the sentence, whatever
            // the device locale.
            val appointmentDescription =
                if (appointmentType == "SCRNG") context.getString(R.string.screening_ready_title).lowercase(
                    Locale.ROOT
                ) else context.getString(R.string.support_ready_title).lowercase(Locale.ROOT)

            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every alarm.
            mNotificationManager.createNotificationChannel(mChannel)
            // The body sentence is start text, lowercased title and end text joined by spaces, and
            // it is used for both the expanded style and the collapsed content text.
            val builder = NotificationCompat.Builder(context, mChannel.id)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(context.getString(R.string.notification_description_start) + " " + appointmentDescription + " "+context.getString(R.string.notification_description_end))
                )
                .setColor(ContextCompat.getColor(context, R.color.amplired))
                .setContentText(context.getString(R.string.notification_description_start) + " " + appointmentDescription + " "+context.getString(R.string.notification_description_end))
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setContentIntent(viewPendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)

            val notification: Notification = builder.build()
            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
            notification.flags = Notification.FLAG_NO_CLEAR

            mNotificationManager.notify(notificationId, notification)
            // This releases the broadcast; until it is called, the system treats the receiver as
            // still running.
            pendingResult.finish()
        }
    }
}
