/*
 * Shows the user's appointment list and handles the actions on each card: joining a video room,
 * calling support, opening FAQs, adding the appointment to the device calendar and opening system
 * settings for missing permissions. The bearer token and support number are read from the hosting
 * activity's intent in onCreate. onResume, pull-to-refresh and a regained network connection all
 * lead into initViewModels, which observes headset state and the appointments LiveData. Each
 * successful load replaces the adapter data and sets an exact alarm ten minutes before each
 * qualifying appointment. The dataLoaded and requestPending flags decide whether a new load
 * starts, and checkForPermissions rebuilds the missingPermissions list that the permission text
 * and redirectToSettings read.
 */
package com.torririx.amplitest.fragment.appointments

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView
import com.brataza.amplitest.R
import com.brataza.amplitest.databinding.FragmentAppointmentsHomeBinding
import com.android.volley.VolleyError
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torririx.amplitest.AmpliTestApplication
import com.torririx.amplitest.Log
import com.torririx.amplitest.MainActivity
import com.torririx.amplitest.SplashScreenActivity
import com.torririx.amplitest.adapter.AppointmentsAdapter
import com.torririx.amplitest.adapter.CardTypeController
import com.torririx.amplitest.constants.Constants
import com.torririx.amplitest.model.appointments.DateTime
import com.torririx.amplitest.model.appointments.Hca
import com.torririx.amplitest.model.appointments.Result
import com.torririx.amplitest.model.appointments.Room
import com.torririx.amplitest.model.error.AlertErrorModel
import com.torririx.amplitest.model.support.number.Result as SupportNumberResult
import com.torririx.amplitest.networking.NetworkStateManager
import com.torririx.amplitest.networking.NetworkingErrorListener
import com.torririx.amplitest.receivers.NotificationReceiver
import com.torririx.amplitest.utils.CustomTypefaceSpan
import com.torririx.amplitest.utils.safeNavigate
import com.torririx.amplitest.viewmodel.AppointmentsViewModel
import com.torririx.amplitest.viewmodel.HeadsetViewModel
import com.torririx.amplitest.viewmodel.provider.AppointmentsViewModelFactory
import com.torririx.amplitest.viewmodel.provider.HeadsetViewModelProvider
import java.io.IOException
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Calendar

/**
 * Acts as a NetworkingErrorListener; both of its callbacks only log the error and change nothing
 * on screen.
 */
class AppointmentsHomeFragment : Fragment(), NetworkingErrorListener {

    private var _binding: FragmentAppointmentsHomeBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws, because _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!
    private val TAG = "AppointmentsHomeFragment"
    /**
     * Set only in getTokenFromIntent when the activity intent carries the bearer extra; the view
     * model factory, the call preview navigation and the scheduled notifications all read it.
     */
    private lateinit var token: String
    /**
     * Stays null when the intent has no support-number extra, and callTheSupport then does
     * nothing.
     */
    private var supportNumber: SupportNumberResult? = null
    /**
     * True once the appointments LiveData has delivered a successful response; while it is true,
     * initViewModels does not observe the appointments again.
     */
    private var dataLoaded = false
    /**
     * Holds human-readable names from Constants.getTranslationFromManifestPermission, not manifest
     * strings; checkForPermissions clears and refills it on every call, so it always reflects the
     * latest check.
     */
    private var missingPermissions: MutableList<String> = mutableListOf()
    private var appointmentsViewModel : AppointmentsViewModel? = null
    /**
     * Count of connected wired headsets, from the wired-headset LiveData; it goes up on each true
     * value and down on each false value, but never below zero.
     */
    private var wiredHeadsetConnected = 0
    private var bluetoothHeadsetConnected = 0
    /**
     * Scoped to the activity, so the same HeadsetViewModel instance is shared with any other
     * fragment of that activity that asks for it.
     */
    private val headsetViewModel : HeadsetViewModel by activityViewModels{
        HeadsetViewModelProvider(AmpliTestApplication.getAppContext())
    }
    /**
     * Created once per fragment instance, so it survives view recreation; onViewCreated attaches
     * it to each new RecyclerView.
     */
    private val appointmentsAdapter : AppointmentsAdapter = AppointmentsAdapter()
    /**
     * True from creation and on each pull-to-refresh until the appointments observer fires; while
     * true, a network-up event does not start another load.
     */
    private var requestPending : Boolean = true
    /**
     * Kept only for API 31 and above, so onDestroy can unregister a callback that is still waiting
     * for its first call state.
     */
    private var telephonyCallback : TelephonyCallback? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the token and the view model are ready by the first
        // onResume; if the extra is missing, appointmentsViewModel stays null.
        getTokenFromIntent()
        getSupportNumberFromIntent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // itself.
        _binding = FragmentAppointmentsHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Init the recyclerview, the adapter AppointmentsAdapter and some handlers
     * [AppointmentsAdapter.setOnSupportCallRequested] - needs to call the support
     * [AppointmentsAdapter.setOnFaqsClicked] - needs to open FAQs
     * [AppointmentsAdapter.setOnJoinRoomClicked] - needs to take the user to the video call page if the join button is present
     * [AppointmentsAdapter.setOnAddToCalendarClicked] - needs to add the appointment to the user calendar
     * [AppointmentsAdapter.setOnGoToSettingsClicked] - needs to take the user to the preferences page'
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter callbacks are set before the adapter is attached, so clicks on any bound
        // card already reach these handlers.
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        appointmentsAdapter.onSupportCallRequested = { callTheSupport() }
        appointmentsAdapter.onFaqsClicked = { navigateToFAQs() }
        appointmentsAdapter.onJoinRoomClicked = { onJoinTheRoomClicked(it)  }
        appointmentsAdapter.onAddToCalendarClicked = { forResult ->
            addEventToCalendar(forResult)
        }
        appointmentsAdapter.onGoToSettingsClicked = { redirectToSettings() }
        // A refresh resets both load flags and shows placeholders before loading again, so the
        // list never shows stale cards while the request runs.
        binding.swipeToRefreshContainer.setOnRefreshListener {
            requestPending = true
            dataLoaded = false
            appointmentsAdapter.initPlaceholders()
            initViewModels()
        }
        binding.appointmentsRecyclerView.adapter  = appointmentsAdapter
        // The permission text is set before permissionGranted is assigned; both calls run
        // checkForPermissions, so missingPermissions is fresh for the text.
        showMissingPermissionsUI()
        appointmentsAdapter.permissionGranted = checkForPermissions()
        val connection = NetworkStateManager.getInstance().networkConnectivityStatus
        // Reloads only when the network comes back and no request is in flight. Example: the first
        // load finishes offline, so requestPending turns false; when connectivity later reports
        // true, the placeholders and a new load start.
        connection.observe(viewLifecycleOwner
        ) { networkState : Boolean ->
            if(networkState && !requestPending){
                dataLoaded = false
                appointmentsAdapter.initPlaceholders()
               initViewModels()
            }
        }
        // The preview screen reports failures through the "previewError" result key; the title,
        // message and button strings are wrapped in AlertErrorModel and shown in the error dialog.
        setFragmentResultListener("previewError") { _, bundle ->
            val errorTitle = bundle.getString("title")
            val errorMessage = bundle.getString("message")
            val okMessage = bundle.getString("button")
            val action = AppointmentsHomeFragmentDirections
                .actionAppointmentsHomeFragmentToErrorDialogFragment(AlertErrorModel(errorTitle, errorMessage, okMessage))
            findNavController().safeNavigate(action)
        }
    }
    //for debug purpose only
    private fun goToRapidTest() {
        // Builds an appointment locally with no server call: it starts five minutes from now, ends
        // thirty minutes later and has a fixed room, then goes straight to the call preview with
        // the current token.
        val appointment = Result()

        appointment.id = "797c766d-427d-4a78-b2d4-375d75d8d2a8"
        appointment.dateTime = DateTime()
        appointment.hca = Hca()
        appointment.room = Room()
        appointment.dateTime.startDate = OffsetDateTime.now().plusMinutes(5)
        appointment.dateTime.endDate = OffsetDateTime.now().plusMinutes(35)
        appointment.dateTime.startTime = LocalTime.now().plusMinutes(5)
        appointment.dateTime.endTime = LocalTime.now().plusMinutes(35)
        appointment.typeID = "SCRNG"
        val hca : Hca = Hca()
        hca.name = "Mocked"
        hca.surname = "HCA"
        hca.id = "ldkkvcd"
        appointment.hca = hca
        appointment.room.link = "rapid_test"
        appointment.room.id = "rapid_test"
        appointment.status = "PENDING"

        val action =     AppointmentsHomeFragmentDirections
            .actionAppointmentsHomeFragmentToCallPreviewFragment(appointment, token)
        Log.d(TAG, "View is: " + view + ", nav controller is: " +  findNavController() + " action is: " + action)
        findNavController().safeNavigate(action)
    }

    /**
     * Navigates to the support FAQS page
     */
    private fun navigateToFAQs(){
        // Switching the activity's bottom navigation to the support tab lets the activity's own
        // navigation show the FAQs; nothing happens if the activity or the view is missing.
        val navView: BottomNavigationView? = activity?.findViewById(R.id.bottom_navigation)
        navView?.selectedItemId = R.id.support_tab
    }

    /**
     * Performs the support number calls
     */
    private fun callTheSupport(){
            // The dialog opens only when a support number was passed in, its number is non-empty
            // and the fragment is still attached to an activity.
            if (supportNumber != null) {
                val supportTelephoneNumber = supportNumber!!.number
                if (supportTelephoneNumber.isNotEmpty() && activity != null) {
                    val supportTelephonePrefix = supportNumber!!.prefix
                    val splittedNumber = supportNumber!!.splittedNumber
                    val action =
                        AppointmentsHomeFragmentDirections.actionAppointmentsHomeFragmentToCallSupportDialogFragment(
                            supportTelephoneNumber,
                            supportTelephonePrefix,
                            splittedNumber
                        )
                    // Uses the current view's NavController; if the view has already been
                    // destroyed, the navigation is skipped silently.
                    view?.let {
                        it.findNavController().safeNavigate(action)
                    }
                }
            }
    }



    /**
     * Need to take the user to the Call preview page and give the user
     * the ability to choose which local stream they want to broadcast to the call partecipants
     * @param forAppointment - the data model of the appointment
     */
    private fun onJoinTheRoomClicked(forAppointment: Result){
        Log.i(TAG, "Join the room clicked")
        // All three branches end in joinRoomBasedOnPhoneCall, passing either a real call state or
        // CALL_STATE_IDLE.
        val telephonyManager: TelephonyManager? =  ContextCompat.getSystemService(binding.root.context, TelephonyManager::class.java)
        Log.d(TAG, "TelephonyManager sim state: " + telephonyManager?.simState.toString())
        // For the two SIM states tested here, the call state is not queried at all and the join
        // goes ahead as if the phone were idle.
        if(telephonyManager?.simState == 1 || telephonyManager?.simState == 0){
            joinRoomBasedOnPhoneCall(TelephonyManager.CALL_STATE_IDLE, forAppointment)
        } else if(Build.VERSION.SDK_INT >= 31){
            // From API 31 the decision is made inside the callback, on the current call state that
            // it receives on registration; it then unregisters itself, after the registration has
            // returned. The callback is kept in a field so onDestroy can unregister it.
            telephonyCallback = object: TelephonyCallback(), TelephonyCallback.CallStateListener{
                // Runs on the main executor given at registration, so navigation from here happens
                // on the UI thread.
                override fun onCallStateChanged(state: Int) {
                    Log.d(TAG, "onCallStateChanged to state: " + state)
                    Handler(Looper.getMainLooper()).post { telephonyManager?.unregisterTelephonyCallback(this) }
                    joinRoomBasedOnPhoneCall(state, forAppointment)

                }
            }
            telephonyManager?.registerTelephonyCallback(binding.root.context.mainExecutor, telephonyCallback!!)
        } else {
            //we can check only on phone state
            val state = telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE
            joinRoomBasedOnPhoneCall(state, forAppointment)
        }



    }

    /**
     * Joins the appointment room only if there is no active phone call. If there is an  active phone call, shows an alert error
     * @param state - reflects the current state of the phone calls
     * @param forAppointment - the data model of the appointment
     */
    private fun joinRoomBasedOnPhoneCall(state : Int, forAppointment: Result){
        // Any state other than CALL_STATE_IDLE, ringing or off-hook, leads to the error dialog
        // instead of the room.
        Log.d(TAG, "joinRoomBasedOnPhoneCall with state: "  + state)
        if(state == TelephonyManager.CALL_STATE_IDLE) {
            val action =
                AppointmentsHomeFragmentDirections.actionAppointmentsHomeFragmentToCallPreviewFragment(
                    forAppointment,
                    token
                )
            Log.d(
                TAG,
                "View is: " + view + ", nav controller is: " + view?.findNavController() + " action is: " + action
            )
            // Because of the API 31 path, this can run after an asynchronous callback, when the
            // view may already be gone; in that case the navigation is dropped.
            if (view != null) {
                view!!.findNavController().safeNavigate(action)
            }
        }  else {
            // The button label is a fixed "Ok" string, while the title and message come from
            // string resources.
            val action =
                AppointmentsHomeFragmentDirections.actionAppointmentsHomeFragmentToErrorDialogFragment(
                    AlertErrorModel(
                        getString(R.string.error_title),
                        getString(R.string.active_call_error), "Ok"
                    )
                )
            view?.let {
                it.findNavController().safeNavigate(action)
            }
        }
    }
    /**
     * Needs to get the bearer token from his Intent as an extra
     */
    private fun getTokenFromIntent(){
        // The extra is read twice: first as a null check, then for the value. The view model is
        // built only when a token exists, so a missing token leaves both unset.
        if (this.activity?.intent?.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY) != null) {
            token = activity?.intent?.getStringExtra(SplashScreenActivity.BEARER_EXTRA_KEY)!!
            appointmentsViewModel = AppointmentsViewModelFactory(this,token).create(AppointmentsViewModel::class.java)
        }
    }

    /**
     * Needs to get the support number structure (number, number prefix, splitted number string) if exists
     */
    private fun getSupportNumberFromIntent(){
        // getParcelableExtra rebuilds a new object from the intent, so supportNumber is separate
        // from the instance the activity holds.
        if (this.activity?.intent?.getParcelableExtra<SupportNumberResult>(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY) != null) {
            supportNumber = activity?.intent?.getParcelableExtra<SupportNumberResult>(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY)!!
        }
    }

    /**
     * On fragment resume
     * Updates the adapter if permissions are ok and same for headsets, then inits the viewmodels
     */
    override fun onResume() {
        // Runs the permission check once just for the log message; the later calls repeat it.
        Log.d(TAG, "Appointments home fragment on resume, will post " + checkForPermissions() + " to permissionGranted value of the adapter")
        super.onResume()
        showMissingPermissionsUI()
        appointmentsAdapter.permissionGranted = checkForPermissions()
        // Placeholders are shown on every resume; the observer in initViewModels replaces them
        // when data arrives.
        appointmentsAdapter.initPlaceholders()
        initViewModels()
    }

    /**
     * Starts observe the data sources about appointments and headsets (if there is permission)
     */
    private fun initViewModels() {
        // Both counters restart from zero on each call, and the LiveData observers rebuild them
        // from the values they deliver.
        wiredHeadsetConnected = 0
        bluetoothHeadsetConnected = 0
        // The adapter's headSetConnected is true when either counter is positive, and it is
        // reassigned only when that result changes. Example: wired 1 and bluetooth 0 gives true; a
        // false wired value brings wired to 0, and the flag turns false.
        headsetViewModel.getWiredHeadsetConnected().observe(viewLifecycleOwner) { isConnected : Boolean ->
            if(isConnected){
                wiredHeadsetConnected++
            } else {
                if(!isConnected && wiredHeadsetConnected > 0){
                    wiredHeadsetConnected --
                }
            }
            if(appointmentsAdapter.headSetConnected != (bluetoothHeadsetConnected > 0 || wiredHeadsetConnected > 0)) {
                appointmentsAdapter.headSetConnected =
                    bluetoothHeadsetConnected > 0 || wiredHeadsetConnected > 0
            }
        }
        // Bluetooth headset state is observed only when all mandatory permissions pass; otherwise
        // the bluetooth count stays 0 and only wired headsets count.
        if(checkForPermissions()){
            headsetViewModel.getBluetoothHeadsetConnected().observe(viewLifecycleOwner) { isConnected : Boolean ->
                if(isConnected){
                    bluetoothHeadsetConnected++
                } else {
                    if(!isConnected && bluetoothHeadsetConnected > 0){
                        bluetoothHeadsetConnected --
                    }
                }
                if(appointmentsAdapter.headSetConnected != (bluetoothHeadsetConnected > 0 || wiredHeadsetConnected > 0)) {
                    appointmentsAdapter.headSetConnected =
                        bluetoothHeadsetConnected > 0 || wiredHeadsetConnected > 0
                }
            }
        }
        // Skips reloading once data has loaded, so a resume after a success keeps the data already
        // delivered.
        if(!dataLoaded){
            if(appointmentsViewModel == null){
                // Fallback for when onCreate could not build the view model; it reads token
                // directly, so the token must have been set by then.
                appointmentsViewModel = AppointmentsViewModelFactory(this,token).create(AppointmentsViewModel::class.java)
            }
            appointmentsViewModel!!.getAppointmentsData().observe(viewLifecycleOwner
            ) { appointment ->
                requestPending = false
                if (binding.swipeToRefreshContainer.isRefreshing) {
                    binding.swipeToRefreshContainer.isRefreshing = false
                }
                // A null or unsuccessful response keeps dataLoaded false and puts the placeholders
                // back, so the next resume tries again.
                if(appointment != null && appointment.success){
                        dataLoaded = true
                        onModelUpdate(appointment.result)
                } else {
                    dataLoaded = false
                    appointmentsAdapter.data = appointmentsAdapter.initPlaceholders()
                    appointmentsAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * On data model updated by the VM
     * @param items - new appointments list
     */
    private fun onModelUpdate(items: List<Result>?){
        Log.d(TAG, "Values size: " + items?.size.toString())
        // A null list falls back to placeholders, so the adapter always has data to bind.
        appointmentsAdapter.data = items ?: appointmentsAdapter.initPlaceholders()

        // With PREVENT_WHEN_EMPTY, the RecyclerView restores its scroll position only once the
        // adapter has items.
        appointmentsAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Alarms are scheduled from the raw list; a null list schedules nothing.
        scheduleNotificationForFutureAppointments(items)
        appointmentsAdapter.notifyDataSetChanged()
    }

    /**
     * For each appointment whose card type is 0 or 1 it will schedule a notification to alert the user
     * using ALARM_MANAGER service
     * @param items - the list of all the appointments
     */
    private fun scheduleNotificationForFutureAppointments(items : List<Result>?){
        // Only items whose CardTypeController type is 0 or 1 get an alarm; every other type is
        // skipped. The null check comes after getCardType, so getCardType receives null items too.
        val cardTypeController : CardTypeController = CardTypeController()
        items?.forEach { item : Result? ->
            if(cardTypeController.getCardType(item) == 0 || cardTypeController.getCardType(item) == 1){
                if(item != null){
                    val startDate = item.dateTime.startDate
                    // The alarm stores the current token and the appointment's typeID for the
                    // notification text.
                    val success = scheduleNotification(startDate, token, item.typeID)
                    Log.d(TAG, " Notification scheduled: " + success)
                }
            }
        }
    }

    /**
     * Init the text for the missing permissions textview
     */
    private fun setMissingPermissionsTextView(missingPermissions : List<String>){
        // Returns early when the fragment is detached, because getString and requireContext need a
        // context.
        if(context == null) return
        val startText = getString(R.string.permission_starting)
        val endText = getString(R.string.permission_ending)
        val boldTypeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans_bold)
        // More than two names are joined with ", "; one or two use " & ". Example: two names give
        // " Camera & Microphone ".
        val separator = if(missingPermissions.size > 2){
            ", "
        } else {
            " & "
        }
        val missingMiddleTextManual = if(missingPermissions.size == 1){
            " " +  missingPermissions.first() + " "
        } else {
            var missingMiddleTextViaCode = ""
            for(i in missingPermissions.indices){
                if(missingPermissions[i].isNotEmpty()){
                // The first non-empty name gets a leading space and each later one is preceded by
                // the separator; empty names are skipped.
                missingMiddleTextViaCode += if(i == missingPermissions.indices.first){
                    " " + missingPermissions[i]

                } else {
                    separator + missingPermissions[i]
                }
            }

            }
            missingMiddleTextViaCode.removeSuffix(separator.trim()) + " "
        }

        val middleText = SpannableStringBuilder(missingMiddleTextManual)
        // The string is split on the trimmed separator to find each name's piece for the bold
        // span. Example: " Camera & Microphone " splits on "&" into " Camera " (length 8) and "
        // Microphone " (length 12), giving spans 0..8 and 9..21.
        val countPermissions = missingMiddleTextManual.split(*arrayOf(separator.trim())).count()
        var offset = 0
        for(i in 0 until countPermissions){
            middleText.setSpan(CustomTypefaceSpan("",boldTypeface), offset, offset + missingMiddleTextManual.split(separator.trim())[i].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The +1 skips the one separator character between pieces, which is why the trimmed
            // separator must be a single character.
            offset += missingMiddleTextManual.split(separator.trim())[i].length + 1
        }
        // The result is the starting text, the bold names and the ending text in that order; the
        // adapter shows it on its permission card.
        val resultText = TextUtils.concat(startText, middleText, endText)
        appointmentsAdapter.missingPermissionText = resultText

    }

    private fun setUpToolbar(view : View) {
        // Builds the top-level set from both navigation graphs and both home fragments, so the
        // toolbar shows no Up arrow on those destinations.
        val navController = Navigation.findNavController(view)
        val appBarConfiguration = AppBarConfiguration.Builder(
            HashSet(
                listOf(
                    R.navigation.appointments_navigation,
                    R.navigation.support_navigation,
                    R.id.appointmentsHomeFragment,
                    R.id.supportHomeFragment
                )
            )
        ).build()
        NavigationUI.setupWithNavController(binding.materialToolbar, navController, appBarConfiguration)
    }


    /**
     *  If the mandatory permissions are not granted, sets the permission text
     *  otherwise sets the permission text to empty string
     */
    private fun showMissingPermissionsUI(){
        // checkForPermissions is called here for its result and also to refresh
        // missingPermissions, which the text is built from.
        if(!checkForPermissions()) {
            Log.d("missingPermissionText", "permessi mancanti")
            setMissingPermissionsTextView(missingPermissions)
        } else {
            // An empty string tells the adapter that nothing is missing.
            appointmentsAdapter.missingPermissionText = ""


        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here avoids holding on to the view hierarchy after the view is
        // destroyed, while the fragment instance may still live.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "On destroy called")
        // Unregisters a telephony callback that never fired; one that already fired has posted its
        // own unregister.
        if(context != null){
            Log.d(TAG, "Removing the telephony callback on destroy")

            val telephonyManager = ContextCompat.getSystemService(requireContext(), TelephonyManager::class.java)
            if(Build.VERSION.SDK_INT >= 31){
                if(telephonyCallback != null && telephonyManager != null){
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback!!)
                }
            }
        }

    }

    /**
     * Registers an alarm to notify the user 10 minutes before the appointment starts to perform the preview operations
     * @param utcDateForNotification - the UTC date of the next appointment
     * @param userToken - the bearer token
     * @param typeID - the typeID of the appointment (used in the notification text message)
     * @return true if the notification is scheduled
     */
    private fun scheduleNotification(utcDateForNotification : OffsetDateTime, userToken : String, typeID : String): Boolean{
        // The alarm fires ten minutes before the start. Example: a start of 15:00+00:00 gives a
        // trigger at 14:50 UTC, whatever the device time zone is.
        val validDate = utcDateForNotification.minusMinutes(10)
        var alarmManager : AlarmManager? = null
        // Both branches get the same service; from API 31 it also returns false without scheduling
        // when exact alarms are not allowed.
        if (Build.VERSION.SDK_INT < 31) {
            alarmManager = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        } else {
            alarmManager = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if(alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                return false
            }

        }


        // The token and the appointment type travel as extras, under keys read from string
        // resources, to NotificationReceiver.
        val intent = Intent(context, NotificationReceiver::class.java).apply {
            action = "android.media.action.DISPLAY_NOTIFICATION"
            addCategory(Intent.CATEGORY_DEFAULT)
            putExtra(context?.getString(R.string.notification_token_extra), userToken)
            putExtra(context?.getString(R.string.notification_appointment_type_extra), typeID)
        }
        // The request code comes from the start date's hashCode, so two appointments with the same
        // start share one PendingIntent. With FLAG_UPDATE_CURRENT, scheduling again replaces that
        // alarm rather than adding a second one.
        val pending = PendingIntent.getBroadcast(activity as MainActivity, utcDateForNotification.hashCode(), intent,  PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE )
        val triggerAtMillis = validDate.toInstant().toEpochMilli()
        // RTC_WAKEUP with setExactAndAllowWhileIdle uses wall-clock epoch millis and can fire in
        // Doze.
        alarmManager!!.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending)
        return true

    }


    /**
     * Given a start OffsetDateTime date and end OffsetDateTime date, checks the ISO date offset and then schedules an event.
     * The intent creates a new calendar event into the device calendar app
     * @param - forAppointment - the data model of the request made by the user
     */
    private fun addEventToCalendar(forAppointment : Result) {
        //needs to adjust date time to current device offset
        val localStartDate = forAppointment.dateTime.startDate.toInstant()
        // Converting to an Instant drops the server's offset, so the time is then expressed in the
        // device's zone.
        val localEndDate = forAppointment.dateTime.endDate.toInstant()
        val localizedStartDateTime= localStartDate.atZone(ZoneId.systemDefault())
        val localizedEndDateTime= localEndDate.atZone(ZoneId.systemDefault())
        // Calendar.getInstance uses the device default zone, matching ZoneId.systemDefault above,
        // so the wall-clock fields give the same instant back. Milliseconds are not set, so they
        // come from the current time.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, localizedStartDateTime.year)
        // Calendar months start at 0 while java.time months start at 1. Example: March, monthValue
        // 3, is set as 2.
        cal.set(Calendar.MONTH, localizedStartDateTime.monthValue -1)
        cal.set(Calendar.DAY_OF_MONTH, localizedStartDateTime.dayOfMonth)
        cal.set(Calendar.HOUR_OF_DAY, localizedStartDateTime.hour)
        cal.set(Calendar.MINUTE, localizedStartDateTime.minute)
        cal.set(Calendar.SECOND, localizedStartDateTime.second)
        val beginTime =  cal.timeInMillis
        val calEnd = Calendar.getInstance()
        calEnd.set(Calendar.YEAR, localizedEndDateTime.year)
        calEnd.set(Calendar.MONTH, localizedEndDateTime.monthValue -1)
        calEnd.set(Calendar.DAY_OF_MONTH, localizedEndDateTime.dayOfMonth)
        calEnd.set(Calendar.HOUR_OF_DAY, localizedEndDateTime.hour)
        calEnd.set(Calendar.MINUTE, localizedEndDateTime.minute)
        calEnd.set(Calendar.SECOND, localizedEndDateTime.second)
        val endTime =  calEnd.timeInMillis

        // ACTION_INSERT opens the calendar app's new-event editor with these fields filled in; the
        // user still confirms the event. The description is followed by the room link.
        val intent: Intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            .putExtra(CalendarContract.Events.TITLE, getString(R.string.calendar_event_title))
            .putExtra(CalendarContract.Events.HAS_ALARM, true)
            .putExtra(CalendarContract.Events.DESCRIPTION, getString(R.string.calendar_event_description) + forAppointment.room.link)
        startActivity(intent)
    }

    /**
     * @return a boolean indicating if all the mandatory permissions are granted
     */

    private fun checkForPermissions() : Boolean {
        // Rebuilt from scratch on every call, so a permission granted since the last check drops
        // out of the list.
        missingPermissions.clear()
        var granted = true

        for(i in 0 until Constants.getMandatoryPermissions().size) {
            // USE_EXACT_ALARM is not checked with checkSelfPermission; on API 31 and above it
            // counts as missing when AlarmManager refuses exact alarms, and below API 31 it is
            // never added.
            if(Constants.getMandatoryPermissions()[i] == Manifest.permission.USE_EXACT_ALARM){
                if (Build.VERSION.SDK_INT >= 33 || Build.VERSION.SDK_INT >= 31) {
                    val alarmManager : AlarmManager? = activity?.getSystemService(AlarmManager::class.java)
                    if(alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                        granted = false
                        missingPermissions.add(
                            Constants.getTranslationFromManifestPermission(
                                Constants.getMandatoryPermissions()[i]
                            )
                        )
                    }
                }


            } else {
                // Any other permission that checkSelfPermission reports as -1 makes the result
                // false and adds its translated name.
                if (ContextCompat.checkSelfPermission(requireContext(), Constants.getMandatoryPermissions()[i]) == -1) {
                    granted = false
                    missingPermissions.add(
                        Constants.getTranslationFromManifestPermission(
                            Constants.getMandatoryPermissions()[i]
                        )
                    )
                }
            }
        }
        return granted
    }
    private fun redirectToSettings(){
        // Depends on missingPermissions from the last checkForPermissions call: a missing
        // exact-alarm entry on API 31 and above opens the exact-alarm settings, and anything else
        // opens the app details page.
        if(missingPermissions.contains(Constants.getTranslationFromManifestPermission(Manifest.permission.USE_EXACT_ALARM)) && Build.VERSION.SDK_INT >= 31 ){
            val intent =  Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.fromParts("package", AmpliTestApplication.getAppContext().packageName, null))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            val intent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", AmpliTestApplication.getAppContext().packageName, null))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

    }

    /**
     * Only logs the message; the list keeps its current content, placeholders included.
     */
    override fun onNetworkingError(error: VolleyError?) {
        Log.e(TAG, "Volley error: " + error?.message)
    }

    override fun onDeserializationError(exception: IOException?) {
        Log.e(TAG, "Serialization error: " + exception?.message)
    }






}
