package events.shared

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import model.FileInterface

/**
 * The receiver must be an EventsDetailDialogFragment, or invoke throws ClassCastException.
 */
internal class MediaItemReference(receiver: Any) : FunctionReferenceImpl(1, receiver, EventsDetailDialogFragment::class.java, "openMediaItem", "openMediaItem(Lmodel/FileInterface;)V", 0),
    Function1<FileInterface, Unit> {
    override fun invoke(p1: FileInterface) {
        (this.receiver as EventsDetailDialogFragment).openMediaItem(p1)
    }
}
