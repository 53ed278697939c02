package app.util.pipeline

class AssignEmitter : Processor<Any?> {
    override suspend fun emit(value: Any?) {}
}
