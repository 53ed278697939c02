/*
 * Transform over any value whose apply returns without calling the processor.
 */
package app.util.pipeline

class NinthTransform : Transform<Any?> {
    override suspend fun apply(processor: Processor<Any?>) {
        // No-op.
    }
}
