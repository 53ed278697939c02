package app.util.pipeline

internal class ExceptionEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
