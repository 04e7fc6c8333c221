package sw.msp.videochat.encoding.opus;

/**
 * Wraps a native encoder whose state lives outside the Java heap; init must succeed before encode,
 * and close hands the native state back.
 */
public class OpusEncoder {

    static {
        // Runs once per class load, before any native method of this class can be called; without
        // it the first native call would fail to link.
        OpusLibraryLoader.loadLibraryIfNeed();
    }

    /**
     * Read and written only by the native methods; Java code in this class never touches it.
     */
    private long address;

    /**
     * Native calls report failure as a negative int, so zero and every positive value pass through
     * unchanged.
     */
    private void throwIfError(int code) throws OpusException {
        if (code < 0) {
            throw new OpusException(code);
        }
    }

    private native int nativeEncodeBytes(byte[] pcmData, int frameSize, byte[] returnValue);

    private native int nativeInitEncoder(int samplingRate, int numberOfChannels, int appType);

    private native boolean nativeReleaseEncoder();

    /**
     * Does not check the boolean result of the release, so a failed release goes unreported.
     */
    public void close() {

        nativeReleaseEncoder();
    }

    /**
     * Encodes frameSize samples per channel of 16-bit little-endian PCM. The return value is the
     * byte count of the packet written to returnValue; any negative result becomes an
     * OpusException instead of being returned.
     */
    public int encode(byte[] pcmData, int frameSize, byte[] returnValue) throws OpusException {
        int encodedDataSize = nativeEncodeBytes(pcmData, frameSize, returnValue);
        throwIfError(encodedDataSize);

        return encodedDataSize;
    }

    /**
     * Initialize this instance.
     *
     * @throws OpusException If error occurred
     */
    public void init(@OpusAnnotations.SamplingRate int samplingRate,
                     @OpusAnnotations.NumberOfChannels int numberOfChannels,
                     @OpusDecoder.ApplicationType int appType)
            throws OpusException {

        // A negative result means the native encoder was not set up and encode should not be
        // called.
        final int result = nativeInitEncoder(samplingRate, numberOfChannels, appType);

        throwIfError(result);
    }
}
