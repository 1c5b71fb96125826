/*
 * Supplies the current date and time from the database's now() and converts between WTPDate or
 * WTPDateTime and fixed-layout timestamp text. getDateTime queries the database at most once per
 * ten-minute window, judged against the shared static lastDateTime, and getDate takes its day from
 * that result. Parsing reads each field at a fixed character offset, and convert2Timestamp writes
 * the same layout back.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class DateTimeDAO
{
	/**
	 * Last value getDateTime produced from a query attempt; null forces the next call to query.
	 */
	public static WTPDateTime lastDateTime = null;
	
	public static WTPDateTime getDateTime()
	{
		// Returned unchanged when no query runs, when the query fails or when it yields no row.
		WTPDateTime dateTime = new WTPDateTime();
		
		// nur wenn das letzte Mal, dass die Zeit in der Datenbank nachgefragt wurde mehr als 10 Minuten
		// her ist, fragen wir neu in der Datenbank an (wegen Performance)
		if(lastDateTime == null || Math.abs(new WTPDateTime().getTimeInMillis() - lastDateTime.getTimeInMillis()) > 600000)
		{
			try
			{
				String query = "SELECT now()";
				
				Statement statement = DatabaseManager.getInstance().getStatement();
				try
				{
				
			    statement.execute(query);
			    
			    ResultSet resultSet = statement.getResultSet();
			    
			    if(resultSet.next())
			    	dateTime = DateTimeDAO.convert2DateTime(resultSet.getString(1));
			    
				}
				finally
				{
					DatabaseManager.getInstance().releaseStatement(statement);
				}
			}
			catch(SQLException sqlEx)
			{
				// The exception is printed and swallowed, so lastDateTime still gets set and the
				// next query waits another ten minutes.
				sqlEx.printStackTrace();
			}
			lastDateTime = new WTPDateTime(dateTime);
		}
		
		return dateTime;
	}
	
	public static WTPDate getDate()
	{
		WTPDateTime dateTime = DateTimeDAO.getDateTime();
		return new WTPDate(dateTime.getYear(), dateTime.getMonth(), dateTime.getDayOfMonth());
	}
	
	/**
	 * Reads year, month and day at offsets 0-3, 5-6 and 8-9 of yyyy-MM-dd text without checking
	 * the separators; null, a too short text or a non-numeric field yields null.
	 */
	public static synchronized WTPDate convert2Date(String timestamp)
	{
		WTPDate date = new WTPDate();		
		if(timestamp == null) return null;
		
		try
		{
			date.setYear(Integer.parseInt(timestamp.substring(0, 4)));			// Jahr
			date.setMonth(Integer.parseInt(timestamp.substring(5, 7)));			// Monat
			date.setDayOfMonth(Integer.parseInt(timestamp.substring(8, 10)));	// Tag
		}
		catch(NumberFormatException formatException)
		{
			return null;
		}
		catch(IndexOutOfBoundsException indexException)
		{
			return null;
		}
		
		return date;
	}
	
	/**
	 * Adds hours, minutes and seconds at offsets 11-12, 14-15 and 17-18; the all-zero value and
	 * any parse failure give null rather than a partly filled result.
	 */
	public static synchronized WTPDateTime convert2DateTime(String timestamp)
	{
		WTPDateTime dateTime = new WTPDateTime();
		if(timestamp == null) return null;
		if(timestamp.equals("0000-00-00 00:00:00")) return null;
		
		try
		{
			dateTime.setYear(Integer.parseInt(timestamp.substring(0, 4)));			// Jahr
			dateTime.setMonth(Integer.parseInt(timestamp.substring(5, 7)));			// Monat
			dateTime.setDayOfMonth(Integer.parseInt(timestamp.substring(8, 10)));	// Tag
			dateTime.setHours(Integer.parseInt(timestamp.substring(11, 13)));		// Stunden
			dateTime.setMinutes(Integer.parseInt(timestamp.substring(14, 16)));		// Minuten
			dateTime.setSeconds(Integer.parseInt(timestamp.substring(17, 19)));		// Sekunde
		}
		catch(NumberFormatException formatException)
		{
			return null;
		}
		catch(IndexOutOfBoundsException indexException)
		{
			return null;
		}
		
		return dateTime;
	}
	
	public static synchronized String convert2Timestamp(WTPDate date)
	{
		if(date == null)
			return "";
		
		// Month 3 and day 7 become 03 and 07, while the year prints unpadded; null gives an empty
		// string.
		return 	date.getYear() + "-" +																// Jahr
				(date.getMonth() < 10 ? "0" + date.getMonth() : date.getMonth() + "") + "-" +		// Monat (führende Null)
				(date.getDayOfMonth() < 10 ? "0" + date.getDayOfMonth() : date.getDayOfMonth() + ""); 
	}
	
	public static synchronized String convert2Timestamp(WTPDateTime dateTime)
	{
		if(dateTime == null)
			return "";
		
		// Adds a space and HH:mm:ss with each field padded, so 9 h, 5 min, 0 s give 09:05:00, the
		// layout convert2DateTime reads back.
		return 	dateTime.getYear() + "-" +																			// Jahr
				(dateTime.getMonth() < 10 ? "0" + dateTime.getMonth() : dateTime.getMonth() + "") + "-" +			// Monat (führende Null)
				(dateTime.getDayOfMonth() < 10 ? "0" + dateTime.getDayOfMonth() : dateTime.getDayOfMonth() + "") + " " +  // Tag (führende Null)
				(dateTime.getHours() < 10 ? "0" + dateTime.getHours() : dateTime.getHours() + "") + ":" +			// Stunde (führende Null)
				(dateTime.getMinutes() < 10 ? "0" + dateTime.getMinutes() : dateTime.getMinutes() + "") + ":" +	// Minute (führende Null)
				(dateTime.getSeconds() < 10 ? "0" + dateTime.getSeconds() : dateTime.getSeconds() + ""); 			// Sekunde (führende Null)
	}
}
