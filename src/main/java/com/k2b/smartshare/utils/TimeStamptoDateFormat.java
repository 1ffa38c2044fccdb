/*
 * Converts timestamps and date-time text into display strings, and compares or shifts calendar
 * days. Inputs come in two forms: epoch-millisecond strings, and formatted text, mostly
 * "yyyy-MM-dd HH:mm:ss.SSS" or "yyyy-MM-dd HH:mm:ss". The class has no fields, and every method
 * builds its own SimpleDateFormat and Calendar objects, so calls share no state and need no order.
 * Every result uses the JVM default time zone and locale, which decide both month and weekday
 * names and where a day begins. Most text methods parse with one pattern, format with another, and
 * return an empty string for null input; only isTwoDatesSameForDetailedTimeStamps calls another
 * method here.
 */
package com.k2b.smartshare.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeStamptoDateFormat {
	/**
	 * Picks a short label for a message time, coarser the older it is. A different year gives "dd
	 * MMM yyyy". A lower month in the current year gives "dd MMM", and so does a lower day in the
	 * current month. The same day gives "h:mm a" in upper case. Example: sent on day 8 of month 9
	 * and read on day 4 of month 10, the month test matches and the label is "08" plus the short
	 * month name. Long.parseLong throws NumberFormatException on null or non-numeric input.
	 */
	public String displayTime(String timeStamp)
	{ // timeStamp = "1452193045123"
		String dateofsendingmessage=null;
		long dateofsending = Long.parseLong(timeStamp);
		// Dividing by 1000 and multiplying back by 1000 below drops the milliseconds:
		// 1452193045123 becomes 1452193045000, so every format sees whole seconds.
		dateofsending = dateofsending/1000;   
		
		String modifiedDate1 = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new java.util.Date (dateofsending*1000));
		
		String yearofsendingmessage = new SimpleDateFormat("yyyy").format(new java.util.Date(dateofsending*1000)); // 2015
		// Year, month and day are read as formatted text and parsed back to int, so they follow
		// the default time zone, as the Calendar values below do.
		int yearofsendingmsg = Integer.parseInt(yearofsendingmessage);
		String monthofsendingmessage = new SimpleDateFormat("MM").format(new java.util.Date(dateofsending*1000)); // 10
		int monthofsendingmsg = Integer.parseInt(monthofsendingmessage);
		String dayofsendingmessage = new SimpleDateFormat("dd").format(new java.util.Date(dateofsending*1000)); // 10
		int dayofsendingmsg = Integer.parseInt(dayofsendingmessage);
		
		Date dates=new Date();
		int currentyear=Calendar.getInstance().get(Calendar.YEAR); // 2015
		// Calendar.MONTH is zero-based, so 1 is added to match the "MM" value, which runs from 1
		// to 12.
		int currentmonth=Calendar.getInstance().get(Calendar.MONTH)+1; // 9
		int currentday=Calendar.getInstance().get(Calendar.DATE); // 4
		
		// Each test runs only when the ones before it failed, so the month test compares months
		// within the same year, and the day test compares days within the same month.
		if (currentyear>yearofsendingmsg)
			dateofsendingmessage = new SimpleDateFormat("dd MMM yyyy").format(new java.util.Date (dateofsending*1000));
		else if (currentmonth>monthofsendingmsg)
			dateofsendingmessage = new SimpleDateFormat("dd MMM").format(new java.util.Date (dateofsending*1000));
		else if	(currentday>dayofsendingmsg)
					dateofsendingmessage = new SimpleDateFormat("dd MMM").format(new java.util.Date (dateofsending*1000));
		else
			dateofsendingmessage = new SimpleDateFormat("h:mm a").format(new java.util.Date (dateofsending*1000)).toUpperCase();
		
		return dateofsendingmessage;
	}
	
	/**
	 * Gives the full "h:mm a dd-MMM-yyyy" form of an epoch-millisecond string, with the
	 * milliseconds truncated as in displayTime.
	 */
	public String ToDate(String timeStamp)
	{
		String dateofsendingmessage = null;
		long dateofsending = Long.parseLong(timeStamp);
		dateofsending = dateofsending/1000;
		dateofsendingmessage = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new java.util.Date (dateofsending*1000));
		return dateofsendingmessage;
	}

    /**
     * Formats the epoch value as "h:mm a dd-MMM-yyyy", parses that text back, and formats it again
     * as "h:mm a". The result is the 12-hour clock time of the input in the default zone, for
     * example "3:07 PM".
     */
    public String getTimeFromTimestamp(String timeStamp)
    {
        String timeString = "";
        long dateofsending = Long.parseLong(timeStamp);
        dateofsending = dateofsending/1000;
        String dateofsendingmessage = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new java.util.Date (dateofsending*1000));
        // SimpleDateFormat.format returns a string and never null, so this branch runs for every
        // input that reached it.
        if (dateofsendingmessage != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            SimpleDateFormat output = new SimpleDateFormat("h:mm a");
            Date date = null;
            try
            {
                date = in.parse(dateofsendingmessage);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            String result = output.format(date);
            timeString=result;
        }
        return timeString;
    }

    /**
     * Follows the same round trip as getTimeFromTimestamp but ends in "dd MMM", which is a
     * two-digit day and a short month name.
     */
    public String getDateFromTimestamp(String timeStamp)
    {
        String dateString = "";
        long dateofsending = Long.parseLong(timeStamp);
        dateofsending = dateofsending/1000;
        String dateofsendingmessage = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new java.util.Date (dateofsending*1000));
        if (dateofsendingmessage != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM");
            Date date = null;
            try
            {
                date = in.parse(dateofsendingmessage);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            String result = output.format(date);
            dateString=result;
        }


        return dateString;
    }

    /**
     * Two epoch-millisecond strings are compared by their "dd MMM yyyy" text. The year is part of
     * the key, so the same day and month in different years do not compare equal.
     */
    public boolean isTwoDatesSame(String dateandTime1, String dateandTime2)
    {
        boolean isSame = false;

        // The value goes straight to Date with its milliseconds kept. Only the day is printed, so
        // that makes no difference to the comparison.
        String result1 = new SimpleDateFormat("dd MMM yyyy").format(new java.util.Date(Long.parseLong(dateandTime1)));
        String result2 = new SimpleDateFormat("dd MMM yyyy").format(new java.util.Date(Long.parseLong(dateandTime2)));

        if(result1.equalsIgnoreCase(result2))
        {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss.SSS" strings by calendar day through getDate. getDate
     * returns an empty string for null or unparseable input, so two such inputs both become "" and
     * compare as the same day.
     */
    public boolean isTwoDatesSameForDetailedTimeStamps(String dateandTime1, String dateandTime2)
    {
        boolean isSame = false;

        String result1 = getDate(dateandTime1);
        String result2 = getDate(dateandTime2);

        if(result1.equalsIgnoreCase(result2))
        {
            isSame = true;
        }
        return isSame;
    }
	
	/**
	 * Gives a relative age for an epoch-millisecond string by comparing calendar fields, from year
	 * down to second. The first field where the current value is larger sets the unit, and the gap
	 * is the difference in that field, not the elapsed time. Example: sent in month 12 and read in
	 * month 1 of the next year gives " Last Year". Sent at 10:59 and read at 11:01 the same day
	 * gives " 1Hour".
	 */
	public String ToTimePeriod(String timestamp)
	{
		
		long dateofsending = Long.parseLong(timestamp);
		dateofsending = dateofsending/1000;
		String modifiedDate1 = new SimpleDateFormat("yyyy-MMM-dd HH-mm-ss").format(new java.util.Date (dateofsending*1000));
		String yearofsendingmessage = new SimpleDateFormat("yyyy").format(new java.util.Date(dateofsending*1000)); // 2015
		int yearofsendingmsg = Integer.parseInt(yearofsendingmessage);
		String monthofsendingmessage = new SimpleDateFormat("MM").format(new java.util.Date(dateofsending*1000)); // 10
		int monthofsendingmsg = Integer.parseInt(monthofsendingmessage);
		String dayofsendingmessage = new SimpleDateFormat("dd").format(new java.util.Date(dateofsending*1000)); // 10
		int dayofsendingmsg = Integer.parseInt(dayofsendingmessage);
		String hourofsendingmessage = new SimpleDateFormat("HH").format(new java.util.Date(dateofsending*1000)); // 10
		int hourofsendingmsg = Integer.parseInt(hourofsendingmessage);
		String minuteofsendingmessage = new SimpleDateFormat("mm").format(new java.util.Date(dateofsending*1000)); // 10
		int minuteofsendingmsg = Integer.parseInt(minuteofsendingmessage);
		String secondofsendingmessage = new SimpleDateFormat("ss").format(new java.util.Date(dateofsending*1000)); // 10
		int secondofsendingmsg = Integer.parseInt(secondofsendingmessage);
		
		Date dates=new Date(); 
		int currentyear=Calendar.getInstance().get(Calendar.YEAR); // 2015
		int currentmonth=Calendar.getInstance().get(Calendar.MONTH)+1; // 9
		int currentday=Calendar.getInstance().get(Calendar.DATE); // 4
		// Date.getHours, getMinutes and getSeconds are deprecated, but they read the same
		// default-zone wall clock as Calendar, so all six current fields agree.
		int currenthour = dates.getHours();
		int currentminutes = dates.getMinutes();
		int currentseconds = dates.getSeconds();
		
		ArrayList<String> timestatus = new ArrayList<>(); 
		
		if (currentyear>yearofsendingmsg)
		{
			int noOfYears = currentyear-yearofsendingmsg;
			if (noOfYears==1)
				timestatus.add("Last Year");
			else
				timestatus.add(noOfYears+"Years");
		}
		else if (currentmonth>monthofsendingmsg)
			{
			int noOfMonths = currentmonth-monthofsendingmsg;
			if (noOfMonths==1)
				timestatus.add("Last Month");
			else
				timestatus.add(noOfMonths+"Months");
			}
		else if (currentday>dayofsendingmsg)
				{
					int noOfdays = currentday-dayofsendingmsg;
					if (noOfdays==1)
						timestatus.add(noOfdays+"Day");
					else
						timestatus.add(noOfdays+"Days");
					
				}
		else if (currenthour>hourofsendingmsg)
					{
						int noOfHours = currenthour-hourofsendingmsg;
						if (noOfHours==1)
							timestatus.add(noOfHours+"Hour");
						else	
							timestatus.add(noOfHours+"Hours");
					}
		else if (currentminutes>minuteofsendingmsg)
					{
						int noOfMinutes = currentminutes-minuteofsendingmsg;
						if (noOfMinutes==1)
							timestatus.add(noOfMinutes+"Minute");
						else
							timestatus.add(noOfMinutes+"Minutes");
					}
		else if (currentseconds>secondofsendingmsg)
					{
						int noOfSeconds = currentseconds-secondofsendingmsg;
						// Seconds have no singular form: one second shows as "1Seconds".
						timestatus.add(noOfSeconds+"Seconds");
						
					}
		
		// Starting from a single space, every result has a leading space. If no current field is
		// larger, as when the time is the same second or later, the list is empty and only " " is
		// returned.
		String messagercvdtime=" ";
		
		for (String s1: timestatus)
		{
		   messagercvdtime = messagercvdtime + s1;
		}
		return messagercvdtime;
	}
	
	/**
	 * Turns "yyyy-MM-dd" text into "day month year", with the day as an unpadded int and the month
	 * as a short name. A day part of 05 becomes "5".
	 */
	public String DateToDateFormat(String dateandTime)
	{
		Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try 
        {
            // If parsing fails, the stack trace is printed and the calendar keeps its getInstance
            // value, so the method returns today's date rather than failing.
            calendar.setTime(df.parse(dateandTime));
        }
        catch (ParseException e1) 
        {
            e1.printStackTrace();
        }
        
        int yearofsendingmsg = calendar.get(Calendar.YEAR);
        int dayofsendingmsg = calendar.get(Calendar.DATE);
        
        // The calendar is turned back into a Date here so the month can be formatted by name.
        // Calendar.get(MONTH) would only give a zero-based number.
        Date d = new Date(calendar.getTimeInMillis());
        
        String monthofsendingmsg = new SimpleDateFormat("MMM").format(d);
        String date = dayofsendingmsg+" "+monthofsendingmsg+" "+yearofsendingmsg;
		return date;
	}

    /**
     * Cuts a "yyyy-MM-dd HH:mm:ss.SSS" string down to its "yyyy-MM-dd" part. It returns an empty
     * string for null input and for text that fails to parse.
     */
    public String getDateOfEvent(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            // The null check covers a failed parse, which leaves dates null. Without it, format
            // would receive null.
            String result = dates != null ? output.format(dates) : "";
            dateString=result;
        }
        return dateString;
    }
	
	/**
	 * Returns the unpadded day of month of "yyyy-MM-dd" text, so "05" gives "5". On a parse
	 * failure the calendar still holds the current time, so today's day is returned.
	 */
	public String DateToDayFormat(String dateandTime)
	{
		Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try 
        {
            calendar.setTime(df.parse(dateandTime));
        }
        catch (ParseException e1) 
        {
            e1.printStackTrace();
        }
        int dayofsendingmsg = calendar.get(Calendar.DATE);
        String day = ""+dayofsendingmsg;
		return day;
		
	}
	
	/**
	 * Re-formats "yyyy-MM-dd HH:mm:ss.SSS" text as "h:mm a dd-MMM-yyyy". The 24-hour input becomes
	 * 12-hour with a marker, so 14:05 shows as "2:05 PM". Null or unparseable input gives an empty
	 * string.
	 */
	public String DateToDetailDate(String dateandTime)
	{
        String offervalidfrom = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = dates != null ? output.format(dates) : "";
           offervalidfrom=result;
        }
		return offervalidfrom;
	}

    /**
     * Keeps only the 12-hour clock time "h:mm a" of a "yyyy-MM-dd HH:mm:ss.SSS" string. Null or
     * unparseable input gives an empty string.
     */
    public String getTime(String dateandTime)
    {
        String timeString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("h:mm a");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = dates != null ? output.format(dates) : "";
            timeString=result;
        }
        return timeString;
    }

    /**
     * Parses and formats with the same pattern. SimpleDateFormat is lenient by default, so
     * out-of-range fields roll over: month 13 comes back as month 01 of the next year. Valid input
     * comes back with the same digits.
     */
    public String getTimeFormat(String dateandTime)
    {
        String timeString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            timeString=result;
        }
        return timeString;
    }

    /**
     * Gives "dd-MMM-yyyy" for "yyyy-MM-dd HH:mm:ss.SSS" text, or an empty string for null or
     * unparseable input. isTwoDatesSameForDetailedTimeStamps compares days through this method.
     */
    public String getDate(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = dates != null ? output.format(dates) : "";
            dateString=result;
        }
        return dateString;
    }

    /**
     * Gives a two-digit day and a short month name, "dd MMM", from "yyyy-MM-dd HH:mm:ss.SSS" text.
     */
    public String getDateAndMonth(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Gives the full month name followed by "-dd-yyyy". "MMMM" prints the whole name in the
     * default locale.
     */
    public String getEventDate(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("MMMM-dd-yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;

    }

   /**
    * Returns a Date from "yyyy-MM-dd HH:mm:ss" text, or null when the input is null or fails to
    * parse. DateFormat.parse(String) ignores text after the matched part, so a trailing ".SSS" on
    * the input is accepted and its milliseconds are dropped.
    */
   public Date getDateinDateFormat(String dateandTime)
   {
       Date date = null;
       if (dateandTime != null)
       {
           SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           try {
               date = in.parse(dateandTime);
           }
           catch (ParseException e)
           {
               e.printStackTrace();
           }
       }
       return date;
   }

	/**
	 * Moves the parsed moment to midnight of the same local day and prints it with milliseconds.
	 * For example, a time of 14:30:15 becomes "00:00:00.000" on the same date. Null or unparseable
	 * input gives an empty string.
	 */
	public String getStartOfDayinDateFormat(String dateandTime)
	{
		String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try
        {
            // Parse, adjust and format share one try block, so a parse failure skips all three and
            // leaves the empty default.
            Date date = in.parse(dateandTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 00);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            calendar.set(Calendar.MILLISECOND, 00);
            Date outDate = calendar.getTime();
            String result = output.format(outDate);
            dateString=result;
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        }
		return dateString;
	}

    /**
     * The counterpart of getStartOfDayinDateFormat: it sets the last millisecond of the same local
     * day, so 14:30:15 becomes "23:59:59.999". Together the two bound a whole day.
     */
    public String getEndOfDayinDateFormat(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try
            {
                Date date = in.parse(dateandTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                Date outDate = calendar.getTime();
                String result = output.format(outDate);
                dateString=result;
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * Replaces the day of month and keeps the year, month and time of day. The calendar is
     * lenient, so 31 in a 30-day month rolls over to day 1 of the next month, and 0 gives the last
     * day of the previous month.
     */
    public String getModifiedDayinDateFormat(String dateandTime, int dayOfMonth)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try
            {
                Date date = in.parse(dateandTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date outDate = calendar.getTime();
                String result = output.format(outDate);
                dateString=result;
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * Counts whole days from dateString1 to dateString2 in "yyyy-MM-dd HH:mm:ss" text. It returns
     * 0 if either input is null or fails to parse.
     */
    public int calcualteNoOfDays(String dateString1, String dateString2)
    {
        int noOfDays = 0;
        if (dateString1 != null && dateString2 != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {

                Date date1 = in.parse(dateString1);
                Date date2 = in.parse(dateString2);
                long diff = date2.getTime() - date1.getTime();
                // TimeUnit.convert truncates toward zero: a gap of 36 hours gives 1, and minus 36
                // hours gives -1. The int cast keeps only counts that fit in an int.
                noOfDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return noOfDays;
    }

    /**
     * Adds noOfDays 24-hour periods to "yyyy-MM-dd HH:mm:ss" text and prints the result with
     * ".000" milliseconds. A negative count moves backward. Null or unparseable input gives an
     * empty string.
     */
    public String getIncrementedDateinDateFormat(String dateandTime, int noOfDays)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            try
            {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(in.parse(dateandTime));
                Date outDate = calendar.getTime();
                // The 24L literal makes the whole product a long, so it does not overflow int
                // before it is added. This adds elapsed time, not calendar days, so the
                // wall-clock hour shifts across a daylight-saving change.
                Date dayAfter = new Date(outDate.getTime() + (noOfDays * 24L * 3600 * 1000)); // noOfDays * 24 hours after date given in milliseconds
                String result = output.format(dayAfter);
                dateString = result;
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * Gives the full month name and year, "MMMM yyyy", from "yyyy-MM-dd HH:mm:ss.SSS" text.
     */
    public String getHeaderDate(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("MMMM yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Returns the two-digit day of month, so day 5 shows as "05".
     */
    public String getDay(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("dd");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Returns the short month name for the default locale.
     */
    public String getMonth(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("MMM");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * "EE" gives the short weekday name in the default locale.
     */
    public String getNameOfDay(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("EE");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Returns the month as two digits from 01 to 12, the same output as getMonthNumber.
     */
    public String getMonthTo(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("MM");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Returns the four-digit year of "yyyy-MM-dd HH:mm:ss.SSS" text.
     */
    public String getYear(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * "HH" is the 24-hour field, so 2 PM gives "14".
     */
    public String getHour(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("HH");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Returns the two-digit minute of "yyyy-MM-dd HH:mm:ss.SSS" text.
     */
    public String getMinute(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("mm");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    /**
     * Uses the same "MM" output as getMonthTo, a two-digit month from 01 to 12.
     */
    public String getMonthNumber(String dateandTime)
    {
        String dateString = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("MM");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            dateString=result;
        }
        return dateString;
    }

    // dd-MMM-yyyy HH:mm:ss to h:mm a dd-MMM-yyyy
    public String DateToDetailDateAnother(String dateandTime)
    {
        String offervalidfrom = "";
        if (dateandTime != null)
        {
            // This method reads "dd-MMM-yyyy" input, so the month must be a name in the default
            // locale for parsing to succeed.
            SimpleDateFormat in = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            offervalidfrom=result;
        }
        return offervalidfrom;
    }

    /**
     * The two calendars start from getInstance and keep its time of day. Set calls change only the
     * year, month and day, and the month index is zero-based, so 1 and 7 mean February and August.
     * Integer division by 3,600,000 drops any part hour before the cast to int.
     */
    public int getHourBetweenTwoDates(String date1, String date2)
    {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.set(2007, 1, 10);
        calendar2.set(2007, 7, 1);
        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        long diff = milliseconds2 - milliseconds1;
        long diffHours = diff / (60 * 60 * 1000);
        return (int)diffHours;
    }

	/**
	 * Has the same input and output patterns as DateToDetailDate, turning "yyyy-MM-dd
	 * HH:mm:ss.SSS" text into "h:mm a dd-MMM-yyyy".
	 */
	public String DateToMessagesDate(String dateandTime)
	{
		String offervalidfrom = "";
        if (dateandTime != null)
        {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat output = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            Date dates = null;
            try
            {
                dates = in.parse(dateandTime);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            String result = output.format(dates);
            offervalidfrom=result;
        }
        return offervalidfrom;
		
	}
	
	/**
	 * Uses the same field-by-field age rules and labels as ToTimePeriod, but reads "yyyy-MM-dd
	 * HH-mm-ss" text, which has hyphens in the time part. If parsing fails, the calendar keeps the
	 * current time, no field is lower than now, and the result is usually just " ".
	 */
	public String DateToTimePeriod(String dateandTime)
	{
		Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        try 
        {
            calendar.setTime(df.parse(dateandTime));
        }
        catch (ParseException e1) 
        {
            e1.printStackTrace();
        }
        
        int yearofsendingmsg = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the current month computed below.
        int monthofsendingmsg = calendar.get(Calendar.MONTH)+1;
        int dayofsendingmsg = calendar.get(Calendar.DATE);
        // HOUR_OF_DAY is the 0 to 23 field, the same scale as Date.getHours below, so the hour
        // comparison matches.
        int hourofsendingmsg = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteofsendingmsg = calendar.get(Calendar.MINUTE);
        int secondofsendingmsg = calendar.get(Calendar.SECOND);
		
		Date dates=new Date(); 
		int currentyear=Calendar.getInstance().get(Calendar.YEAR); // 2015
		int currentmonth=Calendar.getInstance().get(Calendar.MONTH)+1; // 9
		int currentday=Calendar.getInstance().get(Calendar.DATE); // 4
		int currenthour = dates.getHours();
		int currentminutes = dates.getMinutes();
		int currentseconds = dates.getSeconds();
		
		ArrayList<String> timestatus = new ArrayList<>(); 
		
		if (currentyear>yearofsendingmsg)
		{
			int noOfYears = currentyear-yearofsendingmsg;
			if (noOfYears==1)
				timestatus.add("Last Year");
			else
				timestatus.add(noOfYears+"Years");
		}
		else if (currentmonth>monthofsendingmsg)
			{
			int noOfMonths = currentmonth-monthofsendingmsg;
			if (noOfMonths==1)
				timestatus.add("Last Month");
			else
				timestatus.add(noOfMonths+"Months");
			}
		else if (currentday>dayofsendingmsg)
				{
					int noOfdays = currentday-dayofsendingmsg;
					if (noOfdays==1)
						timestatus.add(noOfdays+"Day");
					else
						timestatus.add(noOfdays+"Days");
					
				}
		else if (currenthour>hourofsendingmsg)
					{
						int noOfHours = currenthour-hourofsendingmsg;
						if (noOfHours==1)
							timestatus.add(noOfHours+"Hour");
						else	
							timestatus.add(noOfHours+"Hours");
					}
		else if (currentminutes>minuteofsendingmsg)
					{
						int noOfMinutes = currentminutes-minuteofsendingmsg;
						if (noOfMinutes==1)
							timestatus.add(noOfMinutes+"Minute");
						else
							timestatus.add(noOfMinutes+"Minutes");
					}
		else if (currentseconds>secondofsendingmsg)
					{
						int noOfSeconds = currentseconds-secondofsendingmsg;
						timestatus.add(noOfSeconds+"Seconds");
						
					}
		
		String messagercvdtime=" ";
		
		for (String s1: timestatus)
		{
		   messagercvdtime = messagercvdtime + s1;
		}
		return messagercvdtime;
	}
}
