package zztabscheck

import app.ui2.PopupLayoutInfo

fun check(): PopupLayoutInfo = PopupLayoutInfo.createDefault()
fun check2(): PopupLayoutInfo = PopupLayoutInfo(17)
