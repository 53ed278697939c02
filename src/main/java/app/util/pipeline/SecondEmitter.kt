/*
 * Processor over any value whose emit drops each value, null included.
 */
package app.util.pipeline

class SecondEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {
        // No-op.
    }
}
