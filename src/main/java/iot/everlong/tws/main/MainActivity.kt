/*
 * Main screen for a connected pair of earbuds. onCreate installs the layout and gets the view
 * model, then wires observers from its dataModel LiveData to the views, then wires click
 * listeners, and only then registers the status receiver and connects. Model values drive what is
 * displayed: connection text, name, address, battery levels and which options are checked. User
 * actions only call view-model setters or navigation methods; the UI shows a change once the model
 * reports it back.
 */
package iot.everlong.tws.main

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import iot.everlong.tws.R
import iot.everlong.tws.databinding.ActivityMainBinding
import iot.everlong.tws.tool.StatusBarUtil

class MainActivity : AppCompatActivity() {

    private val mViewHolder by lazy { ActivityMainBinding.inflate(layoutInflater) }
    private lateinit var mViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        setContentView(mViewHolder.root)
        mViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // The balance entry is shown only when the launching intent carries showBalance=true; a
        // missing extra hides it.
        mViewHolder.balancerView.visibility =
            if (intent.getBooleanExtra("showBalance", false)) View.VISIBLE else View.GONE
        setValueObserver()
        setListeners()
        // Observers are in place before connecting, so the first replies reach the views.
        mViewModel.registerDataReceiver(this)
        mViewModel.connect()
    }

    private fun setValueObserver() {
        val model = mViewModel.dataModel
        // A null name or address is shown as empty text rather than the literal "null".
        model.deviceName.observe(this) { mViewHolder.textView2.text = it ?: "" }
        model.macAddress.observe(this) { mViewHolder.mactv.text = it ?: "" }
        model.deviceConnectStatue.observe(this) {
            // Anything but true, including a null value, shows the disconnected text.
            mViewHolder.tv1.setText(if (it == true) R.string.main_connected else R.string.main_disconnected)
        }
        showBattery(model.leftBattery, mViewHolder.batterylftv, R.string.left_ear)
        showBattery(model.rightBattery, mViewHolder.batteryrgtv, R.string.right_ear)
        showBattery(model.caseBattery, mViewHolder.batteryboxtv, R.string.main_case)
        // Model updates only set the check state; only clicks send commands.
        model.earDetection.observe(this) { mViewHolder.switchinput.isChecked = it == true }
        model.gameLowLatency.observe(this) { mViewHolder.switchgame.isChecked = it == true }
    }

    private fun showBattery(level: LiveData<Int>, textView: TextView, labelRes: Int) {
        // Builds the text as the label, a space, the level and a percent sign; a level of 80 under
        // the left-ear label gives that label followed by " 80%".
        level.observe(this) { textView.text = "${getString(labelRes)} $it%" }
    }

    /** One check box per value: a click sends its value, the model's value decides which is checked. */
    private fun bindChoices(boxes: Map<CheckBox, String>, value: LiveData<String>, send: (String) -> Unit) {
        // Each box sends its own fixed value on click, whatever its check state now is. The
        // observer below then resets all checks, so the boxes behave like radio buttons that
        // follow the device.
        boxes.forEach { (box, boxValue) -> box.setOnClickListener { send(boxValue) } }
        // Exactly one box is checked when current matches one of the values; for example, a
        // noise-reduction value of "02" checks switchnose02 and unchecks the other three. An
        // unknown value leaves all of them unchecked.
        value.observe(this) { current -> boxes.forEach { (box, boxValue) -> box.isChecked = boxValue == current } }
    }

    private fun setListeners() {
        mViewHolder.apply {
            // The values are two-digit lowercase hex strings, the same format MainModel produces
            // from the status payload, so equality with the reported mode works.
            bindChoices(
                mapOf(switchnose1 to "00", switchnose01 to "01", switchnose02 to "02", switchnose03 to "03"),
                mViewModel.dataModel.noiseReduction
            ) { mViewModel.setNoiseReductionStatue(it) }
            bindChoices(
                mapOf(selCheckbox1 to "00", selCheckbox2 to "01", selCheckbox3 to "02"),
                mViewModel.dataModel.spatialAudio
            ) { mViewModel.setSpatialAudioStatue(it) }
            // The switch has already toggled by the time the click listener runs, so isChecked is
            // the new state the user asked for.
            switchinput.setOnClickListener { mViewModel.setEarDetectionStatue(switchinput.isChecked) }
            switchgame.setOnClickListener { mViewModel.setGameLowLatencyStatue(switchgame.isChecked) }
            editlay.setOnClickListener { showRenameDialog() }
            editimg.setOnClickListener { showRenameDialog() }
            rlMore.setOnClickListener { mViewModel.jumpToMoreActivity(this@MainActivity) }
            balancerView.setOnClickListener { mViewModel.jumpToBalanceActivity(this@MainActivity) }
            customView.setOnClickListener { mViewModel.jumpToCustomActivity(this@MainActivity) }
            customCallView.setOnClickListener { mViewModel.jumpToCustomCallActivity(this@MainActivity) }
        }
    }

    private fun showRenameDialog() {
        val nameEt = EditText(this).apply {
            id = R.id.main_rename_et
            setSingleLine()
            setText(mViewModel.dataModel.deviceName.value)
        }
        // The name is trimmed before being sent. Cancel dismisses the dialog without calling the
        // view model.
        AlertDialog.Builder(this)
            .setTitle(R.string.main_rename)
            .setView(nameEt)
            .setPositiveButton(android.R.string.ok) { _, _ -> mViewModel.setDeviceName(nameEt.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
