package app.util.pipeline

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PipelineTest {
    /**
     * Records every emitted value in order, so a test can compare whole sequences.
     */
    private class Collected<T> : Processor<T> {
        val values = mutableListOf<T>()
        override suspend fun emit(value: T) {
            values += value
        }
    }

    @Test
    fun aWrappedBlockPushesItsValuesToTheProcessor() = runBlocking {
        val out = Collected<Int>()
        // The block runs only when apply is called, inside runBlocking.
        FunctionFactory.wrap<Int> { it.emit(1); it.emit(2) }.apply(out)
        assertEquals(listOf(1, 2), out.values)
    }

    @Test
    fun combiningTransformsHandTheirHandlersValuesToTheFallback() = runBlocking {
        // The handlers emit 2, 3 and 4; the fallback turns them into their sum, 9, which is the
        // only value to reach out.
        val handlers = arrayOf(FunctionFactory.wrap<Any?> { it.emit(2); it.emit(3) }, FunctionFactory.wrap<Any?> { it.emit(4) })
        val chain = HandlerChain().apply {
            this.handlers = handlers
            fallback = { values -> values.sumOf { it as Int } }
        }
        val out = Collected<Any?>()
        chain.apply(out)
        assertEquals(listOf<Any?>(9), out.values)

    }
}
