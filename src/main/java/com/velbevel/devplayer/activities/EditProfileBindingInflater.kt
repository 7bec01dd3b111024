/*
 * Turns the activity_nigol layout into an ActivityNigolBinding for EditProfileActivity, looking up
 * each view by id and throwing through missingView when a required one is absent. inputLayoutP1,
 * inputLayoutP3, ivEyes and textUrl may be null and are passed on as found, so the activity
 * reaches them with safe calls. The root must be a ScrollView, as it is cast to one.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.hardy.stream.R
import s3.ActivityNigolBinding
import s3.ButtonBinding

object EditProfileBindingInflater :
    (LayoutInflater) -> ActivityNigolBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityNigolBinding {
        val root = layoutInflater.inflate(R.layout.activity_nigol, null, false)
        val buttonVpn = root.findViewById<Button>(R.id.buttonVpn)
            ?: missingView(root, R.id.buttonVpn)
        val etName = root.findViewById<EditText>(R.id.etName)
            ?: missingView(root, R.id.etName)
        val etP1 = root.findViewById<EditText>(R.id.etP1)
            ?: missingView(root, R.id.etP1)
        val etP2 = root.findViewById<EditText>(R.id.etP2)
            ?: missingView(root, R.id.etP2)
        val etP3 = root.findViewById<EditText>(R.id.etP3)
            ?: missingView(root, R.id.etP3)
        val includedButton = root.findViewById<View>(R.id.includedButton)
            ?: missingView(root, R.id.includedButton)
        // The included button row gets its own ButtonBinding, and EditProfileActivity relabels its
        // positive and negative buttons as save and cancel.
        val buttonBinding = ButtonBinding.bind(includedButton)
        // Optional views, looked up but not bound
        root.findViewById<TextInputLayout>(R.id.inputLayoutName)
        val inputLayoutP1 = root.findViewById<TextInputLayout>(R.id.inputLayoutP1)
        root.findViewById<TextInputLayout>(R.id.inputLayoutP2)
        val inputLayoutP3 = root.findViewById<TextInputLayout>(R.id.inputLayoutP3)
        // Required views that are not bound
        root.findViewById<ImageView>(R.id.ivAppLogo)
            ?: missingView(root, R.id.ivAppLogo)
        val ivEyes = root.findViewById<ImageView>(R.id.ivEyes)
        // Unlike inputLayoutP1, this is required, so the activity can hide it without a safe call.
        val layoutP2 = root.findViewById<RelativeLayout>(R.id.layoutP2)
            ?: missingView(root, R.id.layoutP2)
        val textUrl = root.findViewById<TextView>(R.id.textUrl)
        root.findViewById<TextView>(R.id.tv_appname)
        root.findViewById<TextView>(R.id.tvHelp)
            ?: missingView(root, R.id.tvHelp)
        root.findViewById<TextView>(R.id.tv_welcome_text)
        return ActivityNigolBinding(
            root as ScrollView,
            buttonVpn,
            etName,
            etP1,
            etP2,
            etP3,
            buttonBinding,
            inputLayoutP1,
            inputLayoutP3,
            ivEyes,
            layoutP2,
            textUrl,
        )
    }

    // A required view that is absent from the layout aborts inflation
    private fun missingView(root: View, id: Int): Nothing {
        // getResourceName gives the id in package:type/name form for the message, and it throws on
        // its own if the id is not a known resource.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
