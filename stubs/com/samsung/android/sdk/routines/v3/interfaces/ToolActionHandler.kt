package com.samsung.android.sdk.routines.v3.interfaces

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): an action handler
// offered as a tool (called with parameters, answering with values).
interface ToolActionHandler : RoutineActionHandler
