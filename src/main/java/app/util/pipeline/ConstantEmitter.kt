package app.util.pipeline

internal class ConstantEmitter : Processor {
    override suspend fun emit(i: Any?): Unit = TODO()
}
