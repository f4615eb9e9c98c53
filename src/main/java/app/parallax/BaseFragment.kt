package app.parallax

import androidx.fragment.app.Fragment

/**
 * Base of this package's screens.
 */
abstract class BaseFragment : Fragment()
