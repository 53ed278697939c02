package com.cytaria.memo.concise.util.audio;

/** Receives the recorded PCM data as it is read. */
public interface RecordStreamListener {
    default void recordOfByte(byte[] data, int begin, int end) {
    }
}
