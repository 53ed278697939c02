/*
 * Transform over any value whose apply never calls the processor and leaves its lateinit children
 * and kind unread.
 */
package app.util.pipeline

import core.runtime.functions.ChainedFunction

class ChainedTransform : Transform<Any?> {
    lateinit var children: Array<Transform<Any?>>

    lateinit var kind: ChainedFunction

    override suspend fun apply(processor: Processor<Any?>) {
        // No-op.
    }
}
