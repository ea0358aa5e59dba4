/*
 * Robolectric tests that open AlertActivity from MainActivity, drive it through its own views, and
 * check the Room table and the in-memory Firestore documents. The top-level helpers, also used by
 * AppTest, run DAO calls on the IO dispatcher and poll the main looper, because the activity's
 * reads, writes and Firestore callbacks finish after the call that starts them. Each test here
 * begins with freshDatabase.
 */
package com.obdevex.mt5candletimer

import alerts.PriceAlert
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.obdevex.mt5candletimer.DB.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs up to 400 rounds of idling the main looper, checking and sleeping 25 ms, so about 10
 * seconds of sleep pass before the test fails; idling first lets posted callbacks run before each
 * check.
 */
fun waitUntil(check: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(25)
    }
    fail("timed out")
}

fun freshDatabase() {
    // Closing and clearing the cached instance makes the next getInstance build the database anew,
    // and emptyTableShowsNoDataView counts on it having no rows.
    AppDatabase.instance?.close()
    AppDatabase.instance = null
}

fun dao() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getAlertDao()

/**
 * runBlocking on Dispatchers.IO keeps the blocking DAO off the test's main thread, as AlertDao
 * asks, while still returning its result.
 */
fun storedAlerts(): List<PriceAlert> = runBlocking(Dispatchers.IO) { dao().getAllAlerts() }

fun store(alert: PriceAlert) = runBlocking(Dispatchers.IO) { dao().insert(alert) }

/**
 * Asserts that the button starts exactly screen, then builds that activity from the same intent
 * and runs it through setup to the resumed state.
 */
fun <T : Activity> openFromMain(button: Int, screen: Class<T>): T {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(button).performClick()
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(screen.name, intent.component!!.className)
    return Robolectric.buildActivity(screen, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class AlertActivityTest {
    private val hour = 3_600_000L

    @Before
    fun setUp() = freshDatabase()

    private fun open() = openFromMain(R.id.btnAlerts, AlertActivity::class.java)

    private fun rows(activity: AlertActivity) = activity.findViewById<RecyclerView>(R.id.recyclerViewAlerts)

    private fun document(id: String) = FirebaseFirestore.getInstance().document("alerts/$id")

    private fun row(activity: AlertActivity, position: Int): View {
        waitUntil { rows(activity).findViewHolderForAdapterPosition(position) != null }
        return rows(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listExpiresOldAlertsAndMarksFiredOnes() {
        val now = System.currentTimeMillis()
        // Made 49 hours old; the test expects the list to mark it EXPIRED.
        val old = PriceAlert("BTCUSD", 1.0, "above").apply { createdAt = now - 49 * hour }
        // Status 1 is neither 0 nor FIRED. The test expects the document written below, with
        // status fired and triggeredAt 1234, to make the list mark it FIRED.
        val fired = PriceAlert("XAUUSD", 2.0, "below").apply { status = 1 }
        val waiting = PriceAlert("EURUSD", 3.0, "above")
        listOf(old, fired, waiting).forEach { store(it); document(it.id).set(mapOf("status" to "open")) }
        // set replaces the whole document, so this overwrites the open status given just above.
        document(fired.id).set(mapOf("status" to "fired", "triggeredAt" to 1234L))

        val activity = open()
        // Both local statuses and both documents must change before the remaining checks run.
        waitUntil {
            val statuses = storedAlerts().associate { it.id to it.status }
            statuses[old.id] == PriceAlert.EXPIRED && statuses[fired.id] == PriceAlert.FIRED &&
                listOf(old, fired).all { document(it.id).get().result!!.getString("status") == "closed" }
        }
        val byId = storedAlerts().associateBy { it.id }
        assertEquals(1234L, byId[fired.id]!!.triggeredAt)
        assertEquals(0, byId[waiting.id]!!.status)
        assertEquals("open", document(waiting.id).get().result!!.getString("status"))
        // Expired and fired alerts stay in the list, so all three rows remain.
        assertEquals(3, rows(activity).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.nodata).visibility)
    }

    @Test
    fun emptyTableShowsNoDataView() {
        val activity = open()
        waitUntil { activity.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
    }

    @Test
    fun addSavesAlertThatReopensAsCrossingUp() {
        val activity = open()
        activity.findViewById<View>(R.id.btnAddAlert).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val symbol = dialog.findViewById<EditText>(R.id.edtSymbol)
        assertEquals("BTCUSD", symbol.text.toString())
        // Clicking the symbol field opens a picker; item 1 is the one the saved alert later shows
        // as XAUUSD.
        symbol.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // Position 0 is stored as above but shown as Crossing Up when the dialog reopens.
        dialog.findViewById<Spinner>(R.id.conditionSpinner).setSelection(0)
        dialog.findViewById<EditText>(R.id.priceEditText).setText("2500.5")
        dialog.findViewById<View>(R.id.saveButton).performClick()

        waitUntil { storedAlerts().size == 1 && rows(activity).adapter!!.itemCount == 1 }
        val saved = storedAlerts()[0]
        assertEquals(listOf("XAUUSD", "above", 2500.5, 0), listOf(saved.symbol, saved.condition, saved.targetPrice, saved.status))
        row(activity, 0).performClick()
        val edit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Crossing Up", edit.findViewById<Spinner>(R.id.conditionSpinner).selectedItem)
    }

    @Test
    fun editUpdatesTappedAlert() {
        store(PriceAlert("BTCUSD", 100.0, "below"))
        val activity = open()
        row(activity, 0).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog shows the stored 100.0 in Double's text form.
        assertEquals("100.0", dialog.findViewById<EditText>(R.id.priceEditText).text.toString())
        dialog.findViewById<EditText>(R.id.priceEditText).setText("150")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { storedAlerts()[0].targetPrice == 150.0 }
        assertEquals("below", storedAlerts()[0].condition)

        row(activity, 0).performClick()
        val emptied = ShadowAlertDialog.getLatestAlertDialog()
        // An empty price field saves a null targetPrice instead of keeping the old 150.
        emptied.findViewById<EditText>(R.id.priceEditText).setText("")
        emptied.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { storedAlerts()[0].targetPrice == null }
    }

    @Test
    fun deleteRemovesRow() {
        store(PriceAlert("BTCUSD", 100.0, "above"))
        val activity = open()
        row(activity, 0).findViewById<View>(R.id.btnDelete).performClick()
        waitUntil { storedAlerts().isEmpty() && rows(activity).adapter!!.itemCount == 0 }
    }

    @Test
    fun notificationPermissionRequestedThenAnswered() {
        val activity = open()
        val permission = "android.permission.POST_NOTIFICATIONS"
        // Clearing started activities makes the settings intent read below the next one.
        assertEquals(listOf(permission), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity).clearNextStartedActivities()

        activity.onRequestPermissionsResult(1, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("Notification permission granted", ShadowToast.getTextOfLatestToast())

        activity.onRequestPermissionsResult(1, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial shows a dialog whose positive button opens this app's details in system
        // settings; idling lets the click's posted work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.obdevex.mt5candletimer", settings.data.toString())
    }

    @Test
    fun backFinishes() {
        val activity = open()
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
