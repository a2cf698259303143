/*
 * Turns an XML document of key and data elements into a map from each key's text to the bytes
 * decoded from the Base64 text that follows it. characters collects each element's text in a
 * buffer that every start tag clears. endElement then either remembers a key's text or decodes
 * data under the last key seen.
 */
package com.torrotro.parsers;

import android.content.Context;
import android.util.Base64;

import com.torrotro.helpers.FileDownloadService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class LevelParser extends DefaultHandler {
    HashMap<String, byte[]> mapOfLevelObjects;
    StringBuffer currentValue = null;
    Context context;
    String currentKey;
    byte[] currentArrayOfBytes;

    public LevelParser() {
        // The map is created once per instance, so repeated parseXML calls on the same parser add
        // to it.
        mapOfLevelObjects = new HashMap<String, byte[]>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentValue = new StringBuffer();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node over several calls, so text is appended rather than
        // assigned.
        currentValue.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equalsIgnoreCase("key")){
            currentKey = currentValue.toString();
        }
        else if(qName.equalsIgnoreCase("data")){
            // Order matters: a data element with no earlier key is stored under null, and a
            // repeated key replaces its earlier bytes.
            mapOfLevelObjects.put(currentKey, Base64.decode(currentValue.toString(), Base64.DEFAULT));
        }
    }



    public int parseXML(Context context, InputStream xml){
        // Returns 1 for success, 0 plus a toast for StringIndexOutOfBoundsException, and -1 for
        // the other caught exceptions.
        int successReturnCode = -1;
        this.context = context;

        try {
            ParserAdapter pa = new ParserAdapter(SAXParserFactory.newInstance().newSAXParser().getParser());
            pa.setContentHandler(this);
            pa.parse(new InputSource(xml));

            successReturnCode = 1;
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();

            FileDownloadService.showCustomToastMessage(context, "Greska u parsovanju grupe kvizova -> XML sa nivoima sadzi gresku");
            successReturnCode = 0;
        }

        return successReturnCode;
    }

    public HashMap<String, byte[]> getMapOfLevelObjets() {
        return mapOfLevelObjects;
    }
}
