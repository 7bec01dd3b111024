/*
 * Changes the parental PIN through a parental database that stays open while the view exists. The
 * old-PIN field is shown only when a PIN exists. Each save checks the old PIN, the new PIN and the
 * confirmation in that order. A successful save sets ContentType.isDataChanged.
 */
package app.daltavex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.hardy.stream.R
import com.velbevel.databinding.FragmentUpdatePinBinding
import database.ParentalControlDataBase
import utils.ToastHelper

/**
 * The parental-control tab that changes the PIN: the current PIN (when one is set), then the new
 * one twice.
 */
class UpdateSection : Fragment() {

    /**
     * Opened in onCreateView and closed in onDestroyView.
     */
    private var db: ParentalControlDataBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentUpdatePinBinding.inflate(inflater, container, false)
        val db = ParentalControlDataBase(requireContext()).also { db = it }
        // Hidden when no PIN is set yet, so a first PIN needs no old one.
        b.etOldPin.visibility = if (db.pin.isEmpty()) View.GONE else View.VISIBLE
        b.btnSave.setOnClickListener { save(b, db) }
        return b.root
    }

    private fun save(b: FragmentUpdatePinBinding, db: ParentalControlDataBase) {
        val newPin = b.etNewPin.text.toString().trim()
        when {
            // The old PIN is checked only when one is set. After that, an empty new PIN fails,
            // then a confirmation that does not match.
            db.pin.isNotEmpty() && !db.isPinCorrect(b.etOldPin.text.toString().trim()) ->
                fail(b.etOldPin, getString(R.string.screens_pin_wrong))
            newPin.isEmpty() -> fail(b.etNewPin, getString(R.string.required))
            newPin != b.etConfirmPin.text.toString().trim() -> fail(b.etConfirmPin, getString(R.string.screens_pin_mismatch))
            else -> {
                db.setPassword(newPin)
                // Marks the parental screen as changed, the same flag that lock toggles set.
                ContentType.isDataChanged = true
                listOf(b.etOldPin, b.etNewPin, b.etConfirmPin).forEach { it.setText("") }
                // A PIN now exists, so the next change needs the old one.
                b.etOldPin.visibility = View.VISIBLE
                ToastHelper.create(2000, ToastHelper.TYPE_SUCCESS, requireContext(), getString(R.string.screens_pin_saved)).show()
            }
        }
    }

    /**
     * Unlike the login form, a failure here only marks and focuses the field, with no animation.
     */
    private fun fail(field: EditText, message: String) {
        field.error = message
        field.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        db?.close()
        db = null
    }
}
