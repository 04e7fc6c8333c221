/*
 * Data holder for system information: an OS, a Memory, and lists of CPUs, graphics cards, drives
 * and network adapters. The constructor fills every field with a new object or empty ArrayList, so
 * nothing is null right after construction. The XML adapter reads and writes the public fields
 * directly.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

public class QuickDashboard {

  public OS os;
  public List<CPU> cpus;
  public List<SystemInfoGraphicsCard> vcs;
  public List<Drv> drvs;
  public Memory memory;
  public List<NetAdapter> netadapters;

  public QuickDashboard()
  {

    setOs(new OS());

    setCpus(new ArrayList<CPU>());

    setMemory(new Memory());

    setNetadapters(new ArrayList<NetAdapter>());

    setDrvs(new ArrayList<Drv>());

    setVcs(new ArrayList<SystemInfoGraphicsCard>());
  }

  /**
   * The cast assumes the field holds an ArrayList, as the constructor, the setter and the
   * adapter's parser all store; another List assigned to the public field would make this getter
   * throw ClassCastException.
   */
  public ArrayList<CPU> getCpus() {
    return (ArrayList<CPU>)cpus;
  }

  public ArrayList<Drv> getDrvs() {
    return (ArrayList<Drv>)drvs;
  }

  public Memory getMemory() {
    return memory;
  }

  public ArrayList<NetAdapter> getNetadapters() {
    return (ArrayList<NetAdapter>)netadapters;
  }

  public OS getOs() {
    return os;
  }

  public List<SystemInfoGraphicsCard> getVcs() {
    return vcs;
  }

  public void setCpus(ArrayList<CPU> cpus) {
    this.cpus = cpus;
  }

  public void setDrvs(ArrayList<Drv> drvs) {
    this.drvs = drvs;
  }

  public void setMemory(Memory memory) {
    this.memory = memory;
  }

  public void setNetadapters(ArrayList<NetAdapter> netadapters) {
    this.netadapters = netadapters;
  }

  public void setOs(OS os) {
    this.os = os;
  }

  public void setVcs(List<SystemInfoGraphicsCard> vcs) {
    this.vcs = vcs;
  }
}
