/*
 * Two marker annotations, kept only in source, that tag int parameters as a channel count or a
 * sampling rate.
 */
package sw.msp.videochat.encoding.opus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class OpusAnnotations {
    @Retention(RetentionPolicy.SOURCE)
    @interface NumberOfChannels {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SamplingRate {
    }
}
