package detailmodel

/** One entry of a contact detail screen, held by a kind-16 ViewModelAdapter. */
interface DetailItem
