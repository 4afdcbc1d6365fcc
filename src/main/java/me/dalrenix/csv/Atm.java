/*
 * Plain data holder for one ATM. The id is fixed by the constructor and has no setter; every other
 * field is filled afterwards through its setter. Until then, strings stay null, numbers stay zero
 * and the enabled flag stays false.
 */
package me.dalrenix.csv;

/**
 * One ATM, as AtmReader fills it from a row of the CSV. The enable field is "1" for an ATM in
 * service.
 */
public class Atm {
	private int id;
	private String name;
	private String code;
	private String terminal;
	private String serial;
	private String type;
	/**
	 * This flag is only ever set from a string, through setEnable.
	 */
	private boolean enabled;
	private String address;
	private int branchId;
	private double lat;
	private double lng;

	public Atm(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTerminal() {
		return terminal;
	}
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Only the exact string "1" enables the ATM; null, "0", " 1" or anything else disables it.
	 * Calling equals on the literal also copes with a null argument.
	 */
	public void setEnable(String enable) {
		enabled = "1".equals(enable);
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getBranchId() {
		return branchId;
	}
	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}
	public double getLat() {
		return lat;
	}
	/**
	 * No range check is made, so any double is stored as given.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
}
