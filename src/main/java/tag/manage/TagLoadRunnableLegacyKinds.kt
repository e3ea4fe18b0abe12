package tag.manage

import java.util.ArrayList
import app.tag.TagItem

// TagLoadRunnable types other than 0: nothing here constructs them (DrasaNorPresenter builds type 0 only).
internal class TagLoadRunnableLegacyKinds(val processor: DrasaNorPresenter, val processor2: ArrayList<TagItem>, val type: Int) {
    fun run() {
        when (this.type) {
            else -> {
                this.processor.tagRepositoryProvider.getTagModel().updateTags(this.processor2)
                return
            }
        }
    }
}
