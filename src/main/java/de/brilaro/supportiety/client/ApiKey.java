/*
 * Holds an API key, taken as given or recovered with Xor.decrypt under the COMMENT constant; main
 * runs Xor.encrypt with that same constant over each input line, giving strings that decrypt
 * accepts.
 */
package de.brilaro.supportiety.client;

import de.brilaro.core.crypt.Xor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ApiKey
{	
	private static final String COMMENT = "<xor-key-placeholder>";
	
	private final String key ;
	
	private ApiKey(String key)
	{
		this.key = key;
	}
	
	public String getKey()
	{
		return key;
	}	
	
	public static ApiKey decrypt(String cryptedKey)
	{
		return new ApiKey(Xor.decrypt(cryptedKey, COMMENT));
	}
	
	public static ApiKey fromPlain(String key) {
		return new ApiKey(key);
	}

	/**
	 * Encodes each line from standard input until it ends or the process is stopped.
	 */
	public static void main(String[] args) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			String line = r.readLine();
			// readLine returns null at end of stream, which is the loop's only exit.
			if (line == null) {
				return;
			}
			System.out.println(Xor.encrypt(line, COMMENT));
		}
	}
}
