/*
 * Processor of non-null values whose emit drops each value it is given.
 */
package app.util.pipeline

class ObjectEmitter : Processor<Any> {
    override suspend fun emit(value: Any) {
        // No-op.
    }
}
