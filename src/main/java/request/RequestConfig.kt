package request

/** Settings of a data request, kept by a kind-19 ViewModelAdapter. */
interface RequestConfig
