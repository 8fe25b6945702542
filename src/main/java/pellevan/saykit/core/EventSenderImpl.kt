/*
 * send turns its arguments into a TrackedEvent and appends it to a shared list; after flush, every
 * send also starts an upload on the IO context. upload drains the list in batches with one POST
 * each, and a failed batch goes back to the front so the order holds. The uploading flag is read
 * and written only under the queue's lock, which keeps one upload loop running at a time.
 */
package pellevan.saykit.core

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

/**
 * Queues events and POSTs them as a JSON array to the URL in urlHolder. Nothing is sent before
 * [flush]; a failed POST keeps its events for the next try.
 */
class EventSenderImpl : EventSender {
    /**
     * Until a URL is set, upload returns false and the queue only grows.
     */
    val urlHolder = AtomicReference<String?>()
    private val queue = ArrayList<TrackedEvent>()
    @Volatile private var flushed = false
    @Volatile private var uploading = false

    override fun send(
        param1: Int, param2: Int, param3: Int, param4: Int,
        name: String, extra1: String?, extra2: String?, tag: String?,
        session: String, time: String, flag1: Boolean, flag2: Boolean,
    ) {
        // Null optional strings become "", so a TrackedEvent never holds null for them.
        val event = TrackedEvent(name, param1, param2, param3, param4, extra1 ?: "", extra2 ?: "", tag ?: "", session, time, flag1, flag2)
        synchronized(queue) { queue.add(event) }
        DependencyRegistry.logger.value.log("[EventSender] $event")
        if (flushed) launchUpload()
    }

    fun flush() {
        flushed = true
        launchUpload()
    }

    private fun launchUpload() {
        DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.ioContext) { upload() }
    }

    /**
     * Sends everything queued, including what arrives meanwhile; returns true when the queue was
     * delivered or empty. While another upload runs, that one sends the new events.
     */
    fun upload(): Boolean {
        val url = urlHolder.get() ?: return false
        while (true) {
            val batch = synchronized(queue) {
                // If another loop is posting, this one leaves and that loop sends the new events
                // on its next pass. In that case the result is false unless the queue is empty.
                if (uploading || queue.isEmpty()) return queue.isEmpty()
                uploading = true
                ArrayList(queue).also { queue.clear() }
            }
            val (_, error) = HttpUtil.postJson(url, 15, JsonUtil.getGson().toJson(batch))
            synchronized(queue) {
                uploading = false
                // addAll at index 0 puts the failed batch ahead of events queued meanwhile: if
                // batch [a,b] fails while c arrives, the queue becomes [a,b,c].
                if (error.isNotEmpty()) queue.addAll(0, batch)
            }
            if (error.isNotEmpty()) {
                DependencyRegistry.logger.value.warning("[EventSender] upload failed: $error")
                return false
            }
        }
    }
}
