/*
 * Equalizer screen. It takes its title and handler from the launching intent, lists the entries of
 * the observed balance in a RecyclerView, and passes button taps to BalanceViewModel. In onCreate,
 * the listeners and the LiveData observer are set up before requestDataInfo is called with the
 * intent. The total gain label is redrawn on each balance update and whenever BalanceInputDialog
 * sets a new total gain.
 */
package iot.everlong.tws.balancer.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.utopia.android.ulog.ULog
import iot.everlong.tws.balancer.BalanceViewModel
import iot.everlong.tws.balancer.view.adapter.BalanceAdapter
import iot.everlong.tws.databinding.ActivityBalancerBinding
import iot.everlong.tws.tool.StatusBarUtil
import iot.everlong.tws.tool.ViewModifyUtils
import iot.everlong.tws.tool.getPhoneHeight

class BalanceActivity : AppCompatActivity() {

    /**
     * The binding is created without synchronization on first access, which is the setContentView
     * call in onCreate.
     */
    private val viewHolder: ActivityBalancerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBalancerBinding.inflate(layoutInflater)
    }

    private var mBalanceAdapter: BalanceAdapter? = null

    val viewModel: BalanceViewModel by lazy {
        ViewModelProvider(this)[BalanceViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        setContentView(viewHolder.root)
        initViews()
        setClickListeners()
        setBalanceInfo()
        viewModel.requestDataInfo(this, intent)
    }

    private fun initViews() {
        setTitle()
        mBalanceAdapter = BalanceAdapter(viewHolder, this)
        viewHolder.balanceRv.layoutManager = LinearLayoutManager(this)
        viewHolder.balanceRv.adapter = mBalanceAdapter
        viewHolder.balanceRv.layoutParams.apply {
            if (this is ConstraintLayout.LayoutParams) {
                // Only when the params are ConstraintLayout ones, this caps the list height at the
                // screen height minus an adapted 220 units. Reassigning layoutParams applies the
                // change.
                this.matchConstraintMaxHeight = getPhoneHeight() - ViewModifyUtils.getAdapterSize(220)
                viewHolder.balanceRv.layoutParams = this
            }
        }
        ViewModifyUtils.setPaddingTop(viewHolder.titleView, 45)
    }

    private fun setTitle() {
        val title = intent.getStringExtra("balanceTitle")
        viewHolder.titleView.setTitle(title ?: "")
    }

    private fun setClickListeners() {
        viewHolder.customBalanceBtn.setOnClickListener { viewModel.setCustomBalance(it) }
        viewHolder.reverseBalanceBtn.setOnClickListener { viewModel.reverseBalance(it) }
        viewHolder.totalGainTv.setOnClickListener {
            mBalanceAdapter?.setTotalGain()
        }
    }

    private fun setBalanceInfo() {
        // Each emission replaces the adapter's items with the balance's dataList, or with null
        // when the balance is null, and then redraws the total gain text.
        viewModel.balanceData.observe(this) { balance ->
            mBalanceAdapter?.setDataSet(balance?.dataList)
            ULog.d("====test=====", "balance gain=${balance?.gain}")
            updateTotalGainValue()
        }
    }

    /**
     * Public so BalanceInputDialog can refresh the label after it sets a new total gain.
     */
    fun updateTotalGainValue() {
        viewHolder.totalGainTv.text = viewModel.getTotalGainStr()
    }
}
