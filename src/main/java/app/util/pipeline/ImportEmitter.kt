package app.util.pipeline

internal class ImportEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
