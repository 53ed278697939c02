package app.util.pipeline

internal class ArrayEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
