/*
 * Runs two gesture loops over the same TextDragObserver at the same time. One loop watches each
 * gesture from its first down until no matching pressed change remains, calling observer.a at the
 * start and observer.d at the end, and never consumes events. The other loop passes four observer
 * callbacks to r.h_2.d. detectDownAndDragGestures is a separate entry point that passes the same
 * four callbacks to r.h_2.e instead.
 */
package app.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.detectDownAndDragGesturesWithObserver(
    observer: TextDragObserver
) {
    // coroutineScope suspends until both launched loops finish, and both loops read the same
    // pointer events from this PointerInputScope.
    coroutineScope {
        launch { detectPreDragGesturesWithObserver(observer) }
        launch { detectDownAndDragGesturesImpl(observer) }
    }
}

suspend fun PointerInputScope.detectDownAndDragGestures(
    observer: TextDragObserver
) {
    // The four lambdas only forward to the observer and ignore the PointerInputChange argument;
    // this differs from detectDownAndDragGesturesImpl only in calling r.h_2.e rather than r.h_2.d.
    r.h_2.e(
        this,
        { offset: Offset -> observer.b(offset) },
        { observer.c() },
        { observer.onCancel() },
        { _: PointerInputChange, offset: Offset -> observer.e(offset) }
    )
}

private suspend fun PointerInputScope.detectDownAndDragGesturesImpl(
    observer: TextDragObserver
) {
    r.h_2.d(
        this,
        { offset: Offset -> observer.b(offset) },
        { observer.c() },
        { observer.onCancel() },
        { _: PointerInputChange, offset: Offset -> observer.e(offset) }
    )
}

private suspend fun PointerInputScope.detectPreDragGesturesWithObserver(
    observer: TextDragObserver
) {
    awaitEachGesture {
        val down = awaitFirstDown()
        // Report the press without consuming it
        observer.a(down.f())

        // Observe without consuming until the pointer that went down is no longer pressed
        var dragCandidate = true
        while (dragCandidate) {
            val event = awaitPointerEvent()
            // The loop continues only while some change in the event has the same e() as down and
            // has g() true; an event with no changes ends the loop as well.
            val change = event.c().any { it.e() == down.e() && it.g() }
            if (!change) dragCandidate = false
        }

        // Pointer released
        observer.d()
    }
}
