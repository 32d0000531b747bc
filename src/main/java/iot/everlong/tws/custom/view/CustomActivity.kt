/*
 * Drives the custom noise screen: it binds the layout, observes LiveData on CustomViewModel and
 * turns input from the tabs, ear gain views, fade seek bar and buttons into view-model calls.
 * onCreate registers every observer and listener before calling requestDefaultInfo, so values the
 * view model posts from that request reach views that are already wired. The fade seek bar works
 * in offsets from the minimum fade time, and its tag decides whether a fade update moves the bar.
 */
package iot.everlong.tws.custom.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.utopia.android.ulog.ULog
import iot.everlong.tws.R
import iot.everlong.tws.custom.CustomViewModel
import iot.everlong.tws.databinding.ActivityCustomViewBinding
import iot.everlong.tws.dialog.HintDialog
import iot.everlong.tws.tool.StatusBarUtil
import iot.everlong.tws.tool.ViewModifyUtils
import iot.everlong.tws.tool.getFieldValue

class CustomActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later
     * reference gets the same bound views.
     */
    private val mViewHolder: ActivityCustomViewBinding by lazy {
        ActivityCustomViewBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and survives
     * configuration changes.
     */
    private val mViewModel: CustomViewModel by lazy {
        ViewModelProvider(this)[CustomViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        setContentView(mViewHolder.root)
        initInfo()
        setTabItems()
        setNoiseControl()
        setButtonClickListener()
        mViewModel.setFadeInFadeOut(mViewHolder.fadeInFaceOutSeekBar)
        mViewModel.requestDefaultInfo(this)
        ViewModifyUtils.setPaddingTop(mViewHolder.titleView, 45)
    }

    private fun initInfo() {
        mViewHolder.titleView.setTitle(getString(R.string.custom_noise))
        mViewModel.noiseReduction.observe(this) {
            it?.let { bo ->
                mViewModel.setTabDataList()
                mViewHolder.fadeInFaceOutSeekBar.apply {
                    // The seek bar starts at zero, so the range is shifted by the minimum: with
                    // min 100, max 1000 and current 300 ms, max becomes 900 and progress 200.
                    max = bo.fadeInFadeOutMaxTime - bo.fadeInFadeOutMinTime
                    progress = bo.fadeInFadeOutTime - bo.fadeInFadeOutMinTime
                }
            }
        }
        mViewModel.fadeInFadeOut.observe(this) {
            val fade = "${it}ms"
            ULog.d("========test====", "fade=${fade}")
            mViewHolder.fadeInFadeOutTv.text = fade
            // Only a tag of exactly false lets the value move the bar; any other tag, including
            // the initial null, is reset to false, and that one update leaves progress unchanged.
            if (mViewHolder.fadeInFaceOutSeekBar.tag == false) {
                ULog.d("========test====", "00000=${it}")
                // Converts the millisecond value back to a bar offset, treating a missing minimum
                // as zero.
                mViewHolder.fadeInFaceOutSeekBar.progress = it - (mViewModel.noiseReduction.value?.fadeInFadeOutMinTime ?: 0)
            } else {
                mViewHolder.fadeInFaceOutSeekBar.tag = false
            }

        }
    }

    private fun setTabItems() {
        mViewModel.noiseTabList.observe(this) {
            // Each emission appends one tab per name, and only the tab for the first name is
            // selected as it is added.
            it.forEachIndexed { index, noiseName ->
                mViewHolder.noiseTab.addTab(
                    mViewHolder.noiseTab.newTab().apply {
                        text = noiseName
                        // The tab's label view is private, so it is read by reflection to adjust its padding
                        (view.getFieldValue("textView") as? TextView)?.apply {
                            ViewModifyUtils.setPadding(this, leftDp = 30, rightDp = 30)
                        }
                    },
                    index == 0
                )
            }
        }
        mViewHolder.noiseTab.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to position 0.
                mViewModel.setSelectedTab(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun setNoiseControl() {
        mViewHolder.leftEarView.setTitleText(getString(R.string.left_ear))
        mViewHolder.rightEarView.setTitleText(getString(R.string.right_ear))
        mViewModel.params.observe(this) {
            it?.let { bo ->
                mViewHolder.leftEarView.apply {
                    tag = bo
                    setControlInfo(bo.min, bo.max)
                }
                mViewHolder.rightEarView.apply {
                    tag = bo
                    setControlInfo(bo.min, bo.max)
                }
                mViewHolder.leftEarView.setCurrentValue(bo.leftGain)
                mViewHolder.rightEarView.setCurrentValue(bo.rightGain)
            }
        }
        // The change listeners are attached once here, separately from the params observer above.
        mViewModel.setLeftRightEarChangeListener(
            mViewHolder.leftEarView,
            mViewHolder.rightEarView
        )
    }

    private fun setButtonClickListener() {
        mViewHolder.saveBtn.setOnClickListener {
            // The hint dialog is shown before the save request starts, and nothing in this
            // activity dismisses it.
            HintDialog.show(it, getString(R.string.saving))
            mViewModel.setNoiseReductionData()
        }
        mViewHolder.reverseDefaultBtn.setOnClickListener {
            HintDialog.show(it, getString(R.string.balance_recover))
            mViewModel.reverseDefaultData()
        }
    }
}
