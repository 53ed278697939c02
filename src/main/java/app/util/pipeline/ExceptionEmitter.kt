package app.util.pipeline

internal class ExceptionEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
