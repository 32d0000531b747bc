package iot.everlong.tws.balancer.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import iot.everlong.tws.R
import iot.everlong.tws.balancer.model.Balance
import iot.everlong.tws.balancer.view.BalanceActivity
import iot.everlong.tws.balancer.view.BalanceInputDialog
import iot.everlong.tws.common.CommonAdapter
import iot.everlong.tws.databinding.ActivityBalancerBinding

/**
 * One row a band: frequency, Q and gain; tapping a value edits it in the input dialog.
 */
class BalanceAdapter(binding: ActivityBalancerBinding, private val activity: BalanceActivity) :
    CommonAdapter<Balance.ChildData>() {

    // One dialog serves every field.
    private val inputDialog by lazy { BalanceInputDialog(activity, this) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_balance, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val view = holder.itemView
        bindValue(view.findViewById<TextView>(R.id.bandFrequencyTv)!!, holder, 0, R.string.balance_frequency,
            R.string.balance_frequency_hint) { item.frequency }
        bindValue(view.findViewById<TextView>(R.id.bandQTv)!!, holder, 1, R.string.balance_q,
            R.string.balance_q_hint) { item.qValue }
        bindValue(view.findViewById<TextView>(R.id.bandGainTv)!!, holder, 3, R.string.balance_gain,
            R.string.balance_gain_hint) { item.gainValue }
    }

    private fun bindValue(
        tv: TextView, holder: RecyclerView.ViewHolder, type: Int, title: Int, hint: Int, value: () -> Float
    ) {
        tv.text = value().toString()
        tv.setOnClickListener { showInput(type, title, holder.bindingAdapterPosition, value(), hint) }
    }

    fun setTotalGain() {
        showInput(2, R.string.balance_total_gain_title, 0,
            activity.viewModel.balanceData.value?.gain ?: 0f, R.string.balance_total_gain_hint)
    }

    private fun showInput(type: Int, title: Int, position: Int, value: Float, hint: Int) {
        inputDialog.type = type
        inputDialog.title = activity.getString(title)
        inputDialog.position = position
        inputDialog.data = value.toString()
        inputDialog.inputHint = activity.getString(hint)
        inputDialog.show()
    }
}
