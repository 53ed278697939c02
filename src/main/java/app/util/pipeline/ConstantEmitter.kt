package app.util.pipeline

internal class ConstantEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
