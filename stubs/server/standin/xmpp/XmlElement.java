package standin.xmpp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the stand-in XMPP server (see XmppServer): one XML element of a stanza, read from the
 * client's stream with a pull parser, and written back out as text (to route it to another client).
 */
class XmlElement {

    final String name;
    final String namespace;
    /** Attributes by their written name ("to", "xml:lang"). */
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    /** XmlElement or String (text) children, in order. */
    final List<Object> children = new ArrayList<Object>();

    XmlElement(String name, String namespace) {
        this.name = name;
        this.namespace = namespace == null ? "" : namespace;
    }

    /** Reads the element whose START_ELEMENT the reader is on, up to and including its END_ELEMENT. */
    static XmlElement read(XMLStreamReader reader) throws XMLStreamException {
        XmlElement element = new XmlElement(reader.getLocalName(), reader.getNamespaceURI());
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            String prefix = reader.getAttributePrefix(i);
            String attributeName = reader.getAttributeLocalName(i);
            if (prefix != null && prefix.length() > 0) {
                attributeName = prefix + ":" + attributeName;
                if (!XMLConstants.XML_NS_URI.equals(reader.getAttributeNamespace(i))) {
                    element.attributes.put("xmlns:" + prefix, reader.getAttributeNamespace(i));
                }
            }
            element.attributes.put(attributeName, reader.getAttributeValue(i));
        }
        while (true) {
            int event = reader.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                element.children.add(read(reader));
            } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
                    || event == XMLStreamConstants.SPACE) {
                element.children.add(reader.getText());
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                return element;
            }
        }
    }

    String attribute(String attributeName) {
        return attributes.get(attributeName);
    }

    XmlElement child(String childName, String childNamespace) {
        for (Object child : children) {
            if (child instanceof XmlElement) {
                XmlElement e = (XmlElement) child;
                if (e.name.equals(childName) && e.namespace.equals(childNamespace)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The first child element, or null. */
    XmlElement firstChild() {
        for (Object child : children) {
            if (child instanceof XmlElement) {
                return (XmlElement) child;
            }
        }
        return null;
    }

    String text() {
        StringBuilder text = new StringBuilder();
        for (Object child : children) {
            if (child instanceof String) {
                text.append((String) child);
            }
        }
        return text.toString();
    }

    XmlElement add(XmlElement child) {
        children.add(child);
        return this;
    }

    XmlElement set(String attributeName, String value) {
        if (value == null) {
            attributes.remove(attributeName);
        } else {
            attributes.put(attributeName, value);
        }
        return this;
    }

    /** The element as text, declaring its namespace where it differs from the parent's. */
    String toXml(String parentNamespace) {
        StringBuilder xml = new StringBuilder();
        write(xml, parentNamespace);
        return xml.toString();
    }

    private void write(StringBuilder xml, String parentNamespace) {
        xml.append('<').append(name);
        if (!namespace.equals(parentNamespace)) {
            xml.append(" xmlns='").append(escape(namespace)).append('\'');
        }
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            xml.append(' ').append(attribute.getKey()).append("='")
                    .append(escape(attribute.getValue())).append('\'');
        }
        if (children.isEmpty()) {
            xml.append("/>");
            return;
        }
        xml.append('>');
        for (Object child : children) {
            if (child instanceof XmlElement) {
                ((XmlElement) child).write(xml, namespace);
            } else {
                xml.append(escape((String) child));
            }
        }
        xml.append("</").append(name).append('>');
    }

    static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '\'': escaped.append("&apos;"); break;
                case '"': escaped.append("&quot;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
