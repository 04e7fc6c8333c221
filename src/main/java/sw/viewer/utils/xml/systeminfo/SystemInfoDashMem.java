/*
 * Holds nine string values arranged as total, free and used for a plain, a virtual and a
 * consolidated group, each with a plain getter and setter. The XML adapter fills it through the
 * setters when reading and reads it through the getters when writing.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashMem {

    /**
     * Every field starts as "" rather than null. A parsed object therefore never returns null for
     * an absent tag, and writing an untouched object still emits all nine elements, because the
     * adapter skips only nulls. Setting a field to null is the only way to make the adapter leave
     * it out.
     */
    public SystemInfoDashMem() {
        setTotal("");
        setFree("");
        setUsed("");
        setTotalVirtual("");
        setFreeVirtual("");
        setUsedVirtual("");
        setTotalConsolidated("");
        setFreeConsolidated("");
        setUsedConsolidated("");
    }

    public String getFree() {
        return free;
    }

    public String getFreeConsolidated() {
        return freeConsolidated;
    }

    public String getFreeVirtual() {
        return freeVirtual;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalConsolidated() {
        return totalConsolidated;
    }

    public String getTotalVirtual() {
        return totalVirtual;
    }

    public String getUsed() {
        return used;
    }

    public String getUsedConsolidated() {
        return usedConsolidated;
    }

    public String getUsedVirtual() {
        return usedVirtual;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setFreeConsolidated(String freeConsolidated) {
        this.freeConsolidated = freeConsolidated;
    }

    public void setFreeVirtual(String freeVirtual) {
        this.freeVirtual = freeVirtual;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalConsolidated(String totalConsolidated) {
        this.totalConsolidated = totalConsolidated;
    }

    public void setTotalVirtual(String totalVirtual) {
        this.totalVirtual = totalVirtual;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setUsedConsolidated(String usedConsolidated) {
        this.usedConsolidated = usedConsolidated;
    }

    public void setUsedVirtual(String usedVirtual) {
        this.usedVirtual = usedVirtual;
    }

    /**
     * The field order here matches the adapter's output order (tpm, fcm, fpm, upm, tvm, fvm, uvm,
     * ucm, tcm), not the order of the getters above.
     */
    private String total;

    private String freeConsolidated;

    private String free;

    private String used;

    private String totalVirtual;

    private String freeVirtual;

    private String usedVirtual;

    private String usedConsolidated;

    private String totalConsolidated;
}
