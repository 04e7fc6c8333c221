/*
 * Holds keyboard and mouse AttributeField objects and a string value for remote desktop
 * permissions, reachable both as public fields and through getters and setters.
 */
package sw.viewer.utils.xml;

public class RemoteDesktopPermissions {
    public AttributeField keyboard = new AttributeField();

    public AttributeField mouse = new AttributeField();

    /**
     * Starts as an empty string, so getValue returns non-null until null is set.
     */
    public String value = "";

    public AttributeField getKeyboard() {
        return keyboard;
    }

    public AttributeField getMouse() {
        return mouse;
    }

    public String getValue() {
        return value;
    }

    public void setKeyboard(AttributeField keyboard) {
        this.keyboard = keyboard;
    }

    public void setMouse(AttributeField mouse) {
        this.mouse = mouse;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
