package com.dormevo;

import com.squareup.tape.ObjectQueue;

/**
 * A queue drained head first: take() reads the head, acknowledge() removes it once it was sent.
 */
final class MessageQueue<T> {
    private final ObjectQueue<? extends T> queue;

    MessageQueue(final ObjectQueue<? extends T> queue) {
        this.queue = queue;
    }

    final int size() {
        return queue.size();
    }

    final T take() {
        return queue.peek();
    }

    final void acknowledge() {
        queue.remove();
    }
}
