/*
 * Holds the app code and the database and table names built by appending it.
 */
package net.ralrano;

public class Config {
	public static final String APPCODE = "1000085"; 
	public static final String DATABASE = "dbaseNext" + Config.APPCODE; 
	public static final String TABLE = "tableNext" + Config.APPCODE; 
	
}
