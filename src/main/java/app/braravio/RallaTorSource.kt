package app.braravio

/**
 * A source of caller-id (RallaTor) data that RallaTorModel holds; the lookup casts it to the
 * concrete source (WhoWhoRallaTorSource) to query a number, so it declares no members of its own.
 */
interface RallaTorSource
