/*
 * Runs the speed test screen. setupViews starts a SpeedTestThread, wires the back and test buttons
 * to listener objects that receive this activity or its binding, and loads a single ad container.
 * speedToAngle turns a measured speed into a needle angle for the speedometer.
 */
package com.velbevel.devplayer.activities

import android.view.animation.RotateAnimation
import com.velbevel.databinding.ActivitySpeedTestBinding
import com.hardy.stream.R
import speedtest.SpeedTestThread
import ui.ActivityFocusClickListener
import ui.BaseBindingActivity2
import ui.TestButtonClickListener
import utils.ButtonFocusListener

class SpeedTestActivity : BaseBindingActivity2<ActivitySpeedTestBinding>(ActivitySpeedTestBinding::inflate) {
    companion object {
        const val NO_VALUE = 0
    }

    private var speedTimer: SpeedTestThread? = null
    var downloadSpeed = 0f
    var uploadSpeed = 0f
    private var needleAnimation: RotateAnimation? = null

    override fun setupViews() {
        // ispList already holds an empty set once the activity is built; this line gives each run
        // of setupViews a fresh set.
        ispList = HashSet()
        speedTimer = SpeedTestThread()
        speedTimer?.start()
        binding.includeAppBar.textTitle.text = getString(R.string.speed_test)
        binding.includeAppBar.buttonBack.setOnClickListener(ActivityFocusClickListener(10, this))
        binding.testButton.setOnFocusChangeListener(ButtonFocusListener(binding.testButton,this,false))
        binding.testButton.setOnClickListener(TestButtonClickListener(0,binding,this))
        loadAds(binding.rlAds, null)
    }

    var ispList: HashSet<String> = HashSet()

    // Converts the speed to angle for the speedometer
    fun speedToAngle(speed: Double): Int {
        // The mapping is piecewise linear, with steeper slopes at low speeds, and toInt drops the
        // fraction. For example, 20 gives 90 + (10 * 3) = 120, and 75 gives 180 + (25 * 1.2) =
        // 210.
        val angle: Int = when {
            speed <= 1 -> (speed * 30).toInt() // 0 to 30
            speed <= 10 -> 30 + (speed * 6).toInt() // 30 to 90
            speed <= 30 -> 90 + ((speed - 10) * 3).toInt() // 90 to 150
            speed <= 50 -> 150 + ((speed - 30) * 1.5).toInt() // 150 to 180
            speed <= 100 -> 180 + ((speed - 50) * 1.2).toInt() // 180 to 240
            else -> 0
        }
        return angle
    }

    override fun setupListeners() {
    }

    override fun observeViewModel() {
    }
}
