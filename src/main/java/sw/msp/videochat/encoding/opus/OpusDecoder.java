/*
 * Wraps a native Opus decoder reached through JNI methods. Initializing the class first loads the
 * native library, so the native methods are bound before any instance calls them. init passes
 * sampling rate, channel count and application type to the native side, decode passes the encoded
 * byte array and a caller-supplied short array to the native decoder, and close asks the native
 * side to release it.
 */
package sw.msp.videochat.encoding.opus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OpusDecoder {

    /**
     * Application type values for init's appType argument, passed unchanged to the native
     * initializer.
     */
    public static final int OPUS_APPLICATION_VOIP = 2048;
    public static final int OPUS_APPLICATION_AUDIO = 2049;
    public static final int OPUS_APPLICATION_RESTRICTED_LOWDELAY = 2051;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationType {
    }

    static {
        OpusLibraryLoader.loadLibraryIfNeed();
    }

    private long address;

    /**
     * Zero and positive codes pass through; any negative code becomes an OpusException, so a code
     * of -1 gives the message "Error code = -1".
     */
    private void throwIfError(int code) throws OpusException {
        if (code < 0) {
            throw new OpusException(code);
        }
    }

    private native int nativeDecodeBytes(byte[] encodedData, short[] returnValue);

    private native int nativeInitDecoder(int samplingRate, int numberOfChannels, int appType);

    private native boolean nativeReleaseDecoder();

    public void close() {

        nativeReleaseDecoder();
    }

    /**
     * Returns the native decode result unchanged when it is zero or more; a negative result is
     * thrown instead of returned.
     */
    public int decode(byte[] encodedData, short[] returnValue) throws OpusException {
        int decodedDataSize = nativeDecodeBytes(encodedData, returnValue);
        throwIfError(decodedDataSize);

        return decodedDataSize;
    }

    /**
     * Initialize this instance.
     *
     * @throws OpusException If error occurred
     */
    public void init(@OpusAnnotations.SamplingRate int samplingRate,
                     @OpusAnnotations.NumberOfChannels int numberOfChannels,
                     @ApplicationType int appType)
            throws OpusException {

        final int result = nativeInitDecoder(samplingRate, numberOfChannels, appType);

        throwIfError(result);
    }
}
