/*
 * Robolectric tests across the app, reusing the helpers of AlertActivityTest's file. They check
 * that the launcher opens both screens and that the messaging service posts notifications and
 * marks the named alert fired. They also check that the database editor renders the in-memory
 * Realtime Database tree and writes an edited leaf back, and that the spinner dialog's binding is
 * reachable through DataBindingUtil and the merged mapper.
 */
package com.obdevex.mt5candletimer

import alerts.PriceAlert
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import binding.DialogLayoutSpinnerBinding
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startOpensEachScreen() {
        openFromMain(R.id.btnAlerts, AlertActivity::class.java)
        openFromMain(R.id.btnDatabase, DatabaseEditorActivity::class.java)
    }

    @Test
    fun pushMessageNotifiesAndMarksAlertFired() {
        // Only this test reads the alert table, so the database is reset here rather than in a
        // @Before.
        freshDatabase()
        val alert = PriceAlert("BTCUSD", 100.0, "above").also { store(it) }
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        // Builds a RemoteMessage straight from a Bundle; with a null body the gcm.n.e entry is
        // left out.
        fun message(body: String?, alertId: String?) = RemoteMessage(Bundle().apply {
            if (body != null) putString("gcm.n.e", "1")
            putString("gcm.n.body", body)
            putString("alertId", alertId)
        })

        // A message with no body must post nothing.
        service.onMessageReceived(message(null, alert.id))
        assertTrue(notifications.allNotifications.isEmpty())
        // A body without an alertId is still shown.
        service.onMessageReceived(message("No alert", null))
        assertEquals("No alert", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        // The pause gives any background write time to land before checking that a message without
        // an alertId left the alert at status 0.
        Thread.sleep(200)
        assertEquals(0, storedAlerts()[0].status)
        // Captured before the message, so triggeredAt must fall between this time and the check.
        val before = System.currentTimeMillis()
        service.onMessageReceived(message("BTCUSD crossed 100", alert.id))

        waitUntil { storedAlerts()[0].status == PriceAlert.FIRED }
        assertTrue(storedAlerts()[0].triggeredAt in before..System.currentTimeMillis())
        // single() passes only if one notification remains after the two posts.
        val shown = notifications.allNotifications.single()
        assertEquals("Price Alert \uD83D\uDEA8", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("BTCUSD crossed 100", shown.extras.getString(Notification.EXTRA_TEXT))
        // The notification uses the channel registered under the id default_channel_id.
        assertEquals(shown.channelId, manager.getNotificationChannel("default_channel_id").id)

        service.onNewToken("token-1")
        assertEquals("token-1", MainActivity.fcmToken)
    }

    @Test
    fun databaseEditorShowsTreeAndWritesEditedLeaf() {
        val root = FirebaseDatabase.getInstance().getReference()
        root.child("settings").setValue(mapOf<String, Any>("theme" to "dark", "limits" to mapOf("max" to 5L)))
        root.child("version").setValue("1")

        val editor = openFromMain(R.id.btnDatabase, DatabaseEditorActivity::class.java)
        // rootLayout fills only after the database read completes, so the test waits for its first
        // row.
        waitUntil { editor.rootLayout.childCount > 0 }
        val layout = editor.findViewById<LinearLayout>(R.id.layoutRoot)
        val rows = (0 until layout.childCount).map { layout.getChildAt(it) as TextView }
        // Rows follow the stub tree's insertion order, depth first: each path label precedes its
        // subtree and each leaf label precedes its value field.
        assertEquals(listOf("/settings", "theme", "dark", "/settings/limits", "max", "5", "version", "1"),
            rows.map { it.text.toString() })

        // Index 2 is the value field of theme, right after its key label.
        val theme = rows[2] as EditText
        theme.setText("light")
        theme.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("light", root.child("settings").child("theme").get().result!!.value)
    }

    @Test
    fun spinnerDialogBindsThroughDataBindingUtil() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // inflate finds the binding through the app's DataBinderMapperImpl, and the cast fails
        // unless that mapper built a DialogLayoutSpinnerBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(main.layoutInflater,
            R.layout.grnqv_dialog_layout_spinner, null, false) as DialogLayoutSpinnerBinding
        assertSame(binding, binding.root.getTag(R.id.dataBinding))
        assertSame(binding.root, binding.boundView)
        assertEquals(listOf(R.id.spinnerTitle, R.id.spinnerInputLayout, R.id.spinnerRecyclerView),
            listOf(binding.title.id, binding.inputLayout.id, binding.recyclerView.id))

        val mapper = DataBinderMapperImpl()
        // An untagged view throws with the message checked below; a view tagged for another layout
        // throws IllegalArgumentException.
        val untagged = assertThrows(RuntimeException::class.java) {
            mapper.getDataBinder(null, View(main), R.layout.grnqv_dialog_layout_spinner)
        }
        assertEquals("view must have a tag", untagged.message)
        assertThrows(IllegalArgumentException::class.java) {
            mapper.getDataBinder(null, View(main).apply { tag = "layout/other_0" }, R.layout.grnqv_dialog_layout_spinner)
        }
    }
}
