package app.contacts.strategy

import android.view.View
import dialer.placedetail.PlaceDetailPresenter

/*
 * The contact row's expand holder (dialer.placedetail.PlaceDetailPresenter's (view, helper) role, the one the
 * start path builds) under the names the row strategies call it.
 */

/**
 * The divider under the expanded row: the strategies pass the "is last" flag (hidden for the last row;
 * the base's recycle passes true), which is updateDivider's isHidden.
 */
fun PlaceDetailPresenter.setDividerVisible(isHidden: Boolean) = updateDivider(isHidden)

/** The expand view itself (the inflated stub), which the expand animation measures. */
fun PlaceDetailPresenter.getView(): View = requireExpandedView()
