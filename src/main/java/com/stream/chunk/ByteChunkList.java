/*
 * Holds a byte stream as a list of separately allocated chunks, and lets callers search for byte
 * patterns and consume bytes from the front. A position names a chunk index and an offset inside
 * that chunk. normalize rolls an offset that runs past a chunk into later chunks, and findFrom
 * joins each chunk with the start of the next so it finds patterns split over a boundary. read and
 * discardTo drop everything before a given position, so positions found earlier refer to the old
 * front and must be searched again after any read.
 */
package com.stream.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ByteChunkList {
    private ArrayList<ByteBuffer> buffers = new ArrayList<>();

    private ByteChunkList() {
    }

    /**
     * Returns 1 when targetSize bytes of pattern, from patternOffset, equal those of target, from
     * targetOffset, and 0 otherwise. The caller keeps both ranges in bounds.
     */
    private int matchAt(byte[] pattern, int patternOffset, byte[] target, int targetOffset, int targetSize) {
        for (int i = 0; i < targetSize; i++) {
            if (pattern[i + patternOffset] != target[i + targetOffset]) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Mutates and returns the same Position. With chunks of 3 and 5 bytes, (0, 4) becomes (1, 1).
     * An offset past the last chunk leaves index equal to the chunk count.
     */
    private ByteChunkList.Position normalize(ByteChunkList.Position position) {
        //获取位置所在块的长度
        //偏移超出当前块时移到下一块，直到落在某块之内
        while (position.index < this.buffers.size() && position.offset >= this.buffers.get(position.index).array().length) {
            position.offset -= this.buffers.get(position.index).array().length;
            ++position.index;
        }
        return position;
    }

    public static ByteChunkList create() {
        return new ByteChunkList();
    }

    /**
     * The copy holds the whole chunk plus up to target bytes of the next one, so a 4-byte pattern
     * starting at the last byte of one chunk is still seen whole.
     */
    private ByteBuffer concatWithNext(int position, int target) {
        int chunkSize = this.buffers.get(position).array().length;
        ByteBuffer newChunk = ByteBuffer.allocate(chunkSize + target);
        int buffersSize = this.buffers.size();
        newChunk.order(ByteOrder.LITTLE_ENDIAN);
        newChunk.put(this.buffers.get(position).array());
        if (position + 1 < buffersSize) {
            int nextChunkSize = this.buffers.get(position + 1).array().length;
            int copyLength = target >= nextChunkSize ? nextChunkSize : target;
            newChunk.put(this.buffers.get(position + 1).array(), 0, copyLength);
        }
        return newChunk;
    }

    /**
     * Replaces the chunk with a fresh buffer that lacks its first trimStartOffset bytes; trimming
     * 2 from a 5-byte chunk leaves 3.
     */
    private int trimChunk(int position, int trimStartOffset) {
        byte[] oldChunk = this.buffers.get(position).array();
        ByteBuffer newChunk = ByteBuffer.allocate(oldChunk.length - trimStartOffset);
        newChunk.order(ByteOrder.LITTLE_ENDIAN);
        newChunk.put(oldChunk, trimStartOffset, oldChunk.length - trimStartOffset);
        this.buffers.set(position, newChunk);
        return 0;
    }

    private int discardTo(ByteChunkList.Position o) {
        ByteChunkList.Position position = this.normalize(o);
        int i = position.index;

        for (int removed = 0; removed < i; ++removed) {
            this.buffers.remove(0);
        }

        if (position.offset != 0) {
            this.trimChunk(0, position.offset);
        }
        return 0;
    }

    /**
     * The first argument is the later position. With chunks of 10, 6 and 8 bytes, end (0, 7) and
     * start (2, 2) give 3 + 2 + 6 = 11.
     */
    public int distance(ByteChunkList.Position start, ByteChunkList.Position end) {
        int chunks = start.index - end.index;
        if (chunks == 0) {
            return start.offset - end.offset;
        } else {
            int distance = 0;
            distance += this.buffers.get(end.index).array().length - end.offset;
            distance += start.offset;

            for (int i = 1; i < chunks; ++i) {
                distance += this.buffers.get(end.index + i).array().length;
            }
            return distance;
        }
    }

    //添加
    public int append(byte[] bs, int offset, int len) {
        // put copies the bytes, so the caller may reuse its array after append returns.
        ByteBuffer newChunk = ByteBuffer.allocate(len);
        newChunk.order(ByteOrder.LITTLE_ENDIAN);
        newChunk.put(bs, offset, len);
        this.buffers.add(newChunk);
        return len;
    }

    //以给定位置的偏移加上长度得到新位置（块下标从0开始）
    public ByteChunkList.Position advance(ByteChunkList.Position prePosition, int length) {
        ByteChunkList.Position newPosition = new ByteChunkList.Position();
        newPosition.offset = prePosition.offset + length;
        return this.normalize(newPosition);
    }

    //查找字节
    public Position find(byte[] bytes) {
        return this.findFrom(bytes, new ByteChunkList.Position());
    }

    //从指定位置查找字节
    public ByteChunkList.Position findFrom(byte[] bytes, ByteChunkList.Position start) {
        int buffersSize = this.buffers.size();
        boolean isEquals = false;
        int foundIndex = 0;
        for (int bufferIndex = start.index; bufferIndex < buffersSize; ++bufferIndex) {
            //取出当前块并拼接下一块开头的字节
            byte[] buffer = this.concatWithNext(bufferIndex, bytes.length).array();
            int bufferFindOffset;

            //仅在起始块从起始偏移开始查找
            if (bufferIndex != start.index) {
                bufferFindOffset = 0;
            } else {
                bufferFindOffset = start.offset;
            }

            int j = bufferFindOffset;
            while (j + bytes.length <= buffer.length) {
                if (this.matchAt(bytes, 0, buffer, j, bytes.length) == 1) {
                    foundIndex = j;
                    isEquals = true;
                    break;
                }

                ++j;
            }

            if (isEquals) {
                ByteChunkList.Position found = new ByteChunkList.Position();
                found.index = bufferIndex;
                found.offset = foundIndex;
                // foundIndex may point into the borrowed bytes of the next chunk, so normalize
                // moves the result onto that chunk.
                return this.normalize(found);
            }
        }

        return null;
    }

    public byte[] read(ByteChunkList.Position position, int size) {
        // A non-null position first drops everything before it. With size 0 the call only discards
        // and returns null, which the parser uses to skip ahead to a marker.
        if (position != null) {
            this.discardTo(position);
        }

        if (this.buffers.size() >= 1 && size != 0) {
            byte[] bytes = new byte[size];
            ByteBuffer result = ByteBuffer.wrap(bytes);
            result.order(ByteOrder.LITTLE_ENDIAN);
            int bytesLenth = 0;

            // Whole chunks are consumed while they fit, and the last chunk is trimmed. Reading 4
            // bytes from chunks of 3 and 5 takes all of the first chunk and 1 byte of the second,
            // leaving 4 bytes in it. If too few bytes remain, the tail of the result stays zero.
            while (bytesLenth < size && this.buffers.size() > 0) {
                ByteBuffer byteBuffer = this.buffers.get(0);
                int byteBufferSize = byteBuffer.array().length;
                int targetBytesLength = size - bytesLenth;
                if (byteBufferSize <= targetBytesLength) {
                    result.put(byteBuffer.array());
                    bytesLenth += byteBufferSize;
                    this.buffers.remove(0);
                } else {
                    result.put(byteBuffer.array(), 0, targetBytesLength);
                    this.trimChunk(0, targetBytesLength);
                    bytesLenth += targetBytesLength;
                }
            }
            return result.array();
        } else {
            return null;
        }
    }

    /**
     * The class is not static, so each instance belongs to a list. A new instance starts at (0,
     * 0), the front of the list.
     */
    public class Position {
        public int index;
        public int offset;
    }
}
