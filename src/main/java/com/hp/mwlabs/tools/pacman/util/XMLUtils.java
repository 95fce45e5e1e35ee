package com.hp.mwlabs.tools.pacman.util;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML Utility methods
 */
public class XMLUtils
{

	/**
	 * Compare attributes within 2 node hashmaps. Attributes are matched by name.
	 */
	public static boolean isEqualAttributes(NamedNodeMap nodeMap1, NamedNodeMap nodeMap2)
	{
		// Attribute order is ignored. The counts must match and every name in the first map must
		// exist in the second, so the two sets are the same.
		if (nodeMap1.getLength() != nodeMap2.getLength())
		{
			System.out.println("Found diff. Nodes are different lengths ");
			return false;
		}

		for (int i = 0; i < nodeMap1.getLength(); i++)
		{
			Node node1 = nodeMap1.item(i);
			// Attributes are looked up by node name, so namespaced attributes match on their
			// qualified name.
			Node node2 = nodeMap2.getNamedItem(node1.getNodeName());

			if (node2 == null)
			{
				System.out.println("Found diff. Node2 is null ");
				return false;
			}
			else if (isEqualNode(node1, node2) == false)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Compare child nodes in a base node. Child nodes must be in the same order.
	 */
	public static boolean isEqualNodeList(NodeList nodeList1, NodeList nodeList2)
	{
		// Children are compared position by position, so whitespace text nodes count. A
		// reformatted document compares unequal.
		if (nodeList1.getLength() != nodeList2.getLength())
		{
			return false;
		}

		for (int i = 0; i < nodeList1.getLength(); i++)
		{
			if (isEqualNode(nodeList1.item(i), nodeList2.item(i)) == false)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Compare nodes from the 2 XML Documents.
	 */
	public static boolean isEqualNode(Node baseNode1, Node baseNode2)
	{
		// Check the node types
		if (baseNode1.getNodeType() != baseNode2.getNodeType())
		{
			return false;
		}

		// Compare the node names
		if (baseNode1.getNodeName().equals(baseNode2.getNodeName()) == false)
		{
			return false;
		}

		// If one node has attributes and the other does not, then the documents
		// are not the same
		if (baseNode1.hasAttributes() != baseNode2.hasAttributes())
		{
			return false;
		}

		// If one node has ChildNodes and the other does not, then the documents
		// are not the same
		if (baseNode1.hasChildNodes() != baseNode2.hasChildNodes())
		{
			return false;
		}

		// Do the Attributes exist for both nodes ?
		if (baseNode1.hasAttributes())
		{
			NamedNodeMap nodeMap1 = baseNode1.getAttributes();
			NamedNodeMap nodeMap2 = baseNode2.getAttributes();

			// If the nodes attributes are different, then the documents are
			// different
			if (isEqualAttributes(nodeMap1, nodeMap2) == false)
			{
				return false;
			}
		}

		// Do the childNodes exist for both nodes ?
		if (baseNode1.hasChildNodes())
		{
			NodeList nodelist1 = baseNode1.getChildNodes();
			NodeList nodelist2 = baseNode2.getChildNodes();

			if (isEqualNodeList(nodelist1, nodelist2) == false)
			{
				return false;
			}
		}

		// Compare the values of the nodes
		if ((baseNode1.getNodeValue() != null) && (baseNode2.getNodeValue() != null))
		{
			if (baseNode1.getNodeValue().equals(baseNode2.getNodeValue()) == false)
			{
				return false;
			}
		}
		else
		{
			if ((baseNode1.getNodeValue() != null) || (baseNode2.getNodeValue() != null))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Compare 2 XML Documents to determine if they are the same
	 */
	public static boolean isEqualDocument(Document document1, Document document2)
	{
		// A document node has no attributes or value, so this compares its child lists. These
		// include the root element and any top-level comments, processing instructions or doctype.
		return (isEqualNode(document1, document2));
	}
}
