package jc

/** Marks a callback of the value type T. */
interface h_2<T>
