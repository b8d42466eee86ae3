/*
 * Encodes bytes written to it as Base64 on the wrapped stream, packing up to three bytes into a
 * 24-bit int and writing four characters each time the group fills. close, or a direct flushBuffer
 * call, writes a last partial group padded with '='.
 */
package it.base64.codec;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
  
    private OutputStream out = null;
    private int buffer = 0;
    private int bufferPos = 0;
    private int lineCounter = 0;
    private int lineLength = 0;

    public Base64OutputStream( OutputStream out, int lineLength ) {
        this.out = out;
        this.lineLength = lineLength;
    }

    public @Override void close() throws IOException {
        flushBuffer();
        out.close();
    }

    public @Override void write(int b) throws IOException {
        // every 3 bytes are written out as 4 characters
        b &= 0xFF;
        // Bytes fill bits 16-23, then 8-15, then 0-7.
        buffer |= ( ( b << ( ( 2 - bufferPos ) * 8 ) ) );
        bufferPos += 1;
        
        if ( bufferPos == 3 ) {
            flushBuffer();
        }
    }

    protected void flushBuffer() throws IOException {
        if ( bufferPos == 0 ) {
            return;
        }
        
        // start a new line when the current one is full
        if ( lineLength > 0 && lineCounter >= lineLength ) {
            // The check runs once per group, so lineLength 10 gives 12-character lines, and zero
            // or less never breaks.
            out.write( "\r\n".getBytes() );
            lineCounter = 0;
        }

        // Each character takes six bits of the 24, so the byte 0x41 alone gives "QQ==".
        char c0 = Base64Alphabet.ALPHABET.charAt( ( buffer << 8 ) >>> 26 );
        char c1 = Base64Alphabet.ALPHABET.charAt( ( buffer << 14 ) >>> 26 );
        char c2 = bufferPos < 2 ? Base64Alphabet.PAD : Base64Alphabet.ALPHABET.charAt( ( buffer << 20 ) >>> 26 );
        char c3 = bufferPos < 3 ? Base64Alphabet.PAD : Base64Alphabet.ALPHABET.charAt( ( buffer << 26 ) >>> 26 );

        out.write( c0 );
        out.write( c1 );
        out.write( c2 );
        out.write( c3 );
        lineCounter += 4;
        bufferPos = 0;
        buffer = 0;
    }

}
