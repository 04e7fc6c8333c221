/*
 * Checked exception, constructible only inside this package, that puts the integer error code it
 * is given into its message.
 */
package sw.msp.videochat.encoding.opus;

public class OpusException extends Exception {
    OpusException(int errorCode) {
        super("Error code = " + errorCode);
    }
}
