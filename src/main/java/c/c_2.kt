package c

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The app's minified name for [ActivityResultContracts.StartActivityForResult]: starts an intent
 * and gives back its [ActivityResult].
 */
class c_2 : ActivityResultContract<Intent, ActivityResult>() {

    private val delegate = ActivityResultContracts.StartActivityForResult()

    override fun createIntent(context: Context, input: Intent): Intent = delegate.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = delegate.parseResult(resultCode, intent)
}
