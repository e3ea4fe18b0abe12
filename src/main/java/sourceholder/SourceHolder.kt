package sourceholder

import loader.DataLoader

/** Carries a source to JsonMapper kind 23, which loads it and returns what it loaded. */
class SourceHolder(@JvmField val source: DataLoader)
