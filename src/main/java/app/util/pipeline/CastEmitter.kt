package app.util.pipeline

class CastEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
