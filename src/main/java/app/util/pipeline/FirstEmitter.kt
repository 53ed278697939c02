package app.util.pipeline

/**
 * Processor that drops every emitted value.
 */
class FirstEmitter : Processor<Any?> {
    /**
     * Discards its argument, so it accepts null and never fails.
     */
    override suspend fun emit(value: Any?) {
        // No-op.
    }
}
