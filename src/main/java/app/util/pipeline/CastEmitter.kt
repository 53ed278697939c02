package app.util.pipeline

class CastEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
