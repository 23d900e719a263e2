/*
 * Lets only one suspending block mutate at a time, with priority preemption. A caller first claims
 * the current slot, which cancels a holder of lower or equal priority or fails if the holder
 * outranks it. It then waits on the mutex, so a cancelled block finishes its cleanup before the
 * new one runs.
 */
package app.mutation

import androidx.compose.foundation.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

class MutatorMutex {
    private val current = AtomicReference<MutatorMutex.Mutation?>(null)
    private val mutex = Mutex()

    private fun replaceCurrent(newMutation: app.mutation.MutatorMutex.Mutation) {
        while (true) {
            val previous = this.current.get()
            // Equal priority counts as priority over, so a newer mutation of the same priority
            // always displaces the older one.
            if (previous != null && !newMutation.hasPriorityOver(previous)) {
                throw CancellationException("Current mutation had a higher priority")
            }

            // If another caller swapped the slot between get and compareAndSet, the loop retries
            // with the new holder.
            if (this.current.compareAndSet(previous, newMutation)) {
                previous ?: return

                // The replaced mutation gives way to the new one
                previous.cancel()
                return
            }
        }
    }

    suspend fun <T, R> mutateWith(receiver: T, priority: MutatePriority, block: suspend T.() -> R): R =
        coroutineScope {
            val job = coroutineContext[Job]!!
            val mutation = Mutation(priority, job)
            replaceCurrent(mutation)
            this@MutatorMutex.mutex.lock()
            try {
                block(receiver)
            } finally {
                // Clears the slot only if this mutation still owns it, so a newer mutation that
                // replaced it stays recorded.
                this@MutatorMutex.current.compareAndSet(mutation, null)
                this@MutatorMutex.mutex.unlock()
            }
        }

    private class Mutation(val priority: MutatePriority, val job: Job) {
        fun hasPriorityOver(other: app.mutation.MutatorMutex.Mutation): Boolean {
            return this.priority.compareTo(other.priority) >= 0
        }

        fun cancel() {
            this.job.cancel()
        }
    }
}
