package sw.viewer.adapters;

public interface PositionListener {
    void onPositionSelected(int position);
}
