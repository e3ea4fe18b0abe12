package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Declares no members of its own; all behaviour is inherited from ViewModel.
 */
class AppViewModel : ViewModel()
