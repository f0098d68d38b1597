import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jaxen.Context;
import org.jaxen.ContextSupport;
import org.jaxen.JaxenException;
import org.jaxen.SimpleVariableContext;
import org.jaxen.XPathFunctionContext;
import org.jaxen.dom.DOMXPath;
import org.jaxen.dom.DocumentNavigator;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath 1.0 (by Jaxen) over the DOM of an XML file, evaluated against a stack
 * of contexts: a context node with its position and size, as position() and
 * last() give them, and the variables set so far.
 */
public class XPathContext {
	/**
	 * The variables that $name refers to
	 */
	SimpleVariableContext variables = new SimpleVariableContext();

	/**
	 * One support, and so one set of variables, is shared by every context pushed.
	 */
	ContextSupport support = new ContextSupport(null, XPathFunctionContext
			.getInstance(), variables, DocumentNavigator.getInstance());

	/**
	 * The contexts, the current one on top
	 */
	Stack<Context> contexts = new Stack<Context>();

	/**
	 * Parses the file; the first context is its root element, position 1 of 1.
	 */
	public XPathContext(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// CDATA sections are text, as XPath sees them
		factory.setCoalescing(true);
		push(factory.newDocumentBuilder().parse(new File(fileName))
				.getDocumentElement(), 1, 1);
	}

	/**
	 * Paths evaluated until the matching pop see this node, and this position and size in
	 * position() and last().
	 */
	public void push(Node node, int position, int size) {
		Context context = new Context(support);
		context.setNodeSet(Collections.singletonList(node));
		context.setPosition(position);
		context.setSize(size);
		contexts.push(context);
	}

	public void pop() {
		// Popping the root context empties the stack; every eval after that throws
		// EmptyStackException.
		contexts.pop();
	}

	public void setVariable(String name, Object value) {
		// Variables are not scoped to contexts: pop leaves them set, and setting the same name
		// again overwrites the value.
		variables.setVariableValue(name, value);
	}

	public NodeList evalNodeSet(String path) throws JaxenException {
		// The path is parsed anew on every call and evaluated against the top context only.
		final List<?> nodes = new DOMXPath(path).selectNodes(contexts.peek());
		return new NodeList() {
			public Node item(int index) {
				// An index out of range gives null, as the DOM NodeList contract has it.
				return index >= 0 && index < nodes.size() ? (Node) nodes
						.get(index) : null;
			}

			public int getLength() {
				return nodes.size();
			}
		};
	}

	public String evalString(String path) throws JaxenException {
		// By XPath rules a node-set gives the string-value of its first node in document order,
		// and an empty node-set gives "".
		return new DOMXPath(path).stringValueOf(contexts.peek());
	}

	public boolean evalBoolean(String path) throws JaxenException {
		// By XPath rules an empty node-set, an empty string, and 0 or NaN are false.
		return new DOMXPath(path).booleanValueOf(contexts.peek());
	}
}
