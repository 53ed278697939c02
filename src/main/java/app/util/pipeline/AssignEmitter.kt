package app.util.pipeline

class AssignEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
