/*
 * Collects a name, a required address and an optional EPG URL, and passes a user to
 * MultiUserViewModel only when the address appears inside one of a comma-separated list of Base64
 * panel entries. setupViews wires the two buttons, saveUser validates the fields and then runs the
 * panel match, and observeState reacts to the view model's LiveData. The view model does the
 * login. This fragment only shows or hides progress and, when openMultiUser or openImportM3u turns
 * true, starts that activity as a fresh task and finishes the current one.
 */
package app.daltavex

import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.EditText
import androidx.fragment.app.viewModels
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.hardy.stream.R
import s3.FragmentDaltaVexBinding
import utils.ButtonFocusListener
import utils.ProgressUtils
import utils.ToastHelper
import preferences.UserPreferences
import extensions.ViewUtils
import java.nio.charset.StandardCharsets

class DaltaVexFragment : BaseBindingFragment<FragmentDaltaVexBinding>(FragmentDaltaVexBinding::inflate) {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    private val viewModel by viewModels<MultiUserViewModel>()
    override fun setupViews() {

        ViewUtils.setVisible(binding.textEpgUrl, true)
        ViewUtils.setVisible(binding.etEPG, true)
        binding.includeButtons.btnPositive.text = getString(R.string.add_user)
        binding.includeButtons.btnNegative.text = getString(R.string.login)
        binding.includeButtons.btnPositive.setOnClickListener {
            saveUser()
        }
        binding.includeButtons.btnNegative.setOnClickListener {
            val activity = requireActivity()
            val intent = Intent(activity, MultiUserActivity::class.java)
            // NEW_TASK combined with CLEAR_TASK removes the activities already in the task, so
            // pressing back cannot return to this form.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
        binding.includeButtons.btnPositive.onFocusChangeListener = ButtonFocusListener(binding.includeButtons.btnPositive, requireContext(), false)
        binding.includeButtons.btnNegative.onFocusChangeListener = ButtonFocusListener(binding.includeButtons.btnNegative, requireContext(), false)
    }
    override fun observeState() {
        viewModel.showProgress.observe(viewLifecycleOwner) { isProgressbarShow ->
            if (isProgressbarShow) {
                ProgressUtils.show(requireContext())
            } else {
                ProgressUtils.hide()
            }
        }
        // A false value is ignored, so only a true emission navigates.
        viewModel.openMultiUser.observe(viewLifecycleOwner) {
            if (it) {
                val activity = requireActivity()
                val intent = Intent(activity, MultiUserActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }

        viewModel.openImportM3u.observe(viewLifecycleOwner) {
            if (it) {
                val activity = requireActivity()
                val intent = Intent(activity, ImportM3uActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Focus goes back to the name field on every resume, so a D-pad user always starts at the
        // first input.
        binding.etName.isFocusable = true
        binding.etName.requestFocus()
        binding.rlAds.visibility = View.GONE
    }

    override fun initData() {
    }

    /**
     * Does nothing for null; otherwise it shakes the field and moves focus there so the user lands
     * on the bad input.
     */
    fun shakeField(text: EditText?) {
        text?.let {
            val shakeAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.shake)
            it.startAnimation(shakeAnim)
            it.requestFocus()
            it.requestFocusFromTouch()
        }
    }

    fun saveUser() {
        var p3 = binding.etP3.text.toString().trim()
        val name = binding.etName.text.toString().trim()
        val epgUrl = binding.etEPG.text.toString().trim()
        val edtErrorUrl = p3

        // The branches are checked in order and the first match decides; an empty EPG field falls
        // through to true.
        val result: Boolean = when {
            // Trimming with this predicate also strips control characters, so a value made only of
            // them counts as empty.
            edtErrorUrl.trim { it <= ' ' }.isEmpty() -> {
                binding.etP3.error = getString(R.string.required)
                shakeField(binding.etP3)
                false
            }

            // The ends were already trimmed, so only inner spaces reach this branch; for example
            // "a b" is rejected.
            edtErrorUrl.contains(" ") -> {
                val message = getString(R.string.remove_white_space)
                if (message.isNotEmpty()) {
                    ToastHelper.show(3000, ToastHelper.TYPE_ERROR, message)
                }
                shakeField(binding.etP3)
                false
            }

            epgUrl.isNotEmpty() -> {
                // For a non-empty EPG field, the result is the URL check itself, so an invalid EPG
                // URL blocks saving.
                URLUtil.isValidUrl(epgUrl).also { isValidUrl ->
                    if (!isValidUrl) {
                        val message = getString(R.string.url_not_valid)
                        if (message.isNotEmpty()) {
                            ToastHelper.show(3000, ToastHelper.TYPE_ERROR, message)
                        }
                        shakeField(binding.etEPG)
                    }
                }
            }

            else -> true
        }

        if (result) {
            val finalP3 = edtErrorUrl
            val list = run {
                // Uses the stored "panelNDS" value, treating a missing preference as empty, and
                // falls back to the built-in list when it is empty.
                var epp =
                    UserPreferences.preferences?.getString("panelNDS", "") ?: ""
                if (epp.isEmpty())//fall back to the built-in panel list
                    epp = "c3RhcnNoYXJlLm9yZzo4MDgw,c3RhcnNoYXJlLmxpdmU6ODA4MA==,d2ViaG9wLnh5ejo4MDgw,bXlzdGIubGl2ZQ==,NWd0di5vbmxpbmU="
                (if (epp.isNotEmpty())//check the panel list is empty or not
                    epp.split(",")//split with ,
                else
                    listOf()).toMutableList()
            }
            var isUrlMatched = false
            // Each entry is decoded in list order, and the first whose decoded text contains the
            // typed address, ignoring case, is used.
            list.forEach { shareURL ->
                // each panel entry is stored Base64-encoded
                var url: String = try {
                    Base64.decode(
                        shareURL,
                        Base64.DEFAULT
                    ).toString(StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    // A decode failure yields "", which cannot contain the non-empty address, so
                    // that entry is skipped.
                    e.printStackTrace()
                    ""
                }
                if (url.contains(finalP3, ignoreCase = true)) {
                    val user = MultiUserDBModel()
                    user.name = name
                    user.epgUrl = epgUrl
                    user.p3 = if (!finalP3.startsWith("http", ignoreCase = true)) {
                        "http://$finalP3"
                    } else {
                        finalP3
                    }
                    isUrlMatched = true
                    viewModel.loginM3uCo(user, isSaveUrl = true, isLoginAndGoToNext = true)
                    // Returning here leaves saveUser at the first match, so later entries are not
                    // tried and the error toast below is not shown.
                    return
                }
            }
            // Reached only when no decoded entry contained the address.
            if (!isUrlMatched) {
                val message = getString(R.string.url_not_valid)
                if (message.isNotEmpty()) {
                    ToastHelper.show(3000, ToastHelper.TYPE_ERROR, message)
                }
            }


        }
    }
}
