package com.torrotro.parsers;

import android.content.Context;
import android.util.Log;

import com.torrotro.AppConstants;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.Utils;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * SAX handler that maps each <level> id to its version number, both taken from attributes.
 */
public class LevelsVersionParser extends DefaultHandler {
    HashMap<Integer, Integer> mapOfLevels;
    StringBuffer currentValue = null;

    public LevelsVersionParser() {
        mapOfLevels = new HashMap<Integer, Integer>();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentValue = new StringBuffer();

        if(localName.equalsIgnoreCase("level")){
            // A missing or non-numeric attribute throws NumberFormatException, which ends the
            // parse. For duplicate ids the last version wins.
            mapOfLevels.put(Integer.parseInt(attributes.getValue("id")), Integer.parseInt(attributes.getValue("version")));
        }
    }


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        currentValue.append(ch, start, length);
    }

    public void parseXML(Context context, boolean inServerMode) throws Exception{

        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();

        ParserAdapter pa = new ParserAdapter(saxParser.getParser());
        pa.setContentHandler(this);

        InputSource is = null;
        HttpURLConnection con = null;

        try{
            if(inServerMode){

                // Fetches the XML and caches it under "cashed_level_versions_xml". The cached copy
                // is what gets parsed.
                Utils.saveXMLFromServer(context, AppConstants.LEVELS_VERSION_URL, "cashed_level_versions_xml");

                if(PreferencesManager.getInstance(context).isContain("cashed_level_versions_xml")) {

                    is = new InputSource(new StringReader(PreferencesManager.getInstance(context).getStringValue("cashed_level_versions_xml", "")));
                    pa.parse(is);
                }
                else {
                    // Direct request, used only when nothing was cached.
                    URL obj = new URL(AppConstants.LEVELS_VERSION_URL);
                    con = (HttpURLConnection) obj.openConnection();

                    con.setRequestMethod("GET");
                    con.setReadTimeout(3000);
                    con.setConnectTimeout(3000);

                    int responseCode = con.getResponseCode();

                    System.out.println("GET Response Code :: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) { //success
                        InputStream inputStream = con.getInputStream();

                        is = new InputSource(inputStream);
                        pa.parse(is);
                    } else {
                        // A non-200 response only logs and leaves the map empty. No exception is
                        // thrown.
                        Log.e("ftd_tagic", "bad response");
                    }
                }
            }
            else{
                is = new InputSource(new StringReader(PreferencesManager.getInstance(context).getStringValue("cashed_level_versions_xml", "")));

                // Offline mode parses only the cached string. With nothing cached the input is
                // empty, which is not a well-formed document, so the parse fails and the error is
                // rethrown below.
                pa.parse(is);
            }
        }
        catch (Exception e){

            String msg = e.getMessage() != null && !e.getMessage().isEmpty() ? e.getMessage() : "unknown_error";

            Log.e("ftd_tagic", msg);
            // Unlike LevelsScriptParser, errors are rethrown after logging, so callers must handle
            // them.
            throw e;
        }
        finally {
            // Runs on every path, including after a rethrow.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public HashMap<Integer, Integer> getMapOfLevels() {
        return mapOfLevels;
    }

}
