/*
 * Builds a HotArea tree from an XML document. The root element becomes the root node and every
 * nested element becomes a child in document order. Code, Title and Points attributes fill each
 * node, with points split on commas. parse hands the stream to parseStream, which calls
 * parseDocument, which starts the recursive parseNode. The stream is closed afterwards, and any
 * failure gives null.
 */
package mhos.ui.view.hot;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HotAreaLoader {

	private Context context;
	private volatile static HotAreaLoader instance;

	/**
	 * The first caller's context is kept. Later calls return the same loader and ignore their
	 * context argument.
	 */
	public static HotAreaLoader getInstance(Context context) {
		if (instance == null) {
			instance = new HotAreaLoader(context);
		}
		return instance;
	}

	private HotAreaLoader(Context context) {
		this.context = context;
	}

	public HotArea parse(InputStream xmlStream) {
		return parseStream("", xmlStream);
	}

	/**
	 * A non-null stream takes precedence over the path. Exceptions are swallowed and give null.
	 * The stream is closed in finally, including one passed in by the caller.
	 */
	private HotArea parseStream(String path, InputStream xmlStream) {
		if (TextUtils.isEmpty(path) && xmlStream == null) {
			return null;
		}
		InputStream stream = xmlStream;
		HotArea rootArea = null;
		try {
			if (xmlStream == null) {
				stream = new FileInputStream(path);
			}
			rootArea = parseDocument(stream);
		} catch (Exception e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return rootArea;
	}

	/**
	 * On a parse error the result is null rather than an empty HotArea.
	 */
	private HotArea parseDocument(InputStream inputStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		HotArea hotArea = new HotArea();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.parse(inputStream);
			NodeList nodes = doc.getChildNodes();
			// A document whose top level holds more than one node, such as a comment before the
			// root element, skips parsing and returns an empty HotArea.
			if(nodes != null && nodes.getLength() == 1){
				hotArea = parseNode(null, nodes.item(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hotArea;
	}

	/**
	 * With a null parent a new node is created; otherwise the given node is filled in place.
	 * Attribute names are matched case-sensitively, and unknown ones are ignored.
	 */
	private HotArea parseNode(HotArea parent, Node node) {
		HotArea child = parent == null ? new HotArea() : parent;
		Element element = (Element) node;
		NamedNodeMap atts = element.getAttributes();
		int attSize = atts.getLength();
		for (int i = 0; i < attSize; i++) {
			Node att = atts.item(i);
			String name = att.getNodeName();
			String value = att.getNodeValue();
			if ("Code".equals(name)) {
				child.setCode(value);
			} else if ("Title".equals(name)) {
				child.setTitle(value);
			} else if ("Points".equals(name)) {
				child.parsePoints(value, ",");
			}
		}
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			Node element2 = nodes.item(i);
			// Only element children become nodes, so text and whitespace between tags are skipped.
			if (element2 instanceof Element) {
				// append deeper node
				HotArea area = new HotArea();
				// The child is appended before it is filled, which keeps the list in document
				// order.
				child.getChildren().add(area);
				parseNode(area, element2);
			}
		}

		return child;
	}

}
