/*
 * Holds one process row as nine strings. The TypeAdapter reads and writes the public underscore
 * fields directly, while other code can use the getters and setters. isExpanded is not part of the
 * XML mapping, so a parsed object always starts with it false.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoProcess {

	public String _name;
	public String _username;
	public String _cpu;
	public String _hc;
	public String _memory;
	public String _ml;
	public String _pid;
	public String _priority;
	public String _tc;

	public boolean isExpanded = false;

	/**
	 * Every string starts empty, so none is null until a setter is given null, and toXml writes an
	 * empty child for any field that parsing did not fill.
	 */
	public SystemInfoProcess() {

		setName("");
		setUsername("");
		setCpu("");
		setHc("");
		setMemory("");
		setMl("");
		setPid("");
		setPriority("");
		setTc("");

		isExpanded = false;

	}

    public String getCpu() {
        return _cpu;
    }

    public String getHc() {
        return _hc;
    }

    public String getMemory() {
        return _memory;
    }

    public String getMl() {
        return _ml;
    }

    public String getName() {
        return _name;
    }

    public String getPid() {
        return _pid;
    }

    public String getPriority() {
        return _priority;
    }

    public String getTc() {
        return _tc;
    }

    public String getUsername() {
        return _username;
    }

    public void setCpu(String cpu) {
        this._cpu = cpu;
    }

    public void setHc(String hc) {
        this._hc = hc;
    }

    public void setMemory(String mem) {
        this._memory = mem;
    }

    public void setMl(String ml) {
        this._ml = ml;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setPid(String pid) {
        this._pid = pid;
    }

    public void setPriority(String priority) {
        this._priority = priority;
    }

    public void setTc(String tc) {
        this._tc = tc;
    }

    public void setUsername(String username) {
        this._username = username;
    }
}
