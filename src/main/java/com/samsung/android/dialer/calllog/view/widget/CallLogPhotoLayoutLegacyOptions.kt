package com.samsung.android.dialer.calllog.view.widget

import app.calllog.AppFunctionHandler
import app.calllog.ButtonFrameMargin
import app.dispatch.ContactMapper
import formatter.TypeFormatter

// Image options CallLogPhotoLayout set that nothing in the running photo loader (ContactDataSource) reads:
// the frame painter of the emergency / whowho icons, the Ralla-tor photo flag and the smart-call badge transformation.
internal class CallLogPhotoLayoutLegacyOptions(val layout: CallLogPhotoLayout) {
    fun apply(imageRequest: AppFunctionHandler, photoRequest: app.photo2.PhotoRequest, rallaTorData: Any, reputation: Int) {
        val resources = layout.resources
        imageRequest.frame = ContactMapper.createFrame(resources, false) as ButtonFrameMargin
        photoRequest.isRallaTorPhoto = true

        // The extra transformation applies only to reputation 1 from any provider other
        // than the one named above.
        if (!"whowho".equals(
                rallaTorData.getProviderName(),
                true
            ) && reputation == 1) {
            imageRequest.transformation  = TypeFormatter(27)
        }
    }
}
