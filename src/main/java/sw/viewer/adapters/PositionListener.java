package sw.viewer.adapters;

/**
 * Receives the choice made in a dialog as a position: the fingerprint dialog reports 0 for its
 * cancel button, 1 for a matched fingerprint and 2 when it was paused before either.
 */
public interface PositionListener {
    void onPositionSelected(int position);
}
