/*
 * Transform over any value whose apply never calls the processor and leaves its lateinit children
 * and kind unread.
 */
package app.util.pipeline

import core.runtime.functions.NestedFunction

class NestedTransform : Transform<Any?> {
    lateinit var children: Array<Transform<Any?>>

    lateinit var kind: NestedFunction

    override suspend fun apply(processor: Processor<Any?>) {
        // No-op body.
    }
}
