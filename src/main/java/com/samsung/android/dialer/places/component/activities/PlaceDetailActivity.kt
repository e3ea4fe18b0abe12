/*
 * Shows a place's details: it reuses the PlaceDetailFragment kept under a fixed tag or adds one,
 * builds a new presenter around it on every creation, assigns that presenter to the fragment and
 * then passes it the query taken from the launch intent.
 */
package com.samsung.android.dialer.places.component.activities

import android.os.Bundle
import app.base.LoggingActivity
import app.calls.state.CallHistoryState
import app.dialer.listeners3.PlaceDetailFragment
import app.place.model.PlaceDetailQuery
import dialer.placedetail.PlaceDetailPresenter
import util.rx.SchedulerSetup

class PlaceDetailActivity : LoggingActivity() {

    override fun getLogTag(): String = "PlaceDetailActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131559514)

        with(supportFragmentManager) {
            with(beginTransaction()) {
                // A fragment restored after recreation is found here and reused, so no second copy
                // is added to the container.
                var fragment = findFragmentByTag("PlaceDetailFragment") as PlaceDetailFragment?
                if (fragment == null) {
                    fragment = PlaceDetailFragment()
                    add(2131363272, fragment!!, "PlaceDetailFragment")
                    commit()
                }
                val placeDetailPresenter = PlaceDetailPresenter(
                    fragment!!,
                    SchedulerSetup.schedulers, CallHistoryState.getInstance()
                )
                fragment!!.presenter = placeDetailPresenter

                // The query is null when the intent has no extras or no "place_identifier" entry.
                placeDetailPresenter.setQuery(intent.extras?.let {
                    return@let it.getSerializable("place_identifier") as PlaceDetailQuery?
                })
            }
        }
    }
}
