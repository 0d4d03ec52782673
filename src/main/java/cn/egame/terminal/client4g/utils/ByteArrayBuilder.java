package cn.egame.terminal.client4g.utils;

import java.util.LinkedList;

/**
 * Collects bytes in chunks; the reader takes them back chunk by chunk.
 */
class ByteArrayBuilder {

    private final LinkedList<Chunk> chunks = new LinkedList<Chunk>();

    /**
     * For appended chunks mLength equals the array's length.
     */
    static class Chunk {
        byte[] mArray;
        int mLength;

        Chunk(byte[] array, int length) {
            mArray = array;
            mLength = length;
        }

        /**
         * Drops the array so a consumed chunk holds no memory. Length 0 marks it empty.
         */
        void release() {
            mArray = null;
            mLength = 0;
        }
    }

    synchronized void append(byte[] array, int offset, int length) {
        // Copies the bytes, so the caller may reuse its buffer once append returns.
        byte[] copy = new byte[length];
        System.arraycopy(array, offset, copy, 0, length);
        chunks.add(new Chunk(copy, length));
    }

    /**
     * Counts only chunks still queued. Those taken by getFirstChunk no longer count.
     */
    synchronized int getByteSize() {
        int size = 0;
        for (Chunk c : chunks) {
            size += c.mLength;
        }
        return size;
    }

    /** Removes and returns the first chunk, or null when none is left. */
    synchronized Chunk getFirstChunk() {
        return chunks.isEmpty() ? null : chunks.removeFirst();
    }
}
