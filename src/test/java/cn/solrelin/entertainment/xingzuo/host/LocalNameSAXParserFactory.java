/*
 * Wraps the JDK's built-in SAX factory with namespace awareness switched on, handing parser
 * creation and feature flags straight to it.
 */
package cn.solrelin.entertainment.xingzuo.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Host-side fix, named in surefire's argLine: a device's SAXParserFactory reports local names,
 * which MsnRssParser matches; the JDK's does so only when namespace aware.
 */
public class LocalNameSAXParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance skips the factory lookup; newInstance would find this class again through
	 * the configured property and recurse in the constructor.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public LocalNameSAXParserFactory() {
		// Without namespace awareness the JDK parser passes an empty localName to SAX callbacks
		// and fills only qName.
		factory.setNamespaceAware(true);
	}

	/**
	 * Settings made on this object itself, such as setValidating, do not reach the wrapped
	 * factory; only its own state shapes the parser.
	 */
	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
