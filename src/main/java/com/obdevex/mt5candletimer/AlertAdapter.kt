/*
 * Holds the list last passed to updateAlerts and binds each row to its alert. A row has a line of
 * symbol, condition, target price and status word, and a Delete button that hands the alert to the
 * owner's onDelete. A tap on the row opens AlertActivity's add-alert dialog to edit that alert.
 */
package com.obdevex.mt5candletimer

import alerts.PriceAlert
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of the alert list. A tap on a row opens it for edit; its Delete button calls onDelete.
 */
class AlertAdapter(private val onDelete: (PriceAlert) -> Unit) :
    RecyclerView.Adapter<AlertAdapter.AlertViewHolder>() {

    private var alerts: List<PriceAlert> = emptyList()

    class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun updateAlerts(list: List<PriceAlert>) {
        alerts = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = alerts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlertViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_alert, parent, false)
    )

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val alert = alerts[position]
        // Only FIRED (2) and EXPIRED (3) get their own word; 0, the code on creation, and any
        // other code show Active.
        val status = when (alert.status) {
            PriceAlert.FIRED -> "Fired"
            PriceAlert.EXPIRED -> "Expired"
            else -> "Active"
        }
        // A null targetPrice prints as null, e.g. BTCUSD above null - Active.
        holder.itemView.findViewById<TextView>(R.id.txtAlert).text =
            "${alert.symbol} ${alert.condition} ${alert.targetPrice} - $status"
        holder.itemView.findViewById<Button>(R.id.btnDelete).setOnClickListener { onDelete(alert) }
        holder.itemView.setOnClickListener {
            val activity = it.context as AlertActivity
            activity.showAddAlertDialog(activity, alert)
        }
    }
}
