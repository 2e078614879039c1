/*
 * Returns a copy of the payload bytes, unchanged, so a caller that alters the result never alters
 * the array it passed in.
 */
package t7;

/**
 * Prepares the request payload for signing. The caller decodes the result as UTF-8 text and signs
 * it, and the server applies the same step to the body it receives, so the result must stay the
 * same text: the payload bytes are passed on as they are.
 */
public final class BytesHelper {

    private BytesHelper() {
    }

    public static byte[] process(byte[] payload) {
        return payload.clone();
    }
}
