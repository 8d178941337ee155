/*
 * Builds read-only tables describing this library once, in a static initializer: manifest-style
 * properties, a change log keyed by version, and license entries. Each License is flattened into
 * an unmodifiable map with fixed keys. The static getters always return the same shared,
 * unmodifiable instances, so callers cannot alter them.
 */
package de.brilaro.supportiety.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Bundle 
{
	private final static Map<String,String> sProperties;
	private final static Map<String,String> sLog;
	private final static List<Map<String,String>> sLicenses;
	
	/**
	 * Each table is filled through a local variable and wrapped read-only before it is assigned to
	 * its final static field.
	 */
	static
	{
		Map<String,String> properties = new TreeMap<String,String>();
		List<License> licenses = new ArrayList<License>() ;
		Map<String,String> log = new TreeMap<String,String>() ;

		{
			properties.put("Bundle-Name","client");
			properties.put("Bundle-SymbolicName","de.brilaro.supportiety");
			properties.put("Bundle-ManifestVersion","2");
			properties.put("Bundle-Description","Contains several basic core interfaces and implementations.");
			properties.put("Bundle-Version","1.3");
			properties.put("Bundle-Activator","");
			properties.put("Bundle-git-commit","11869a7d51ccf32b9bf9fe7f5fa8db737551f79f");
			properties.put("Bundle-git-branch","master");
			properties.put("Bundle-git-consistent","false");
			properties.put("Bundle-git-remotetrackingbranch","origin/master");
			properties.put("Bundle-git-remoteorigin","/scm/git/projects_vendor");
			properties.put("Bundle-compile-user","builder");
			properties.put("Bundle-compile-date","Fri May 23 19:14:39 CEST 2014");
		}
		sProperties = Collections.unmodifiableMap(properties);
		
		{
			// TreeMap orders versions as strings, not numbers: "1.10" would sort before "1.2",
			// because at the third character '1' comes before '2'.
			log.put("0.0.0","TestEntry");			
			log.put("1.0","Initial version.");			
			log.put("1.2","Updated to new gradle release");			
			log.put("1.3","Distribution for perfectly clear");			
			log.put("1.4", "fixed versions in dependencies");
			log.put("1.7", "added Log");
		}

		{
			// Arguments follow the constructor's order (name, description, type, link,
			// fullLicense, author), not the field order, so here "bundle" is the type and the full
			// license text is empty.
			licenses.add(new License("vendor custom license", "supportietyclient", "bundle", "http://vendor.example", "", "vendor"));
		}
		
		sLog = Collections.unmodifiableMap(log);
		// convert copies the entries present at this point into a new read-only list, so every
		// license must be added before this line.
		sLicenses = convert(licenses);
		
	}
	
	
	/**
	 * Keeps list order; an empty input yields an empty read-only list.
	 */
	private static List<Map<String,String>> convert(List<License> licenses)
	{
		List<Map<String,String>> ret = new ArrayList<Map<String,String>>(licenses.size());
		for(int i=0;i<licenses.size();i++)
		{
			ret.add(licenses.get(i).asMap());
		}
		return Collections.unmodifiableList(ret);
	}
	
	
	public static Map<String,String> getProperties()
	{
		return sProperties;
	}
	
	public static Map<String,String> getChangeLog()
	{
		return sLog;
	}
		
	public static List<Map<String,String>> getLicenses()
	{
		return sLicenses;
	}
	
     /**
      * One license entry; Bundle only uses it through asMap.
      */
     private final static class License
     {
         private final String name ;
         private final String description ;
         private final String fullLicense ;
         private final String type ;
         private final String link ;
         private final String author ;
         
         private License(String name, String description, String type, String link, String fullLicense, String author)
         {
             this.name = name ;
             this.description = description;
             this.type = type ;
             this.link = link ;
             this.fullLicense = fullLicense ;
             this.author = author;
         }
         
         public String getName()
         {
             return name ;
         }
         
         public String getModuleDescription()
         {
             return description ;
         }
         
         public String getType()
         {
             return type ;
         }
         
         public String getLink()
         {
             return link ;
         }
         
         public String getFullLicense()
         {
             return fullLicense ;
         }
         
         public String getAuthor()
         {
        	 return author ;
         }
         
         /**
          * Keys are fixed and lower-case; the description goes under "module", and the TreeMap
          * returns entries in alphabetical key order.
          */
         public Map<String,String> asMap()
         {        
             Map<String,String> license = new TreeMap<String,String>();
             license.put("name",getName());
             license.put("module",getModuleDescription());
             license.put("type",getType());
             license.put("link",getLink());
             license.put("fulllicense",getFullLicense());
             license.put("author",getAuthor());             
             return Collections.unmodifiableMap(license);
         }
         
     }
}
