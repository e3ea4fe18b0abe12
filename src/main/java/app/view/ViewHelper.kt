package app.view

/** Helper that a kind-11 MultiModeHolder keeps for its view. */
interface ViewHelper
