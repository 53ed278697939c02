package app.util.pipeline

internal class CallEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
