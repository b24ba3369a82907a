package com.pelrivo.mmdi.stream;

import com.pelrivo.mmdi.subscriber.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads the price stream that follows a login in which both sides agreed on compression
 * (tag 103 = 1). The server sends it as blocks: a four-byte big-endian length, then that many
 * bytes of zlib data; each block inflates on its own. Reads give back the uncompressed bytes.
 */
public class CompressedBlockInputStream extends InputStream {

    private final DataInputStream in;
    private final Inflater inflater = new Inflater();
    private byte[] block = new byte[0];
    private int position = 0;
    private Subscriber subscriber = null;

    public CompressedBlockInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /**
     * The subscriber whose EventSource reads this stream; it counts the uncompressed bytes it reads.
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public int read() throws IOException {
        while (position >= block.length) {
            if (!readBlock()) {
                return -1;
            }
        }
        return block[position++] & 0xff;
    }

    private boolean readBlock() throws IOException {
        int length;
        try {
            length = in.readInt();
        } catch (EOFException e) {
            return false;
        }
        if (length < 0) {
            throw new IOException("Invalid compressed block length " + length);
        }
        byte[] compressed = new byte[length];
        in.readFully(compressed);
        inflater.reset();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(length * 4 + 16);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Truncated compressed block");
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("Corrupt compressed block", e);
        }
        block = out.toByteArray();
        position = 0;
        return true;
    }

    @Override
    public void close() throws IOException {
        inflater.end();
        in.close();
    }
}
