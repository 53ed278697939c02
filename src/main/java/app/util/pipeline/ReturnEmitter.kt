package app.util.pipeline

internal class ReturnEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
