package com.k2b.smartshare.model;

/**
 * public class CustomMenuPojo
 * 
 * POJO class for Models of an entry of the drawer's other apps
 * 
 * @param flag
 *            1 when the app is installed, 0 when it is not
 * @param appName
 * @param appDesc
 * @param packageName
 * 
 *            Installed apps sort first.
 */
public class CustomMenuPojo implements Comparable<CustomMenuPojo> {

	private int flag;
	private String appName;
	private String appDesc;
	private String packageName;

	public CustomMenuPojo() {

	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int compareTo(CustomMenuPojo another) {
		return another.flag - flag;
	}
}
