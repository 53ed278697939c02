package app.util.pipeline

internal class ThrowEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
