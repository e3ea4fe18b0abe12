package com.samsung.android.dialtacts.model.internal.coverscreenwidget

import A1.o_2

/**
 * CoverScreenPeldeVanWidgetDatabase_Impl supplies the concrete overrides.
 */
abstract class CoverScreenPeldeVanWidgetDatabase : o_2()
