package app.picker

/** What the speed-dial screen opens the contact picker for: adding a speed dial to the chosen number. */
enum class PickerMode {
    ADD
}
