/*
 * Int transform whose apply returns without passing any Int to the processor.
 */
package app.util.pipeline

class IntegerTransform : Transform<Int> {
    override suspend fun apply(processor: Processor<Int>) {
        // Minimal no-op body.
    }
}
