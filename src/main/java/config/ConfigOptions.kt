package config

/** Options of a keyed configuration request (kind-12 ViewModelAdapter). */
interface ConfigOptions
