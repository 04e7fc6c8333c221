package sw.viewer.utils.crypto;

/**
 * The CRC-32 that SecureString writes and then checks with Checksum.
 */
public class CrcCalculator extends Checksum {
}
