package DorneRel;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class XML_parse {
	
	//MAIN
	public static void main(String[] args) throws IOException {
		// The properties file path is required as the first argument.
		String propertiesFile = args[0];
		
		// Create Properties from Properties file
		Properties prop = null;
		try {
			prop = Functions.getProperties(propertiesFile);
		} catch (IOException e) {
			throw e;
		}
		
		// Variables from properties file
		String fileName = prop.getProperty("path.input") + LocalDate.now() + prop.getProperty("name.rates");
		
		// Creating logger file
		Logger logger = Functions.createLogger(XML_parse.class.getName(), prop.getProperty("name.xmllog"), prop.getProperty("path.output"));
		logger.info("Logger initialized");
		
		// Variables after reading properties file
		File xmlOutputFile = new File(prop.getProperty("path.output") + LocalDate.now() + prop.getProperty("name.xmlout"));
	    logger.info("Output CSV initialized");
	    logger.info("Read MDDS output CSV: " + fileName);
		
	    // Reading input CSV to records
		List<List<String>> records = Functions.readCSV( fileName);
		int sizeOfrecords = records.size();
		logger.info(sizeOfrecords + " data set where loaded from MDDS output CSV " + fileName);
		
		
		// Create print stream to write data
		try {
			logger.info("Print Stream to " + xmlOutputFile + " initialized.");
			PrintStream myWriter = new PrintStream(xmlOutputFile);
			
			//Loop over the records to create the XML line by line
			for(int i=0;i < sizeOfrecords; i++) {
				// A non-numeric rate or a row too short to hold it only skips this row. A non-numeric
				// configured column index also throws NumberFormatException here and is reported with
				// the same warning.
				try {
					logger.info("Rates validation on >" + records.get(i).get(Integer.parseInt(prop.getProperty("ReferenceRates.RatesColumn"))) + "<");
					
					// Throws NumberFormatException if the rate is not numeric
					Double.parseDouble(records.get(i).get(Integer.parseInt(prop.getProperty("ReferenceRates.RatesColumn"))));
					
					String xmlLine = Functions.getXMLasString(records.get(i), prop, logger);
					myWriter.println(xmlLine);
					
					logger.info(
							"Line " + i + 
							"\n" + xmlLine + "\n" +
							"written to csv.");
				} catch (NumberFormatException | IndexOutOfBoundsException e) {
					logger.warning("NULL value in line " + i + " of " + xmlOutputFile);
					logger.warning(records.get(i).toString());
				}
			}
			myWriter.close();
		} catch (IOException e) {
			logger.warning("Error while writing XML to CSV.");
			logger.warning(e.getMessage());
			logger.warning(e.toString());
		}
	}
}
