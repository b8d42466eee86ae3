/*
 * Decodes Base64 text read from another stream into bytes on demand. read() serves bytes from a
 * small decoded buffer and, once it is used up, calls fillBuffer to turn the next four alphabet or
 * padding characters into one to three bytes. CR and LF are skipped, but any other foreign
 * character, an incomplete final quartet, misplaced padding or data after a padded quartet raises
 * IOException. The eof flag marks that no further quartet will be decoded.
 */
package it.base64.codec;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
  
    private InputStream in = null;
    private int bufferPos = 0;
    /**
     * Null before the first read and after the end; otherwise holds the decoded bytes of the
     * current quartet, consumed from bufferPos.
     */
    private int[] buffer;
    private boolean eof = false;

    public Base64InputStream( InputStream in ) {
        this.in = in;
    }

    private void fillBuffer() throws IOException {
        // read the stream 4 characters at a time
        char[] quartet = new char[ 4 ];
        int read = 0;

        do {
            int b = in.read();
            
            if ( b == -1 ) {
                // Input that ends cleanly between quartets yields an empty buffer, which read()
                // takes as end of stream; input that ends mid-quartet, as with "QQ", is an error.
                if ( read != 0 ) {
                    throw new IOException( "Bad base64 stream" );
                }

                buffer = new int[0];
                eof = true;
                return;
            }
            
            char c = ( char ) b;

            if ( Base64Alphabet.ALPHABET.indexOf( c ) == -1
                && c != Base64Alphabet.PAD ) {
                if ( c == '\r' || c == '\n' ) {
                    // ignore newlines
                } else {
                    // bad stream
                    throw new IOException( "Bad base64 stream" );
                }
            } else {
                quartet[read++] = c;
            }
        } while ( read < 4 );

        // once padding starts, only padding may follow
        boolean padFound = false;
        
        for ( int i = 0; i < 4; i++ ) {
            if ( quartet[i] != Base64Alphabet.PAD ) {
                if ( padFound ) {
                    throw new IOException( "Bad base64 stream" );
                }
            } else {
                if ( !padFound ) {
                    padFound = true;
                }
            }
        }
        
        int length;

        if ( quartet[ 3 ] == Base64Alphabet.PAD ) {
            // padding must be the end of the stream, apart from line breaks
            int next;
            do {
                next = in.read();
            } while ( next == '\r' || next == '\n' );
            if ( next != -1 ) {
                throw new IOException( "Bad base64 stream" );
            }
            
            eof = true;
            
            // For example, "QQ==" has padding in both last places, so it yields one byte.
            length = quartet[ 2 ] != Base64Alphabet.PAD ? 2 : 1;
        } else {
            length = 3;
        }
        
        int i = 0;

        for ( int j = 0; j < 4; j++ ) {
            if ( quartet[j] != Base64Alphabet.PAD ) {
                // Each character supplies six bits, the first at bits 18-23, and padding adds
                // zeros; for "QQ==", Q is 16, giving 0x410000.
                i |= Base64Alphabet.ALPHABET.indexOf( quartet[j] ) << ( ( 3 - j ) * 6 );
            }
        }
        
        buffer = new int[length];

        for ( int j = 0; j < length; j++ ) {
            // Bytes are taken from the top down, so the first is bits 16-23, which is 0x41 in the
            // example.
            buffer[j] = ( i >>> ( ( 2 - j ) * 8 ) ) & 0xFF;
        }
    }

    public @Override void close() throws IOException {
        in.close();
    }

    /**
     * Unlike InputStream's own, a bad character after the first byte is thrown, not swallowed.
     */
    public @Override int read( byte[] b, int off, int len ) throws IOException {
        int n = 0;
        int c;
        while ( n < len && ( c = read() ) != -1 ) {
            b[ off + n++ ] = ( byte ) c;
        }
        // Returns -1 only when nothing was copied and len is positive; a zero len returns 0.
        return n == 0 && len > 0 ? -1 : n;
    }

    public @Override int read() throws IOException {
        if ( buffer == null || bufferPos == buffer.length ) {
            if ( eof ) {
                return -1;
            }
            
            fillBuffer();
            
            if ( buffer.length == 0 ) {
                buffer = null;
                return -1;
            }
            
            bufferPos = 0;
        }
        
        return buffer[bufferPos++];
    }

}
