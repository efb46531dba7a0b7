/*
 * Pulls complete frames out of a byte stream that arrives in arbitrary pieces and hands each
 * frame's bytes to the callback. Each feed appends the piece to a ByteChunkList and drops the
 * bytes before the first AAAA marker. It then loops: it checks the header, waits for more input
 * when the end marker has not arrived, and otherwise consumes the header, the frame data and the
 * EEEE trailer. Bytes of an incomplete frame stay in the list across calls, so the same parser
 * must see the whole stream in order.
 */
package com.stream.chunk.parser;

import com.stream.chunk.ByteChunkList;
import com.stream.chunk.base.KeyedCache;
import com.privilix.video.hdmi.util.FrameCallback;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数据帧格式：AAAA，4字节小端帧长度，GGGG，帧数据，EEEE
 */
public class FrameParser
        extends KeyedCache
{
    private StringBuffer buffer = new StringBuffer();
    private ByteChunkList chunks;
    private ByteArrayOutputStream output = new ByteArrayOutputStream();

    public FrameParser()
    {
        this.chunks = ByteChunkList.create();
    }

    public void feed(byte[] chunk, int offset, int size, FrameCallback<Integer> callback) {
        chunks.append(chunk, offset, size);
        ByteChunkList.Position prePosition = chunks.find("AAAA".getBytes());

        if (prePosition != null) {
            chunks.read(prePosition, 0);
            ByteChunkList.Position currentPosition = chunks.find("AAAA".getBytes());
            ByteChunkList.Position endPosition = chunks.findFrom("GGGG".getBytes(), currentPosition);
            if (endPosition != null) {
                chunks.findFrom("EEEE".getBytes(), endPosition);
            }

            if (currentPosition != null) {
                while (true) {
                    ByteChunkList.Position nextPosition = chunks.find("AAAA".getBytes());
                    if (nextPosition != null) {
                        chunks.read(nextPosition, 0);
                        ByteChunkList.Position nextCurrentPosition = chunks.find("AAAA".getBytes());
                        ByteChunkList.Position nextEndPosition = chunks.findFrom("GGGG".getBytes(), nextCurrentPosition);
                        if (nextEndPosition != null) {
                            int distance = chunks.distance(nextEndPosition, nextCurrentPosition);
                            // The length field is 4 bytes, so in a well-formed header GGGG starts
                            // 8 bytes after AAAA. Otherwise the parser moves one byte past this
                            // AAAA and discards, so the next pass finds a later marker.
                            if (distance != 8) {
                                ++nextCurrentPosition.offset;
                                chunks.read(nextCurrentPosition, 0);
                            } else {
                                // No "EEEE" yet: the frame's end is in a later chunk, so keep it
                                // whole and wait for the next feed.
                                if (chunks.findFrom("EEEE".getBytes(), nextEndPosition) == null) {
                                    return;
                                }
                                // Reading 4 bytes at AAAA plus 4 discards the marker and consumes
                                // the length, which leaves GGGG at the front of the list.
                                // Little-endian bytes 10 00 00 00 give 16.
                                nextCurrentPosition.offset += 4;
                                byte[] lengthByte = chunks.read(nextCurrentPosition, 4);
                                ByteBuffer lengthByteBuffer = ByteBuffer.wrap(lengthByte);
                                lengthByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                int frameLength = lengthByteBuffer.getInt();
                                if (frameLength < 0) {
                                    continue;
                                }
                                //获取GGGG的位置，并检查帧数据后是否紧跟EEEE
                                ByteChunkList.Position endGPosition = chunks.find("GGGG".getBytes());
                                ByteChunkList.Position nextEndPosition2 = chunks.findFrom("EEEE".getBytes(), endGPosition);
                                // The trailer is expected frameLength bytes after the 4-byte GGGG.
                                // For a 16-byte frame that is GGGG plus 20, and a distance of 0
                                // means the first EEEE sits exactly there.
                                ByteChunkList.Position nextCurrentPositon2 = chunks.advance(endGPosition, ("GGGG".getBytes()).length + frameLength);
                                int eEndlength = chunks.distance(nextEndPosition2, nextCurrentPositon2);
                                if (eEndlength == 0) {
                                    ByteChunkList.Position frameStart = chunks.advance(endGPosition, 4);
                                    // Discards GGGG, then returns the frameLength data bytes. The
                                    // read that follows, with a null position, drops the 4-byte
                                    // EEEE.
                                    byte[] frameBytes = chunks.read(frameStart, frameLength);
                                    callback.onFrame(frameBytes, 0, 0, 0);
                                    chunks.read(null, ("EEEE".getBytes()).length);
                                } else {
                                    buffer.delete(0, 1);
                                }
                            }
                            continue;
                        }
                    }
                    // With no further AAAA, or no GGGG after it, the remaining bytes wait for the
                    // next feed.
                    return;
                }
            }
        }
    }
}
