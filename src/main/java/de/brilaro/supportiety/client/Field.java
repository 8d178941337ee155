/*
 * Keys used in server payloads; each constant keeps its wire id, and toString returns that id
 * instead of the constant name.
 */
package de.brilaro.supportiety.client;

public enum Field
{
	CATEGORY("category"),TYPE("type"),
	EMAIL("email"),MESSAGE("message"),ERROR_ID("errorId"),EVENT_ID("eventId"),
	BUILD_REPO_BRANCH("buildRepoBranch"),BUILD_NUMBER("buildNumber"),
	BUILD_REPO_COMMIT("buildRepoCommit"),BUILD_HOST("buildHost"),
	BUILD_REPO_ID("buildRepoId"),BUILD_TARGET("buildTarget"),
	VARKEY("varKey"),APP_VERSION("app_version"),APP_ID("app_id"),
	PREFIX("prefix"),CREATED_AT("createdAt"),IS_CRACKED("iscracked"),
	LEGACY_TRACKING("tracking"), CRASH_REPORT_HASH("hash");
			
	
	private final String id ;
	private Field(String id)
	{
		this.id = id ;
	}

	/**
	 * So LEGACY_TRACKING prints as "tracking".
	 */
	@Override
	public String toString()
	{
		return id ;
	}
}
