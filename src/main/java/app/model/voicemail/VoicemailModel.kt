package app.model.voicemail

import app.repository.voicemail.VoicemailRepository

/**
 * The voicemail model over the voicemail repository (RepositoryDependencyFactory kind 22).
 */
class VoicemailModel(@JvmField val repository: VoicemailRepository)
