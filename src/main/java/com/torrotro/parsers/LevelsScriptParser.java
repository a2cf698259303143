/*
 * Reads a levels XML document with SAX and turns each level element into a ParsedLevel built from
 * its id, version, cover and coverVersion attributes. parseXML chooses the source. Server mode
 * does an HTTP GET with 3-second timeouts, and local mode reads resources/levels.xml from the
 * app's files directory. It returns true only when a parse finishes, and logs any exception,
 * returning false. Levels are appended to the same list on every call, so reusing an instance
 * accumulates results.
 */
package com.torrotro.parsers;

import android.content.Context;
import android.util.Log;

import com.torrotro.AppConstants;
import com.torrotro.models.ParsedLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class LevelsScriptParser extends DefaultHandler {
    ParsedLevel mParsedLevel;

    /**
     * Reset at each start tag, so it holds only text read since the latest opening tag.
     */
    StringBuffer currentValue = null;

    ArrayList<ParsedLevel> listOfParsedLevels;

    public LevelsScriptParser() {
        listOfParsedLevels = new ArrayList<>();
    }

    public ArrayList<ParsedLevel> getListOfParsedLevels() {
        return listOfParsedLevels;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentValue = new StringBuffer();

        // Attributes that are absent come back as null from getValue and are passed to ParsedLevel
        // as such.
        if(localName.equalsIgnoreCase("level")){
           mParsedLevel = new ParsedLevel(attributes.getValue("id"),
                  attributes.getValue("version"),
                  attributes.getValue("cover"),
                  attributes.getValue("coverVersion"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if(localName.equalsIgnoreCase("level")){
            listOfParsedLevels.add(mParsedLevel);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        currentValue.append(ch, start, length);
    }

    public boolean parseXML(Context context, boolean inServerMode) throws Exception{
        boolean retVal = false;

        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();

        // Wraps the factory's SAX1 parser as an XMLReader so that this handler's ContentHandler
        // callbacks receive the events.
        ParserAdapter pa = new ParserAdapter(saxParser.getParser());
        pa.setContentHandler(this);

        InputSource is = null;
        HttpURLConnection con = null;

        try{

            if(inServerMode){

                URL obj = new URL(AppConstants.LEVELS_VERSION_URL);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");
                con.setReadTimeout(3000);
                con.setConnectTimeout(3000);

                int responseCode = con.getResponseCode();

                System.out.println("GET Response Code :: " + responseCode);

                // Only HTTP 200 is parsed. Any other code is logged and leaves the result false.
                if(responseCode == HttpURLConnection.HTTP_OK) { //success
                    InputStream inputStream = con.getInputStream();

                    is  = new InputSource(inputStream);
                    pa.parse(is);

                    retVal = true;
                } else {
                    Log.e("ftd_tagic", "bad response");
                }

                // Returning from inside try still runs the finally block, so the connection is
                // disconnected.
                return retVal;
            }
            else{
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "resources", "levels.xml");
                // try-with-resources closes the file stream even when parsing throws.
                try (FileInputStream levelXmlInputStream = new FileInputStream(file)) {
                    is = new InputSource(levelXmlInputStream);

                    pa.parse(is);
                }

                retVal = true;
            }
        }
        catch (Exception e){

            // Timeouts, a missing file and malformed XML all end here. Levels collected before a
            // mid-document error stay in the list.
            String msg = e.getMessage() != null && !e.getMessage().isEmpty() ? e.getMessage() : "unknown_error";

            Log.e("ftd_tagic", msg);
        }
        finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return retVal;
    }
}
