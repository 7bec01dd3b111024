/*
 * Validates a login form and hands a filled profile model to the view model. The form's binding is
 * built in onCreateView, and the view model's LiveData is observed in onViewCreated. Progress
 * drives a shared progress dialog. A login success marks the user as logged in and restarts the
 * task at ImportActivity.
 */
package app.daltavex

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.hardy.stream.R
import com.velbevel.devplayer.activities.EditProfileBindingInflater
import com.velbevel.devplayer.activities.ImportActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import prefs.AppPrefs
import s3.ActivityNigolBinding
import utils.ProgressUtils

/**
 * The Xtream Codes login form (name, username, password, panel URL). Logging in saves the profile
 * and goes on to the import; the other button opens the saved profiles.
 */
class SettingsFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel by viewModels<MultiUserViewModel>()
    /**
     * Starts false, meaning the password field begins hidden.
     */
    private var passwordShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = EditProfileBindingInflater(inflater)
        // The VPN button is always hidden on this form.
        b.buttonVpn.visibility = View.GONE
        b.includedButton.buttonPositive.setText(R.string.login)
        b.includedButton.buttonNegative.setText(R.string.profile)
        b.includedButton.buttonPositive.setOnClickListener { login(b) }
        b.includedButton.buttonNegative.setOnClickListener {
            startActivity(Intent(requireContext(), MultiUserActivity::class.java))
        }
        // The eye icon is nullable in the binding, so the toggle exists only when the icon does.
        b.ivEyes?.setOnClickListener {
            passwordShown = !passwordShown
            // Combines the text class with the visible or hidden password variation, chosen by the
            // flag just flipped.
            b.etP2.inputType = InputType.TYPE_CLASS_TEXT or
                if (passwordShown) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Puts the cursor back at the end of the text after the input type changes.
            b.etP2.setSelection(b.etP2.text.length)
        }
        b.etName.requestFocus()
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null value hides the dialog, the same as false.
        viewModel.isProgressbarShow.observe(viewLifecycleOwner) { show ->
            if (show == true) ProgressUtils.show(requireContext()) else ProgressUtils.hide()
        }
        // Every emission is treated as a success. The new task flags clear the back stack, and
        // finish also closes the current activity.
        viewModel.loginSuccess.observe(viewLifecycleOwner) {
            ProgressUtils.hide()
            // When the editor is null, the login flag is not written.
            AppPrefs.editor?.putBoolean("userLogin", true)?.apply()
            val activity = requireActivity()
            activity.startActivity(Intent(activity, ImportActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            activity.finish()
        }
    }

    private fun login(b: ActivityNigolBinding) {
        val name = b.etName.text.toString().trim()
        val username = b.etP1.text.toString().trim()
        val password = b.etP2.text.toString().trim()
        var url = b.etP3.text.toString().trim()
        if (url.isNotEmpty() && !url.startsWith("http", ignoreCase = true)) url = "http://$url"
        // Only the first failing field is marked, checked in the order name, username, password,
        // URL.
        when {
            name.isEmpty() -> fieldError(b.etName, getString(R.string.required))
            username.isEmpty() -> fieldError(b.etP1, getString(R.string.required))
            password.isEmpty() -> fieldError(b.etP2, getString(R.string.required))
            url.isEmpty() -> fieldError(b.etP3, getString(R.string.required))
            // Spaces are rejected on their own check, in addition to URLUtil.isValidUrl.
            url.contains(" ") || !URLUtil.isValidUrl(url) -> fieldError(b.etP3, getString(R.string.url_not_valid))
            else -> viewModel.loginXtream(MultiUserDBModel().apply {
                this.name = name
                p1 = username
                p2 = password
                p3 = url
            }, true)
        }
    }

    /**
     * Shows the message on the field, shakes it and moves focus there.
     */
    private fun fieldError(field: EditText, message: String) {
        field.error = message
        field.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.shake))
        field.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides a progress dialog that might still be showing, so it does not outlive the view.
        ProgressUtils.hide()
    }
}
