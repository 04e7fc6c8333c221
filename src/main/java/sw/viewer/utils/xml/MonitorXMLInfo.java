package sw.viewer.utils.xml;

import android.graphics.Bitmap;

import java.util.List;

/**
 * XML binding class for the info of a single server screen.
 */
public class MonitorXMLInfo {
    /**
     * Preview image of the monitor.
     */
    public Bitmap preview;
    /**
     * Horizontal offset on rendering surface for this monitor.
     */
    public String offsetx;
    /**
     * Vertical offset on rendering surface for this monitor.
     */
    public String offsety;
    /**
     * Width of the monitor.
     */
    public String width;
    /**
     * Monitor resolution list.
     */
    public List<ResolutionInfo> resolution;
    /**
     * Monitor name.
     */
    public String name;
    /**
     * Monitor id.
     */
    public String id;
    /**
     * Monitor device name.
     */
    public String device;
    /**
     * Height of the monitor.
     */
    public String height;
    /**
     * Flag if monitor is set as primary.
     */
    public String primary;

    /**
     * All monitor fields are kept as the raw XML text; nothing here parses offsets, sizes or the
     * primary flag into numbers or booleans.
     */
    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffsetx() {
        return offsetx;
    }

    public void setOffsetx(String offsetx) {
        this.offsetx = offsetx;
    }

    public String getOffsety() {
        return offsety;
    }

    public void setOffsety(String offsety) {
        this.offsety = offsety;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * Returns the live list, or null when no resolution was ever set; the type adapter appends to
     * this list in place while parsing.
     */
    public List<ResolutionInfo> getResolutions() {
        return resolution;
    }

    /**
     * The type adapter calls this only when the current list is null, so a list passed here
     * receives any later parsed resolutions.
     */
    public void setResolutions(List<ResolutionInfo> resolution) {
        this.resolution = resolution;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
