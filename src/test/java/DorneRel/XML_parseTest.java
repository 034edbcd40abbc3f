/*
 * Tests that a semicolon-separated rates file is turned into one XML line per rate by filling a
 * template with values from a properties file. The first test runs the whole program on a
 * temporary directory and compares the written output file. The second test calls the two helper
 * methods directly on single lines.
 */
package DorneRel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XML_parseTest {
	
	@TempDir
	Path dir;
	
	//Settings as config.properties has them, with a short template
	Properties settings() {
		Properties prop = new Properties();
		// A trailing slash is added because file names are joined straight onto this prefix.
		prop.setProperty("path.input", dir + "/");
		prop.setProperty("name.rates", "_rates.csv");
		prop.setProperty("path.output", dir + "/");
		prop.setProperty("name.xmlout", "_out.xml");
		prop.setProperty("name.xmllog", "_out.log");
		// The three column settings are zero-based indexes into the semicolon-split line, so term,
		// date and rate are the third, fifth and sixth fields.
		prop.setProperty("ReferenceRates.TermColumn", "2");
		prop.setProperty("ReferenceRates.EffectiveDate", "4");
		prop.setProperty("ReferenceRates.RatesColumn", "5");
		prop.setProperty("Funding.Desk", "DESK");
		// The expected output has one SOFR line for each of these two frequencies.
		prop.setProperty("Funding.Freq", "1D;1W");
		prop.setProperty("xml.template", "<r b='%s' c='%s' d='%s' f='%s' e='%s' v='%s'/>");
		// A double quote is removed, so the quoted "EUR" ends up as EUR in the output.
		prop.setProperty("xml.remove", "\"");
		prop.setProperty("EURIBOR.BaseRate", "EUR-EURIBOR");
		prop.setProperty("SOFR.BaseRate", "USD-SOFR");
		return prop;
	}
	
	@Test
	public void convertsTodaysFileSkippingNonNumericRates() throws Exception {
		Path propFile = dir.resolve("test.properties");
		try (FileWriter writer = new FileWriter(propFile.toFile())) {
			// The program takes the path of this saved file as its only argument.
			settings().store(writer, null);
		}
		// The input and output file names both start with today's date, so the date cannot be
		// fixed in the test.
		Files.write(dir.resolve(LocalDate.now() + "_rates.csv"), List.of(
				"\"Index\";Source;Term;\"Currency\";EffectiveDate;Rate",
				"\"EURIBOR\";MDDS;3M;\"EUR\";20261217;0.02015",
				"\"SONIA\";MDDS;ON;\"GBP\";20261217;N/A",
				"\"SOFR\";MDDS;TN;\"USD\";20261217;0.0431"));
		
		XML_parse.main(new String[] {propFile.toString()});
		
		// No line is expected for the SONIA row, whose rate N/A is not a number. Rates are
		// expected with eight decimals, and dates as 2026-12-17.
		assertEquals(List.of(
				"<r b='EUR-EURIBOR' c='EUR' d='DESK' f='3M' e='2026-12-17' v='0.02015000'/>",
				"<r b='USD-SOFR' c='USD' d='DESK' f='1D' e='2026-12-17' v='0.04310000'/>",
				"<r b='USD-SOFR' c='USD' d='DESK' f='1W' e='2026-12-17' v='0.04310000'/>"),
				Files.readAllLines(dir.resolve(LocalDate.now() + "_out.xml")));
	}
	
	@Test
	public void onlyOvernightTermsGiveOneLinePerFrequency() {
		Logger logger = Logger.getLogger("test");
		assertEquals("<r b='USD-SOFR' c='USD' d='DESK' f='1D' e='2026-12-17' v='0.04310000'/>\n"
				+ "<r b='USD-SOFR' c='USD' d='DESK' f='1W' e='2026-12-17' v='0.04310000'/>",
				Functions.getXMLasString(Functions.getRecordFromLine("\"SOFR\";MDDS;ON;\"USD\";20261217;0.0431"), settings(), logger));
		assertEquals("<r b='EUR-EURIBOR' c='EUR' d='DESK' f='3M' e='2026-12-17' v='0.02015000'/>",
				Functions.getXMLasString(Functions.getRecordFromLine("\"EURIBOR\";MDDS;3M;\"EUR\";20261217;0.02015"), settings(), logger));
	}
}
