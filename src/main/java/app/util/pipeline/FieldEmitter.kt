package app.util.pipeline

internal class FieldEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
