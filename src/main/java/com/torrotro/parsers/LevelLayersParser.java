/*
 * Reads an XML level description into a list of LevelLayer objects through SAX callbacks. parseXML
 * hands this object to the parser as content handler, which then calls startElement and endElement
 * in document order. A level element starts a fresh list, each layer element builds one layer, and
 * its closing tag appends it, so getListOfLayers is meaningful only after parseXML.
 */
package com.torrotro.parsers;

import android.content.Context;

import com.torrotro.helpers.FileDownloadService;
import com.torrotro.models.LevelLayer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class LevelLayersParser extends DefaultHandler {
    private ArrayList<LevelLayer> listOfLayers;
    private LevelLayer levelLayer;
    private Context context;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (qName.equalsIgnoreCase("level")) {
            // Replaces any earlier list, so if several level elements appear only the layers after
            // the last one are kept; before any level element the list is null.
            listOfLayers = new ArrayList<>();
        }
        else if (qName.equalsIgnoreCase("layer")) {
            // Position and size attributes are read as ints, and a missing or non-numeric one
            // makes parseInt throw NumberFormatException.
            levelLayer = new LevelLayer(attributes.getValue("ID"),
                    attributes.getValue("name"),
                    Integer.parseInt(attributes.getValue("x")),
                    Integer.parseInt(attributes.getValue("y")),
                    Integer.parseInt(attributes.getValue("width")),
                    Integer.parseInt(attributes.getValue("height")));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if(qName.equalsIgnoreCase("layer")){
            listOfLayers.add(levelLayer);
        }
    }


    public int parseXML(Context context, ByteArrayInputStream xml){
        // Result codes are 1 after a full parse, 0 with a toast on
        // StringIndexOutOfBoundsException, and -1 for the other caught exceptions.
        int successReturnCode = -1;
        this.context = context;

        try {
            // ParserAdapter wraps the SAX1 parser as a SAX2 reader, so the handler receives qName
            // values.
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

            FileDownloadService.showCustomToastMessage(context, "Greska u parsovanju level layers xml fajla");
            successReturnCode = 0;
        }

        return successReturnCode;
    }

    public ArrayList<LevelLayer> getListOfLayers() {
        return listOfLayers;
    }
}
