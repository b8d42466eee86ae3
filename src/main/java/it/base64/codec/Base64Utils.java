/*
 * Offers one-call Base64 encoding and decoding over the two stream classes. The stream overloads
 * pump data through a 1 KB copy loop, while the byte-array overloads run them on in-memory streams
 * and rethrow any IOException, including a malformed-input error from decoding, as
 * RuntimeException.
 */
package it.base64.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Utils {

    private static void copy( InputStream in, OutputStream out ) throws IOException {
        byte[] buff = new byte[ 1024 ];
    
        while ( true ) {
            int num = in.read( buff );
            
            // The loop stops only on -1, and each chunk read is written out in full before the
            // next read.
            if ( num == -1 ) {
                break;
            }
            
            out.write( buff, 0, num );
        }
    }

    public static void encode( InputStream in, OutputStream out, int lineLength ) throws IOException {
        Base64OutputStream b64out = new Base64OutputStream( out, lineLength );
        copy( in, b64out );
        // flushBuffer writes the last partial group without closing the caller's stream, which
        // close would do.
        b64out.flushBuffer();
    }

    public static void decode( InputStream in, OutputStream out ) throws IOException {
        Base64InputStream b64in = new Base64InputStream( in );
        // No flush step is needed, because decoded bytes reach out as each chunk is copied.
        copy( b64in, out );
    }

    public static byte[] encode( byte[] in ) throws RuntimeException {
        // A line length of 0 means no line breaks are inserted.
        return encode( in, 0 );

    }

    public static byte[] encode( byte[] in, int lineLength ) throws RuntimeException {
        ByteArrayInputStream baip = new ByteArrayInputStream( in );
        ByteArrayOutputStream baop = new ByteArrayOutputStream();

        try {
            encode( baip, baop, lineLength );
        } catch ( IOException err ) {
            throw new RuntimeException( "Unexpected I/O error", err );
        } finally {
            try { baip.close(); } catch ( Throwable err ) { /* ignore */ }
            try { baop.close(); } catch ( Throwable err ) { /* ignore */ }
        }

        return baop.toByteArray();
    }

    public static byte[] decode( byte[] in ) throws RuntimeException {
        ByteArrayInputStream baip = new ByteArrayInputStream( in );
        ByteArrayOutputStream baop = new ByteArrayOutputStream();

        try {
            decode( baip, baop );
        } catch ( IOException err ) {
            throw new RuntimeException( "Unexpected I/O error", err );
        } finally {
            try { baip.close(); } catch ( Throwable err ) { /* ignore */ }
            try { baop.close(); } catch ( Throwable err ) { /* ignore */ }
        }
        
        return baop.toByteArray();
    }

}
