package dialogs

import android.app.Dialog
import android.app.Activity
import android.view.View

/**
 * action 1 closes the dialog; any other also finishes the activity.
 */
class DialogClickListener(private val action: Int, private val activity: Activity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (action != 1) activity.finish()
    }
}
