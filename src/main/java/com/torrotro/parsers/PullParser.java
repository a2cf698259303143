/*
 * Base for XML asset parsers: parse walks the pull events of one asset and calls the subclass's
 * startElement and endElement for each tag. Text is collected only while a subclass has set
 * currentValue to a buffer, which lets it gather an element's content between its start and end
 * tags.
 */
package com.torrotro.parsers;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Walks an XML asset and hands each element to startElement / endElement.
 */
public abstract class PullParser {
    protected Context context;
    protected StringBuffer currentValue;

    public PullParser(Context context) {
        this.context = context;
    }

    /**
     * The Context passed here opens the asset; the constructor's context is stored separately for
     * subclasses. The stream is closed in finally even when parsing throws.
     */
    public void parse(Context context, String assetPath) throws XmlPullParserException, IOException {
        InputStream inputStream = context.getAssets().open(assetPath);
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(inputStream, "UTF-8");
            // Starts from the current event and advances with next until END_DOCUMENT. Text from
            // several TEXT events is appended to the same buffer.
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // The attribute count is passed in so a subclass can loop over the attributes
                    // without asking the parser for it.
                    startElement(xpp.getName(), xpp, xpp.getAttributeCount());
                } else if (event == XmlPullParser.END_TAG) {
                    endElement(xpp.getName(), xpp);
                } else if (event == XmlPullParser.TEXT && currentValue != null) {
                    currentValue.append(xpp.getText());
                }
            }
        } finally {
            inputStream.close();
        }
    }

    public abstract void startElement(String uri, XmlPullParser xpp, int attributesCount);

    public abstract void endElement(String uri, XmlPullParser xpp);
}
