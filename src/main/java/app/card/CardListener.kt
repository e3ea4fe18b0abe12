package app.card

/** An item routed by KeyRouter: KeySelector picks its key and a Sink receives it. */
interface CardListener
