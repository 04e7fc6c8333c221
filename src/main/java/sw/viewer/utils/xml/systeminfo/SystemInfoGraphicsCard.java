/*
 * Holds nine text properties of one graphics adapter. SystemInfoGraphicsCard$$TypeAdapter reads
 * and writes them by assigning the public fields directly, while other callers can use the getters
 * and setters, which do nothing beyond plain reads and writes.
 */
package sw.viewer.utils.xml.systeminfo;

/**
 * Класс для хранения информации о графическом адаптере.
 */
public class SystemInfoGraphicsCard {
	/* "d" */
	public String name;			/* Имя */
	/* "v" */
	public String version;		/* Версия */
	/* "id" */
	public String id;			/* Идентификатор */
	/* "dd" */
	public String driverDate;	/* Дата драйвера */
	/* "hr" */
	public String hResolution;	/* Горизонтальное разрешение */
	/* "vr" */
	public String vResolution;	/* Вертикальное разрешение */
	/* "bpp" */
	public String bpp;			/* Число бит на пиксель */
	/* "ram" */
	public String ram;			/* Память */
	/* "md" */
	public String md;			/* Изготовитель */
    
    /**
     * Sets every field to an empty string through its setter. Getters therefore return "" rather
     * than null for properties that were never set or were absent from the XML, and toXml writes
     * an element for each of them.
     */
    public SystemInfoGraphicsCard() {
		this.setName("");
		this.setVersion("");
		this.setId("");
		this.setDriverDate("");
		this.sethResolution("");
		this.setvResolution("");
		this.setBpp("");
		this.setRam("");		
		this.setMd("");
	}
	
	public String getBpp() {
		return bpp;
	}


	public String getDriverDate() {
		return driverDate;
	}


	public String getId() {
		return id;
	}


	public String getMd() {
		return md;
	}


	public String getName() {
		return name;
	}


	public String getRam() {
		return ram;
	}


	public String getVersion() {
		return version;
	}


	public String gethResolution() {
		return hResolution;
	}


	public String getvResolution() {
		return vResolution;
	}


	/**
	 * Setters store the value as given, null included. Setting a field to null is the only way to
	 * make toXml leave that element out.
	 */
	public void setBpp(String bpp) {
		this.bpp = bpp;
	}


	public void setDriverDate(String driverDate) {
		this.driverDate = driverDate;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setMd(String md) {
		this.md = md;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setRam(String ram) {
		this.ram = ram;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public void sethResolution(String hResolution) {
		this.hResolution = hResolution;
	}


	public void setvResolution(String vResolution) {
		this.vResolution = vResolution;
	}
    

}
