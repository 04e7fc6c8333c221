/*
 * Builds the list of tasks offered for a device from its class and enabled features. Each entry
 * pairs a display label with a kind, a policy name and a numeric task id. getAvailableTasks always
 * starts with the asset update and adds the remaining tasks only for devices whose class contains
 * "Windows".
 */
package nable.ncentralmobile.tasks;

import java.util.ArrayList;

import nable.ncentralmobile.soap.objects.T_Device;

public class DeviceTask
{
  public final String kind;
  public final String label;
  public final String policyName;
  /**
   * taskId is -1 for the asset entry, which has no numeric task.
   */
  public final int taskId;
  
  public DeviceTask(String k, String l, String pn, String edition, String platform, int task)
  {
    this.kind = k;
    this.label = l;
    this.policyName = pn;
    this.taskId = task;
  }
  
  public static ArrayList<DeviceTask> getAvailableTasks(T_Device device)
  {
    ArrayList<DeviceTask> tasks = new ArrayList();
    
    tasks.add(new DeviceTask("ASSET", "Update Asset Information", "ASSET", null, null, -1));
    // The match is a case-sensitive substring test, so "Windows Server" qualifies but "windows"
    // does not; a null DeviceClass throws NullPointerException.
    if (device.DeviceClass.contains("Windows"))
    {
      // A Windows device with neither feature enabled gets 13 entries (asset, 11 automation
      // policies and the script); enabling both raises this to 18.
      if (device.SecurityManagerEnabled)
      {
        tasks.add(new DeviceTask("TASK", "AV Defender Quick Scan", "AVDefenderQuickScan", null, "Windows", 91));
        tasks.add(new DeviceTask("TASK", "AV Defender Full Scan", "AVDefenderFullScan", null, "Windows", 92));
      }
      tasks.add(new DeviceTask("TASK", "Create Restore Point", "AutomationPolicy", "Professional", "Windows", 217));
      tasks.add(new DeviceTask("TASK", "Delete Temporary Files", "AutomationPolicy", "Professional", "Windows", 164));
      tasks.add(new DeviceTask("TASK", "Disk Cleanup", "AutomationPolicy", "Professional", "Windows", 166));
      tasks.add(new DeviceTask("TASK", "Empty Recycle Bin", "AutomationPolicy", "Professional", "Windows", 168));
      tasks.add(new DeviceTask("TASK", "Enable DHCP", "AutomationPolicy", "Professional", "Windows", 169));
      tasks.add(new DeviceTask("TASK", "Renew DHCP", "AutomationPolicy", "Professional", "Windows", 188));
      tasks.add(new DeviceTask("TASK", "Flush DNS", "AutomationPolicy", "Professional", "Windows", 172));
      tasks.add(new DeviceTask("TASK", "Log Off Current User", "AutomationPolicy", "Professional", "Windows", 181));
      tasks.add(new DeviceTask("TASK", "Start Services Set to Auto", "AutomationPolicy", "Professional", "Windows", 195));
      tasks.add(new DeviceTask("TASK", "Restart System", "AutomationPolicy", "Professional", "Windows", 190));
      tasks.add(new DeviceTask("TASK", "Shutdown System", "AutomationPolicy", "Professional", "Windows", 193));
      // The three backup entries share task id 150 and policy name Backup, so only the label tells
      // them apart.
      if (device.BackupManagerEnabled)
      {
        tasks.add(new DeviceTask("TASK", "Full Backup", "Backup", null, "Windows", 150));
        tasks.add(new DeviceTask("TASK", "Incremental Backup", "Backup", null, "Windows", 150));
        tasks.add(new DeviceTask("TASK", "Verify Backup", "Backup", null, "Windows", 150));
      }
      // Run a Script is always appended last for Windows devices, after any backup entries.
      tasks.add(new DeviceTask("TASK", "Run a Script", "Script", null, "Windows", 132));
    }
    return tasks;
  }
  
  @Override
  public String toString()
  {
    return this.label;
  }
}
