package app.util.pipeline

/** What the matchers match: nothing reads a member of it. */
interface Instruction
