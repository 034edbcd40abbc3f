/*
 * Static helpers that turn a semicolon-separated rates CSV into XML lines, driven by a Properties
 * object. getProperties loads the settings, readCSV splits each data row into fields, and
 * createLogger gives a logger that writes to a file named with today's date. getXMLasString then
 * fills the "xml.template" format string from one row. Column positions, the frequency list and
 * the text to strip all come from the shared Properties, so those keys must be set before rows are
 * converted.
 */
package DorneRel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Functions {
	
	//Load properties file
	public static Properties getProperties(String propFile) throws IOException {
        Properties properties = new Properties();
        InputStreamReader reader = null;
        try {
        	// Read as UTF-8 instead of the ISO-8859-1 that Properties assumes for byte streams. A
        	// missing file is thrown to the caller; an unreadable one is only printed.
        	reader = new InputStreamReader( new FileInputStream(propFile), "UTF-8");
        	try {
        		properties.load(reader);
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (FileNotFoundException e) {
			throw e;
		} finally {
            try {
                if (reader != null) 
                    reader.close(); 
            } catch (IOException e) {}
        }
        return properties;
	}
	
	//Build the XML line(s) for one CSV record from the template in the properties
	public static String getXMLasString(List<String> csvLineAsList, Properties prop, Logger logger) {
		String ccy_and_baserate;
		String ccy;
		String FundingDesk;
		String[] Freq;
		String effdate;
		String Rates;
		String xml = "";

		// Strips every leading and trailing double quote from the first field, so "\"EUR\""
		// becomes EUR. That value becomes the key prefix, so EUR is looked up as "EUR.BaseRate".
		ccy_and_baserate = csvLineAsList.get(0).replaceAll("^\"+|\"+$", "");
		
		logger.info("Create XML for Baserate " + prop.getProperty(ccy_and_baserate + ".BaseRate"));
		
		ccy_and_baserate = prop.getProperty(ccy_and_baserate + ".BaseRate");
		ccy = csvLineAsList.get(3);
		FundingDesk = prop.getProperty("Funding.Desk");
		// Frequencies are one semicolon-separated property; "1M;3M" gives two entries.
		Freq = prop.getProperty("Funding.Freq").split(";");
		effdate = dateFormat(csvLineAsList.get(Integer.parseInt(prop.getProperty("ReferenceRates.EffectiveDate"))));
		// String.format follows the default locale, which may print a comma as the decimal mark,
		// so commas are turned back into dots; 0.5 becomes "0.50000000".
		Rates = String.format( "%.8f", Double.parseDouble(csvLineAsList.get(Integer.parseInt(prop.getProperty("ReferenceRates.RatesColumn"))))).replaceAll(",",".");
		String[] TNON = {"ON","TN"};
		
		String term = csvLineAsList.get(Integer.parseInt(prop.getProperty("ReferenceRates.TermColumn")));
		// An ON or TN term gives one line per configured frequency, joined by newlines with none
		// after the last, so "1M;3M" yields two lines with 1M and 3M in the fourth slot. Any other
		// term gives a single line with the term itself in that slot.
		if(Arrays.asList(TNON).contains(term)) {
			logger.info("Creation of XML for Frequency:" + Arrays.toString(Freq));
			for(int k=0;k < Freq.length;k++) {
				xml = xml + String.format(prop.getProperty("xml.template"), ccy_and_baserate,ccy,FundingDesk,Freq[k],effdate,Rates);
				if(k<Freq.length -1) {
					xml = xml + "\n";
				}
			}
		}
		else {
			xml = xml + String.format(prop.getProperty("xml.template"), ccy_and_baserate,ccy,FundingDesk,term,effdate,Rates);
		}
		// Removes every occurrence of the configured "xml.remove" text from the finished result.
		xml = xml.replace(prop.getProperty("xml.remove"),"");
		return xml;
	}
	
	//Format datestring for output file
	public static String dateFormat(String date) {
		// Expects at least eight characters in yyyyMMdd form, so "12345678" becomes "1234-56-78".
		// A shorter string throws StringIndexOutOfBoundsException.
		return date.substring(0,4) + "-" + date.substring(4,6) + "-" + date.substring(6,8);
	}
	
	//Create logger
	public static Logger createLogger(String loggerName, String logFileName, String logFilePath) {
        // Logger.getLogger returns the same instance for the same name, so each call adds another
        // FileHandler to it.
        Logger logger = Logger.getLogger(loggerName);
        FileHandler fh;
        try {
            // Path, today's ISO date and name are joined without a separator, so the path must end
            // in one. If the file can't be opened, the logger is still returned without the file
            // handler.
            fh = new FileHandler(logFilePath + LocalDate.now() + logFileName);
            logger.addHandler(fh);
            SimpleFormatter formatter = new SimpleFormatter();
            fh.setFormatter(formatter);
            logger.info("Logscript initialized");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logger;
	}
	
	//Read one line of CSV
	public static List<String> getRecordFromLine(String line){
		List<String> values = new ArrayList<String>();
		try (Scanner rowScanner = new Scanner(line)) {
			// Quotes are not handled, so a semicolon inside a quoted field still splits it.
			rowScanner.useDelimiter(";");
			while (rowScanner.hasNext()){
				values.add(rowScanner.next());
			}
		}
		return values;
	}
	
	//Read CSV file
	public static List<List<String>> readCSV(String path) throws FileNotFoundException {
		List<List<String>> records = new ArrayList<List<String>>();
		try (Scanner scanner = new Scanner(new File(path))){
			// The first line is treated as a header and skipped. A missing file is thrown to the
			// caller.
			if (scanner.hasNext()){
				scanner.nextLine();
		    }
		    while (scanner.hasNextLine()){
		    	records.add(getRecordFromLine(scanner.nextLine()));
		    }
		    scanner.close();
		}catch (FileNotFoundException e){
			e.printStackTrace();
			System.out.println("Exception Catched!");
			System.out.println(e);
			throw e;
		}
		return records;
	}
}
