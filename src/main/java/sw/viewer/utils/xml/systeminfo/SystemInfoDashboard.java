/*
 * Holds one system-information snapshot. It has single objects for the OS, computer system, BIOS,
 * memory, browser, updates and motherboard, and lists for antivirus and antispyware entries,
 * graphics cards, drives, CPUs and network adapters. Its adapter reads and writes it as XML,
 * appending list items and replacing single objects as child tags arrive.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class SystemInfoDashboard {

    private SystemInfoOS os;
    private SystemInfoCS cs;
    private SystemInfoBios bios;
    private SystemInfoDashMem mem;
    private SystemInfoDashBrowser browser;
    private SystemInfoWinUpdates updates;
    private SystemInfoMothernoard motherboard;

    /**
     * av and antispy hold the same element type; they differ only in which XML wrapper their
     * entries came from.
     */
    private List<SystemInfoDashVirus> av;
    private List<SystemInfoDashVirus> antispy;
    private List<SystemInfoGraphicsCard> vc;

    private List<SystemInfoDashDrive> drv;
    private List<SystemInfoCpuDash> cpu;
    private List<SystemInfoNetworkAdapter> netad;

    /**
     * Every field starts as an empty object or an empty mutable ArrayList rather than null.
     * Getters therefore return non-null until a setter is given null, and parsed list items can be
     * appended at once.
     */
    public SystemInfoDashboard(){
        setOs(new SystemInfoOS());
        setCs(new SystemInfoCS());
        setBios(new SystemInfoBios());
        setMem(new SystemInfoDashMem());
        setVc(new ArrayList<SystemInfoGraphicsCard>());
        setCpu(new ArrayList<SystemInfoCpuDash>());
        setBrowser(new SystemInfoDashBrowser());
        setAv(new ArrayList<SystemInfoDashVirus>());
        setAntispy(new ArrayList<SystemInfoDashVirus>());
        setDrv(new ArrayList<SystemInfoDashDrive>());
        setNetad(new ArrayList<SystemInfoNetworkAdapter>());
        setMotherboard(new SystemInfoMothernoard());
        setUpdates(new SystemInfoWinUpdates());
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<SystemInfoDashVirus> getAntispy() {
        return antispy;
    }

    public List<SystemInfoDashVirus> getAv() {
        return av;
    }

    public SystemInfoBios getBios() {
        return bios;
    }

    public SystemInfoDashBrowser getBrowser() {
        return browser;
    }

    public List<SystemInfoCpuDash> getCpu() {
        return cpu;
    }

    public SystemInfoCS getCs() {
        return cs;
    }

    public List<SystemInfoDashDrive> getDrv() {
        return drv;
    }

    public SystemInfoDashMem getMem() {
        return mem;
    }

    public SystemInfoMothernoard getMotherboard() {
        return motherboard;
    }

    public List<SystemInfoNetworkAdapter> getNetad() {
        return netad;
    }

    public SystemInfoOS getOs() {
        return os;
    }

    public SystemInfoWinUpdates getUpdates() {
        return updates;
    }

    public List<SystemInfoGraphicsCard> getVc() {
        return vc;
    }

    /**
     * Stores the given list reference directly, so later changes made through the caller's
     * reference show up here. Passing null makes the adapter write an empty wrapper.
     */
    public void setAntispy(List<SystemInfoDashVirus> antispy) {
        this.antispy = antispy;
    }

    public void setAv(List<SystemInfoDashVirus> av) {
        this.av = av;
    }

    public void setBios(SystemInfoBios bios) {
        this.bios = bios;
    }

    public void setBrowser(SystemInfoDashBrowser browser) {
        this.browser = browser;
    }

    public void setCpu(List<SystemInfoCpuDash> cpu) {
        this.cpu = cpu;
    }

    public void setCs(SystemInfoCS cs) {
        this.cs = cs;
    }

    public void setDrv(List<SystemInfoDashDrive> drv) {
        this.drv = drv;
    }

    public void setMem(SystemInfoDashMem mem) {
        this.mem = mem;
    }

    public void setMotherboard(SystemInfoMothernoard motherboard) {
        this.motherboard = motherboard;
    }

    public void setNetad(List<SystemInfoNetworkAdapter> netad) {
        this.netad = netad;
    }

    public void setOs(SystemInfoOS os) {
        this.os = os;
    }

    public void setUpdates(SystemInfoWinUpdates updates) {
        this.updates = updates;
    }

    public void setVc(List<SystemInfoGraphicsCard> vc) {
        this.vc = vc;
    }
}
