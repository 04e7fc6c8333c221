package com.tickaroo.tikxml.converter.htmlescape;

import com.tickaroo.tikxml.TypeConverter;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Stand-in for tikxml's html-escape converter (the converter-htmlescape module, not served):
 * reads text with its HTML entities resolved and writes it escaped, handing on to commons-text.
 */
public class HtmlEscapeStringConverter implements TypeConverter<String> {

    @Override
    public String read(String value) {
        return StringEscapeUtils.unescapeHtml4(value);
    }

    @Override
    public String write(String value) {
        return StringEscapeUtils.escapeHtml4(value);
    }
}
