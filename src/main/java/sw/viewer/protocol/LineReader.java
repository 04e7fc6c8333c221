package sw.viewer.protocol;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads the gateway's text replies (SINFO, COPEN) line by line.
 */
public class LineReader extends BufferedReader {

    public LineReader(Reader in) {
        super(in);
    }
}
