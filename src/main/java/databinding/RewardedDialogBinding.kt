package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout rewarded_dialog; its callers look the views up themselves.
 */
class RewardedDialogBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RewardedDialogBinding(inflater.inflate(R.layout.rewarded_dialog, parent, attachToParent))
    }
}
