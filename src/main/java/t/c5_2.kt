package t

/** Marks a callback. */
interface c5_2
