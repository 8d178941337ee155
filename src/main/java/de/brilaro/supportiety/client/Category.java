/*
 * Report categories; getName returns Field.CATEGORY's wire key, "category".
 */
package de.brilaro.supportiety.client;

public enum Category 
{
	TRACKING, REPORTING;
	
	public static String getName() 
	{
		return Field.CATEGORY.toString();
	}
}
