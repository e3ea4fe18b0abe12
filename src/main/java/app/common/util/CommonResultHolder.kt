package app.common.util

import com.samsung.android.dialtacts.model.internal.coverscreenwidget.CoverScreenPeldeVanWidgetDatabase

/**
 * The cover screen direct dial widget's database model (DependencyFactory(17)). The factory builds
 * the one shared database before it makes a holder, and each call makes a new holder over it.
 */
class CommonResultHolder {
    @JvmField
    val database: CoverScreenPeldeVanWidgetDatabase? = CoverScreenPeldeVanWidgetDatabase.instance
}
