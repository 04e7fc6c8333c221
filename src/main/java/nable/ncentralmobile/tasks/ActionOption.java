/*
 * Defines the fixed menu of device actions as pairs of a request key and a display label.
 */
package nable.ncentralmobile.tasks;

import java.util.ArrayList;

public class ActionOption
{
  public final String key;
  public final String label;
  
  public ActionOption(String value, String text)
  {
    this.key = value;
    this.label = text;
  }
  
  /**
   * Returns a new list on each call, holding the same nine actions in a fixed order.
   */
  public static ArrayList<ActionOption> getActions()
  {
    ArrayList<ActionOption> actions = new ArrayList();
    
    actions.add(new ActionOption("updateassetinfo", "Update Asset Information"));
    actions.add(new ActionOption("sendmessage", "Send Message"));
    actions.add(new ActionOption("resetpasscode", "Reset Passcode"));
    actions.add(new ActionOption("tracking", "Enable Tracking"));
    actions.add(new ActionOption("nottracking", "Disable Tracking"));
    actions.add(new ActionOption("lost_mobile", "Mark as Lost"));
    actions.add(new ActionOption("notlost", "Mark as Found"));
    actions.add(new ActionOption("locked", "Lock"));
    actions.add(new ActionOption("erase", "Erase All"));
    
    return actions;
  }
  
  /**
   * Returns the label, so a widget that renders items through toString shows the text rather than
   * the key.
   */
  @Override
  public String toString()
  {
    return this.label;
  }
}
