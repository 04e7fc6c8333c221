/*
 * Checks a six-digit time-based one-time code against a Base32 shared secret. verifyCode rejects
 * bad input. verifyWithinWindow decodes the secret and turns the time into a 30-second step
 * counter, then asks computeHotp for an HMAC-SHA1 code at each step around it until one matches.
 */
package nable.ncentralmobile.util.auth;

import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nable.ncentralmobile.util.FileLogger;

public class TotpGenerator {

    public static boolean verifyCode(String secret, int code, long time) {

        if (secret == null) {

            throw new IllegalArgumentException("Secret cannot be null.");
        }

        // code must be a positive number below 10^6, otherwise it is rejected
        if (code <= 0 || code >= (int) Math.pow(10, 6)) {

            return false;
        }

        // A window of 5 covers the current step and two steps on each side, so a code from about
        // 60 seconds before or after time still passes.
        return verifyWithinWindow(secret, code, time, 5);
    }

    //hotp的实现（hmac（计数，密钥）然后截取hash值）
    //一次性密码6位留下来
    static int computeHotp(byte[] key, long counter) {
        byte[] data = new byte[8];

        long value = counter;

        // Writes the counter big-endian, placing the lowest byte in data[7] first; counter 3 gives
        // seven zero bytes followed by 03.
        for (int i = 8; i-- > 0; value >>>= 8) {

            data[i] = (byte) value;
        }

        SecretKeySpec signKey = new SecretKeySpec(key, "HmacSHA1");

        try {

            Mac mac = Mac.getInstance("HmacSHA1");

            mac.init(signKey);

            byte[] hash = mac.doFinal(data);

            // The low four bits of the last byte pick an offset from 0 to 15. With a 20-byte SHA-1
            // hash the four bytes read end at index 18 at most, so they stay in bounds.
            int offset = hash[hash.length - 1] & 0xF;

            long truncatedHash = 0;

            for (int i = 0; i < 4; ++i) {

                truncatedHash = (truncatedHash << 8) | (hash[offset + i] & 0xFF);
            }

            // Clearing the top bit keeps the value non-negative before the last six decimal digits
            // are taken.
            return (int) ((truncatedHash & 0x7FFFFFFF) % (int) Math.pow(10, 6));

        } catch (Exception e) {

            FileLogger.writeLog("[NcentralGoogleAuthenticator] - calculateCode - Exception: " + e.getLocalizedMessage());
            // This 0 can never match, because verifyCode has already rejected code 0.
            return 0;
        }
    }

    private static boolean verifyWithinWindow(String secret, int code, long time, int windowSize) {

        org.apache.commons.codec.binary.Base32 codec = new org.apache.commons.codec.binary.Base32();

        byte[] decodedKey = codec.decode(secret);

        long timeCounter = timeStepCounter(time);

        // For windowSize 5 the start is (int) -(4/2f) = -2 and the end is 5/2 = 2. With time 90000
        // ms the counter is 3, so steps 1 to 5 are tried.
        for (long i = (int) -((windowSize - 1) / 2f); i <= windowSize / 2; ++i) {

            int computedCode = computeHotp(decodedKey, timeCounter + i);

            if (computedCode == code) {

                return true;
            }
        }

        return false;
    }

    private static long timeStepCounter(long timeInMillis) {

        long stepInMillis = TimeUnit.SECONDS.toMillis(30);

        // Integer division floors to the step index, so 59999 ms is step 1 and 60000 ms is step 2.
        return timeInMillis / stepInMillis;
    }
}
