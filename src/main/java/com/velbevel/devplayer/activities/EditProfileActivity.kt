/*
 * Edits one stored profile: setupUi takes a MultiUserDBModel from the intent extra "model", fills
 * the name, p1, p2 and p3 fields, and leaves the screen when the extra is absent. The save button
 * checks the visible fields and writes their text back into that same model. It then asks
 * EditProfileViewModel to save it in a coroutine and finishes with RESULT_OK, while cancel goes
 * back. setupViews relabels the included buttons and hides the VPN button, etP3 and its related
 * views.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import com.hardy.stream.R
import kotlinx.coroutines.launch
import s3.ActivityNigolBinding
import utils.ButtonFocusListener
import utils.ConfirmDialogs
import utils.LanguageHelper
import t3.ActivityActionClickListener
import t3.BaseProfileActivity
import prefs.AppPrefs

class EditProfileActivity : BaseProfileActivity<ActivityNigolBinding>(
    EditProfileBindingInflater
), View.OnClickListener {
    companion object {
        const val UNSET_ID = 0
    }

    val viewModel : EditProfileViewModel by viewModels()
    /**
     * Null until setupUi reads the intent; while it is null, a save click does nothing.
     */
    var profileModel: MultiUserDBModel? = null
    var isEditing = false

    override fun setupViews() {
         val includedBinding = binding.includedButton
         val cancelButton = includedBinding.buttonNegative.apply {
             text = getString(R.string.cancel)
         }
         val saveButton = includedBinding.buttonPositive.apply {
             text = getString(R.string.save)
         }

        cancelButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)

        with(includedBinding.buttonPositive) {
            onFocusChangeListener = ButtonFocusListener(
                this,
                this@EditProfileActivity,
                false
            )
        }
        with(includedBinding.buttonNegative) {
            onFocusChangeListener = ButtonFocusListener(
                this,
                this@EditProfileActivity,
                false
            )
        }

        binding.buttonVpn.visibility = View.GONE
        binding.etName.apply {
            requestFocus()
            isFocusableInTouchMode = true
        }
        binding.etP3.visibility = View.GONE
        binding.textUrl?.visibility = View.GONE
        binding.inputLayoutP3?.visibility = View.GONE
    }

    override fun onPostSetup() {}


    override fun onClick(v: View) {
        when(v.id) {
            R.id.buttonPositive -> {
                // Nothing is checked or saved unless ConfirmDialogs.isClickAllowed() returns true.
                if (ConfirmDialogs.isClickAllowed()) {
                    val p1 = binding.etP1.text.toString()
                    val p2 = binding.etP2.text.toString()
                    val name = binding.etName.text.toString()
                    val p3 = binding.etP3.text.toString()
                    // flag stays true only when no checked field is empty. For example, a name of
                    // three spaces fails the first check, shows the error on etName and saves
                    // nothing.
                    var flag = true

                    // Fields are checked in order name, p1, p2, and only the first empty one is
                    // flagged; hidden p1 and p2 inputs are not checked. Trimming drops every char up
                    // to a space, so whitespace-only input counts as empty.
                    if (name.trim { it <= ' ' }.isEmpty()) {
                        flag = false
                        showFieldError(binding.etName)
                    } else if (binding.etP1.visibility == View.VISIBLE && p1.trim { it <= ' ' }.isEmpty()) {
                        flag = false
                        showFieldError(binding.etP1)
                    } else if (binding.etP2.visibility == View.VISIBLE && p2.trim { it <= ' ' }.isEmpty()) {
                        flag = false
                        showFieldError(binding.etP2)
                    }
                    if (flag) {
                        // Runs only when profileModel is not null. The model is updated in place,
                        // so p1 and p2 keep the text loaded into their fields even when those
                        // fields are hidden.
                        profileModel?.apply {
                            this.p1 = p1
                            this.p2 = p2
                            this.name = name
                            this.p3 = p3
                            val model = this
                            // The save is launched in the view model's scope, and setResult and
                            // finish follow at once without waiting for it.
                            viewModel.viewModelScope.launch {
                                viewModel.saveProfile(model)
                            }
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
            }
            R.id.buttonNegative -> {
                onBackPressed()
            }
        }
    }

    /**
     * Accepts null and then does nothing. Otherwise it sets the required error text, plays the
     * shake animation and moves focus to the field, also in touch mode.
     */
    fun showFieldError(editText: EditText?) {
        editText?.error = getString(R.string.required)
        if (editText != null) {
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            editText.startAnimation(shake)
        }
        editText?.requestFocus()
        editText?.requestFocusFromTouch()
    }

    override fun onPause() {
        super.onPause()
        // Falls back to "en" when prefs are missing. Any other language, compared without case, is
        // applied again through LanguageHelper each time the activity pauses.
        val lang = AppPrefs.prefs?.getString("language", "en") ?: "en"
        if (!lang.equals("en", ignoreCase = true)) {
            LanguageHelper.applyLocale(this)
        }
    }

    override fun setupUi() {
        binding.ivEyes?.setOnClickListener(ActivityActionClickListener(4,this@EditProfileActivity))
        setupToolbar()

        profileModel = intent.getParcelableExtra("model")
        // For type "xtream code m3u" the p1 and p2 inputs and their layouts are hidden. This also
        // removes them from the save check, which looks at visibility.
        if (profileModel?.type == "xtream code m3u"){
            binding.etP1.visibility = View.GONE
            binding.etP2.visibility = View.GONE
            binding.inputLayoutP1?.visibility = View.GONE
            binding.layoutP2.visibility = View.GONE
        }

        profileModel?.let { profileDBModel ->
            binding.etName.setText(profileDBModel.name ?: "")
            binding.etP1.setText(profileDBModel.p1 ?: "")
            binding.etP2.setText(profileDBModel.p2 ?: "")
            binding.etP3.setText(profileDBModel.p3 ?: "")
        } ?: run {
            onBackPressed()
            finish()
        }
    }

}
