/*
 * Immutable record of an application's id, version code and prefix with plain getters;
 * createForTest fills in fixed values for unit tests.
 */
package de.brilaro.supportiety.client;

public class AppInfo 
{
	private final String appId ;
	private final int versionCode ;
	private final String prefix;
	
	public AppInfo(String appId, int versionCode, String prefix)
	{
		this.appId = appId;
		this.versionCode = versionCode;
		this.prefix = prefix;
	}
	
	public static AppInfo createForTest()
	{
		return new AppInfo("unittest",1,"test");
	}
	
	public String getAppId()
	{
		return appId;
	}
	
	public int getVersionCode()
	{
		return versionCode;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
}
