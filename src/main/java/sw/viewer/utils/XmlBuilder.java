/*
 * Builds XML by concatenating tags onto the public xml string and reads it back with two static,
 * case-insensitive substring searches. Content and tag names are inserted as given, without
 * escaping, and the caller must pair open and close tags.
 */
package sw.viewer.utils;

public class XmlBuilder 
{
	public String xml = "";
	
	public XmlBuilder()
	{
		
	}
	
	public XmlBuilder(String tagName)
	{
		appendEmptyTag(tagName);
	}
	
	public XmlBuilder(String tagName, String content)
	{
		appendTagWithContent (tagName, content);
	}
	
	/**
	 * Returns the text between the first <tag> and the first </tag>, or empty when the tag is
	 * absent, self-closing or out of order; tags with attributes are not matched. E.g.
	 * "<Name>Bob</Name>" with "name": open 0 becomes 6, close is 9, result "Bob".
	 */
	public static String extractTagContent(String xml, String tag)
	{
		String content = "";
		int openIndex = xml.toLowerCase().indexOf("<" + tag.toLowerCase() + ">");
		if (openIndex >= 0)
		{
			openIndex += tag.length() + 2;
			
			int closeIndex = xml.toLowerCase().indexOf("</" + tag.toLowerCase() + ">");
			if (closeIndex > openIndex)
			{
				content = xml.substring(openIndex, closeIndex);
			}
		}
		else
		{
			if (xml.toLowerCase().indexOf("<" + tag.toLowerCase() + "/>") >= 0)
			{
				
			}
		}
		
		return content;
	}
	
	/**
	 * Unlike extractTagContent, this accepts an empty pair such as "<a></a>", where the close
	 * index equals the adjusted open index, as well as a self-closing "<a/>".
	 */
	public static boolean hasTag(String xml, String tag)
	{
		int openIndex = xml.toLowerCase().indexOf("<" + tag.toLowerCase() + ">");
		if (openIndex >= 0)
		{
			openIndex += tag.length() + 2;
			
			int closeIndex = xml.toLowerCase().indexOf("</" + tag.toLowerCase() + ">");
			if (closeIndex >= openIndex)
			{
				return true;
			}
		}
		else
		{
			if (xml.toLowerCase().indexOf("<" + tag.toLowerCase() + "/>") >= 0)
			{
				return true;
			}
		}
		
		return false;
	}

	public void appendEmptyTag(String tag)
	{
		this.xml += "<" + tag + "/>";
	}
	
	public void appendOpenTag(String tag)
	{
		this.xml += "<" + tag + ">";
	}
	
	public void appendTagWithContent(String tag, String content)
	{
		this.xml += "<" + tag + ">" + content + "</" + tag + ">";
	}
	
	public void appendCloseTag(String tag)
	{
		this.xml += "</" + tag + ">";
	}
}
