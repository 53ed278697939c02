/*
 * Int transform whose apply returns without passing any Int to the processor.
 */
package app.util.pipeline

class IntTransform : Transform<Int> {
    override suspend fun apply(processor: Processor<Int>) {
        // No-op.
    }
}
