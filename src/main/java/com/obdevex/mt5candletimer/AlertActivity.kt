/*
 * Shows the saved price alerts in a list and lets the user add or edit them through a dialog and
 * delete them from the list; on Android 13 and later it also asks for notification permission.
 * onCreate sets up the DAO, the RecyclerView and the adapter's delete callback, then calls
 * loadAlerts. loadAlerts reads every alert on the IO dispatcher and switches to the main thread to
 * fill the list. While loading, it marks alerts older than two days as expired and checks pending
 * ones through AlertFirestore.notify. Each insert, update and delete made here is followed by
 * loadAlerts, so the list is redrawn from the database.
 */
package com.obdevex.mt5candletimer

import data.AlertDao
import alerts.PriceAlert
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdevex.mt5candletimer.DB.AppDatabase
import io.paperdb.Paper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlertActivity : AppCompatActivity() {


    /**
     * Set once in onCreate and used for loading, inserting, updating and deleting; markAsExpired
     * and markAsFired get their own DAO from applicationContext instead.
     */
    private lateinit var priceAlertDao: AlertDao
    private lateinit var adapter: AlertAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var addAlertButton: Button
    /**
     * Made visible only when the loaded list is empty, and hidden otherwise.
     */
    private lateinit var noDataView: TextView


    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The permission name is written as a string here, and it is only checked or requested when
     * SDK_INT is at least TIRAMISU (API 33).
     */
    private val NOTIFICATION_PERMISSION =  "android.permission.POST_NOTIFICATIONS"
    /**
     * This code ties the requestPermissions calls in onCreate to the check in
     * onRequestPermissionsResult.
     */
    private val NOTIFICATION_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alerts)

        // This must be assigned before the adapter callback and the loadAlerts call below run,
        // because both read this lateinit field.
        priceAlertDao = AppDatabase.getInstance(this).getAlertDao()

        noDataView = findViewById(R.id.nodata)
        recyclerView = findViewById(R.id.recyclerViewAlerts)
        addAlertButton = findViewById(R.id.btnAddAlert)

        recyclerView.layoutManager = LinearLayoutManager(this)


        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()
        }


        // Delete the alert and refresh the list
        adapter = AlertAdapter { alert ->
            CoroutineScope(Dispatchers.IO).launch {
                // The delete runs on IO; the list is reloaded on the main thread only after the
                // delete returns, so the removed row is gone from the new read.
                priceAlertDao.deleteById(alert.id)
                withContext(Dispatchers.Main) {
                    loadAlerts()
                }
            }
        }
        recyclerView.adapter = adapter
        // The adapter must already be set here, because loadAlerts ends by calling
        // adapter.updateAlerts.
        loadAlerts()

        addAlertButton.setOnClickListener {
            // Passing null opens the dialog in add mode with empty fields.
            showAddAlertDialog(this, null)
        }


        // Notification Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Nothing is shown when permission is already granted; choosing Cancel in the
            // explanation dialog leaves the permission unrequested until the next onCreate.
            if (ContextCompat.checkSelfPermission(
                    this,
                    NOTIFICATION_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // App does not have permission to post notifications
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        NOTIFICATION_PERMISSION
                    )
                ) {
                    // Show an explanation to the user
                    AlertDialog.Builder(this)
                        .setTitle("Notification Permission Needed")
                        .setMessage("This app needs notification permission to alert you about important updates.")
                        .setPositiveButton("Allow") { _, _ ->
                            // Request the permission
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(NOTIFICATION_PERMISSION),
                                NOTIFICATION_REQUEST_CODE
                            )
                        }
                        .setNegativeButton("Cancel", null)
                        .show()
                } else {
                    // Request the permission directly
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(NOTIFICATION_PERMISSION),
                        NOTIFICATION_REQUEST_CODE
                    )
                }
            }
        }

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for any other request code are ignored.
        if (requestCode == NOTIFICATION_REQUEST_CODE) {
            // An empty grantResults array, as returned for an interrupted request, is handled like
            // a denial and shows the settings dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted
                Toast.makeText(this, "Notification permission granted", Toast.LENGTH_SHORT).show()
            } else {
                // Permission was denied
                AlertDialog.Builder(this)
                    .setTitle("Permission Denied")
                    .setMessage("You have denied notification permission. You can enable it in app settings.")
                    .setPositiveButton("Open Settings") { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A package: URI for this app's own package makes the settings screen open
                        // at this app's details page.
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        }
    }


    //region Load Alerts from db
    private fun loadAlerts() {
        CoroutineScope(Dispatchers.IO).launch {
            val historyList = priceAlertDao.getAllAlerts()

            withContext(Dispatchers.Main) {
                // Mark alerts older than 2 days as expired
                for (alert in historyList) {
                    // The limit is 172,800,000 ms, which is two days. An alert created 49 hours
                    // ago is marked expired whatever its status; one created 47 hours ago with
                    // status 0 or 1 is checked. The list passed to the adapter still holds the
                    // statuses read before these marks, so changed statuses appear on a later
                    // load.
                    if (System.currentTimeMillis() - alert.createdAt > 2 * 24 * 60 * 60 * 1000L) {
                        markAsExpired(alert.id)
                    } else if (alert.status == 0 ||
                        alert.status == 1
                    ) {
                        // The alert is marked fired only when the callback reports ok, and the
                        // time t from the callback is stored as its triggered time.
                        AlertFirestore.notify(alert.id)
                            { ok, t -> if (ok) markAsFired(alert.id, t) }
                    }
                }

                adapter.updateAlerts(historyList)

                // Show empty message if no data
                if (historyList.isEmpty()) {
                    noDataView.visibility = View.VISIBLE
                } else {
                    noDataView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * This runs on GlobalScope, so the write does not depend on the activity staying alive. An
     * exception thrown by the DAO call or by the status update is logged and not rethrown.
     */
    private fun markAsExpired(alertId: String) {
        val alertDao = AppDatabase.getInstance(applicationContext).getAlertDao()
        GlobalScope.launch {
            try {
                alertDao.markExpired(alertId)
                Log.d("FCM", "✅ Marked alert $alertId as fired in database")

                // Also update Firestore
                AlertFirestore.updateStatus(alertId) { }

            } catch (e: Exception) {
                Log.e("FCM", "❌ Error marking alert as fired: ", e)
            }
        }
    }
    /**
     * The triggered time is written only when it is positive; with 0 the alert is still marked
     * fired, but its stored triggered time is left unchanged.
     */
    private fun markAsFired(alertId: String, triggeredAt: Long  ) {
        val alertDao = AppDatabase.getInstance(applicationContext).getAlertDao()
        GlobalScope.launch {
            try {
                alertDao.markFired(alertId)
                if (triggeredAt > 0L) {
                    alertDao.updateTriggered(triggeredAt, alertId)
                }
                Log.d("FCM", "✅ Marked alert $alertId as fired in database")

                // Also update Firestore
                AlertFirestore.updateStatus(alertId) { }

            } catch (e: Exception) {
                Log.e("FCM", "❌ Error marking alert as fired: ", e)
            }
        }
    }
    //endregion

    //region Dialog box
    fun showAddAlertDialog( context: AlertActivity, alert : PriceAlert?) {
        // The dialog itself is built on this activity; the context parameter is used only for the
        // spinner adapters and the toasts.
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_price_alert, null)
        builder.setView(dialogView)

        val dialog = builder.create()

        val symbolSpinner = dialogView.findViewById<Spinner>(R.id.symbolSpinner)
        val conditionSpinner = dialogView.findViewById<Spinner>(R.id.conditionSpinner)
        val priceEditText = dialogView.findViewById<EditText>(R.id.priceEditText)
        val edtSymbol = dialogView.findViewById<EditText>(R.id.edtSymbol)
        val saveButton = dialogView.findViewById<Button>(R.id.saveButton)

        //setup symbol spinner
        var symbols: MutableList<String>? = null
        var DEFAULT_SYMBOLS = mutableListOf("BTCUSD", "XAUUSD")
        // Reads the saved symbol list under "alertsymbolspref", falling back to BTCUSD and XAUUSD,
        // and stores it in MainActivity.alertSymbols so that class sees the same list.
        MainActivity.alertSymbols = Paper.book()
            .read(
                "alertsymbolspref", DEFAULT_SYMBOLS
            )!!
        // When symbols exist, the first one is filled in, and tapping the field opens a picker
        // instead of relying on the keyboard.
        if (MainActivity.alertSymbols.size > 0) {
            symbols = MainActivity.alertSymbols
            edtSymbol.setText(symbols[0])
            edtSymbol.setOnClickListener { showSymbolPicker(symbols, edtSymbol) }
        }


        val arrayAdapter
                = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item, symbols!!
        )
        arrayAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        // The spinner shows the same symbols, but saving takes the symbol from edtSymbol, not from
        // this spinner.
        symbolSpinner.adapter = arrayAdapter

        // setup condition spinner
        val condList = arrayOf<String>("Crossing Up", "Crossing Down")
        val conditionAdapter = ArrayAdapter( context,
            android.R.layout.simple_spinner_item, condList )
        conditionAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item )
        conditionSpinner.adapter = conditionAdapter


        //load data into views if exits
        if (alert != null) {
            // In edit mode the alert's own symbol replaces the default first symbol filled in
            // above.
            edtSymbol.setText(alert.symbol)

            // "above" maps to "Crossing Up"; any other stored value, including "below", maps to
            // "Crossing Down". For "below" the loop matches index 1 and selects it.
            val upDown = if(  alert.condition.equals("above"))  "Crossing Up" else "Crossing Down"
            for( i in 0 until condList.size) {
                if(  condList[i].contains(  upDown )) {
                    conditionSpinner.setSelection(i)
                    break;
                }
            }
            priceEditText.setText(alert.targetPrice.toString())
        }


        //save button click
        saveButton.setOnClickListener {

            val selectedSymbol = edtSymbol.text.toString()
            // The condition spinner always has a selection, because its adapter holds the two
            // fixed labels.
            val selectedCondition = conditionSpinner.selectedItem as String
            // This is null for empty or non-numeric text. A new or edited alert takes that value as
            // it is.
            val targetPrice = priceEditText.text.toString().toDoubleOrNull()
            // The spinner label is mapped back to "above" or "below", the form the loader expects.
            val condition = if (  selectedCondition.equals("Crossing Up"))  "above" else "below"


            // Save data into db
            if( alert == null) {
                // The toast, the reload and the dismiss below run only after the insert returns,
                // so the dialog stays open while the write is in progress.
                val alertTable = PriceAlert(selectedSymbol, targetPrice, condition)

                CoroutineScope(Dispatchers.IO).launch {
                    priceAlertDao.insert(alertTable)

                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "Alert saved for $selectedSymbol at $targetPrice ($selectedCondition)",
                            Toast.LENGTH_SHORT
                        ).show()

                        loadAlerts()
                        dialog.dismiss()
                    }
                }
            } else {
                // Edit mode changes the passed alert object in place before writing it, so the
                // object already holds the new values while the update is running.
                alert.symbol = selectedSymbol
                alert.targetPrice = targetPrice
                alert.condition = condition


                CoroutineScope(Dispatchers.IO).launch {
                    priceAlertDao.update(alert)

                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "Alert edited for $selectedSymbol at $targetPrice ($selectedCondition)",
                            Toast.LENGTH_SHORT
                        ).show()

                        loadAlerts()
                        dialog.dismiss()
                    }
                }
            }

        }

        // Each Save tap starts its own write, because the listener does not turn itself off after
        // the first tap.
        dialog.show()
    }

    /**
     * Picking item "which" copies that symbol into edtSymbol; the symbol spinner is left as it
     * was.
     */
    private fun showSymbolPicker(symbols: List<String>, edtSymbol: EditText) {
        AlertDialog.Builder(this)
            .setItems(symbols.toTypedArray()) { _, which ->
                edtSymbol.setText(symbols[which])
            }
            .show()
    }
    //endregion


    override fun onDestroy() {
        // These lifecycle overrides add nothing beyond calling the superclass.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
