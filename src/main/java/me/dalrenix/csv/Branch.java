/*
 * Plain data holder for one branch. Its id is fixed by the constructor, and every other field has
 * a setter. Until a setter runs, strings are null, counts are zero and both flags are false. The
 * two flags are never set directly: each is derived from a string by comparing it with "1".
 */
package me.dalrenix.csv;

/**
 * One branch, as BranchReader fills it from a row of the CSV. The enable and virtual fields are
 * "1" for yes.
 */
public class Branch {
	private int id;
	private String name;
	private String code;
	private String degree;
	private String postalCode;
	private String address;
	private String telNumber;
	private String faxNumber;
	/**
	 * This is stored as an int, so the count is parsed before it is set.
	 */
	private int counterCount;
	private int sectionId;
	/**
	 * This flag is set only through setEnable.
	 */
	private boolean enabled;
	/**
	 * This flag is read back through isVirtual.
	 */
	private boolean virtualed;
	private double lat;
	private double lng;

	public Branch(int id) {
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
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelNumber() {
		return telNumber;
	}
	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}
	public String getFaxNumber() {
		return faxNumber;
	}
	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}
	public int getCounterCount() {
		return counterCount;
	}
	public void setCounterCount(int counterCount) {
		this.counterCount = counterCount;
	}
	public int getSectionId() {
		return sectionId;
	}
	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Only the exact string "1" enables the branch; null or any other text disables it, without
	 * throwing.
	 */
	public void setEnable(String enable) {
		enabled = "1".equals(enable);
	}
	public boolean isVirtual() {
		return virtualed;
	}
	/**
	 * Follows the same rule as setEnable: only "1" marks the branch as virtual.
	 */
	public void setVirtual(String virtual) {
		virtualed = "1".equals(virtual);
	}
	public double getLat() {
		return lat;
	}
	/**
	 * Like lat and lng on Atm, the coordinates are stored unchecked.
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
