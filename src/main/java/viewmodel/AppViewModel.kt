package viewmodel

import androidx.lifecycle.ViewModel as a1_2

/**
 * Declares no members of its own; all behaviour is inherited from a1_2.
 */
class AppViewModel : a1_2()
