/*
 * Fills the Language singleton with the words of one language during an XML pull parse. The
 * constructor first registers an empty word map for that language. Each start of a tag element
 * then adds one name/value pair to it, and end events are ignored.
 */
package com.torrotro.parsers;

import android.content.Context;

import com.torrotro.models.Language;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class LanguageParser extends PullParser {

    String currentLanguage;

    public LanguageParser(Context context, String language) {
        super(context);

        this.context = context;
        currentLanguage = language;

        Language.getInstance().putLanguage(language, new HashMap<String, String>());
    }

    @Override
    public void startElement(String uri, XmlPullParser xpp, int attributesCount) {
        currentValue = new StringBuffer();

        // Only tag elements carry words, and a missing name or value attribute is passed on to
        // putWord as null.
        if (uri.equals("tag")) {
            String key = null;
            String value = null;

            for (int i = 0; i < attributesCount; i++) {
                String attributeName = xpp.getAttributeName(i);

                if (attributeName.equals("name")) {
                    key = xpp.getAttributeValue(i);
                }

                if (attributeName.equals("value")) {
                    value = xpp.getAttributeValue(i);
                }
            }

            Language.getInstance().putWord(currentLanguage, key, value);
        }
    }

    @Override
    public void endElement(String uri, XmlPullParser xpp) {}
}
