/*
 * Compares two date strings parsed with a fixed pattern and reports their order as an int code or
 * as a sentence; each call builds its own SimpleDateFormat, so calls do not share parser state.
 */
package com.k2b.smartshare.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CompareTwoDates {

    /**
     * Codes: 0 when from is earlier, 1 when later, 2 when equal; for example, a from time one
     * second after the to time gives 1.
     */
    public static int dateWithTimeComparison(String fromDateString,String toDateString){
        // 5 comes back unchanged when either string fails to parse.
        int returnType = 5;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fromDate = sdf.parse(fromDateString);
            Date toDate = sdf.parse(toDateString);
            if(fromDate.compareTo(toDate)<0){
                returnType = 0;
            }else if(fromDate.compareTo(toDate)>0){
                returnType = 1;
            }else if(fromDate.compareTo(toDate)==0){
                returnType = 2;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return returnType;
    }

    public static String dateComparison(String fromDateString,String toDateString){
        String returnType = "";
        try {
            // MMM expects an abbreviated month name in the default locale, so a numeric month
            // fails to parse and the empty string is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
            Date fromDate = sdf.parse(fromDateString);
            Date toDate = sdf.parse(toDateString);
            if(fromDate.compareTo(toDate)<0){
                returnType = "fromDate is lessthan toDate";
            }else if(fromDate.compareTo(toDate)>0){
                returnType = "fromDate is greaterthan toDate" ;
            }else if(fromDate.compareTo(toDate)==0){
                returnType = "fromDate is equal to toDate";
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return returnType;
    }

}
