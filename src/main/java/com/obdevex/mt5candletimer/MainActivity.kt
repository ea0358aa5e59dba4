/*
 * Initialises Paper storage before inflating its layout, then wires two buttons that each start a
 * screen by explicit intent: the alert list or the database editor. The companion keeps
 * process-wide values; the messaging service's onNewToken stores the token in fcmToken.
 */
package com.obdevex.mt5candletimer

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import io.paperdb.Paper

/**
 * The launcher: opens the alert list and the database editor.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        var alertSymbols: MutableList<String> = mutableListOf()
        var fcmToken: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Paper.init(this)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.btnAlerts).setOnClickListener {
            startActivity(Intent(this, AlertActivity::class.java))
        }
        findViewById<Button>(R.id.btnDatabase).setOnClickListener {
            startActivity(Intent(this, DatabaseEditorActivity::class.java))
        }
    }
}
