import java.io.FileOutputStream;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds an HTML page for one template construct from the title, description, simple, xml, java,
 * template, spec and program sections of the input.
 */
public class doc {
	/**
	 * Command line arguments, stored as arg1, arg2, ...
	 */
	Properties properties = new Properties();

	/**
	 * This method transforms the output text of a node
	 */
	void transform(XPathContext c, final ProgramWriter out, final String node) {
		try {
			// go through all the children of the given node and output their
			// content
			NodeList nl = c
					.evalNodeSet(node == null ? "*|text()" : "//" + node
							+ "/text()|" + "//" + node + "/*");
			for (int j = 0; j < nl.getLength(); ++j) {
				Node n = nl.item(j);
				// Position is 1-based. Every push in this loop is balanced by the pop at its end.
				c.push(n, j + 1, nl.getLength()); // Here the context is being
													// changed temporarily to n,
													// j+1, and nl.getLength().
													// Evaluating expressions
													// will be done with this
													// temporary context and
													// then at end of the loop
													// we pop off the context.
				short t = n.getNodeType();
				String tag = n.getNodeName();
				if (t == Node.TEXT_NODE) {
					out.print(c.evalString("."));
				} else if (tag.equals("var"))
					// if it's a variable or blue or red, output the content
					// with a special font
					{
					out.print("<font face=times color=brown><i>");
					// Passing null makes the recursion walk the children of the element just
					// pushed.
					transform(c, out, null);
					out.print("</i></font>");
				} else if (tag.equals("blue")) // In this case the <blue> element
												// is used to actually specify
												// blue (the color) in the
												// output code.
												{
					out.print("<font color=blue>");
					transform(c, out, null);
					out.print("</font>");
				} else if (tag.equals("red")) {
					out.print("<font color=red>");
					transform(c, out, null);
					out.print("</font>");
				} else if (tag.equals("font")) {
					out
							.print("<font color=\"" + c.evalString("@color")
									+ "\">");
					transform(c, out, null);
					out.print("</font>");
				} else if (tag.equals("br"))
					out.print("<br>");
				else {
					// Unknown elements put visible error text into the page instead of stopping
					// the run.
					out.print("ERROR: unknown element-type " + tag);
				}
				c.pop();
			}
		} catch (Exception e) {
			// Only logged, so generate still writes the remaining sections after a failed one.
			System.out.println("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * main generation method
	 */
	public boolean generate(XPathContext c, ProgramWriter out) {
		try {
			out.print("<html>\n<head>\n<title>");
			// The title is evaluated once for the head and again for the heading.
			out.print(c.evalString("//title"));
			out
					.print("</title>\n</head>\n<body bgcolor=#f0f0f0>\n<h2>");

			out.print(c.evalString("//title"));
			out
					.print("</h2>\n\n<table border=1 cellpadding=15>\n\n<tr>\n<td>Description</td>\n<td>");
			transform(c, out, "description");
			out
					.print("</td>\n</tr>\n\n<tr>\n<td>Simple Form</td>\n<td><font face=courier size=+2><pre>");
			transform(c, out, "simple");
			out
					.print("</pre></font></td>\n</tr>\n\n<tr>\n<td>XML Form</td>\n<td><font face=courier size=+2><pre>");
			transform(c, out, "xml");
			out
					.print("</pre></font></td>\n</tr>\n\n<tr>\n<td>Translation to Java</td>\n<td><font face=courier size=+2><pre>");
			transform(c, out, "java");
			out
					.print("</pre></font></td>\n</tr>\n\n<tr>\n<td>Example Template</td>\n<td><font size=+1><code>");
			out.print(c.evalString("//template/@name"));
			out
					.print("</code></font>\n<table border=\"1\" frame=\"box\" bgcolor=\"#e8ffe8\" cellpadding=\"15\">\n<tr>\n<td>\n<pre>\n<code>");
			transform(c, out, "template");
			out
					.print("\n</code></pre></td></tr></table>\n</td>\n</tr>\n\n<tr><td>Example Spec</td>\n<td><font size=+1><code>");
			out.print(c.evalString("//spec/@name"));
			out
					.print("</code></font>\n<table border=\"1\" frame=\"box\" bgcolor=\"#ffeeee\" cellpadding=\"15\">\n<tr>\n<td>\n<pre>\n<code>");
			transform(c, out, "spec");
			out
					.print("</code></pre></td></tr></table>\n</td></tr>\n\n<tr><td>Generated Output</td>\n<td>\n<font size=+1><code>");
			out.print(c.evalString("//program/@name"));
			out
					.print("</code></font>\n<table border=\"1\" frame=\"box\" bgcolor=\"#ffffe8\" cellpadding=\"15\">\n<tr>\n<td>\n<pre>\n<code>");
			transform(c, out, "program");
			out.print("\n</code></pre></td></tr></table>\n</td></tr>\n\n</table>\n</body>\n</html>");
			return true;
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * main program method to generate output using command line arguments
	 */
	public static void main(String[] args) {
		try {
			ProgramWriter out = args.length >= 2 ? new ProgramWriter(
					new FileOutputStream(args[1])) : new ProgramWriter(
					System.out);
			doc pg = new doc();
			// Arguments are stored 1-based, so args[0] becomes arg1.
			for (int j = 1; j <= args.length; ++j)
				pg.properties.put("arg" + j, args[j - 1]);
			pg.generate(new XPathContext(args[0]), out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This array provides program generator development history
	 */
	public String[][] history = {
			{ "Fri Feb 09 17:04:31 EST 2001", "doc.xml", "doc.java" },
			{ "Fri Feb 09 11:13:01 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Fri Feb 09 10:57:04 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Wed Apr 26 11:15:41 EDT 2000", "..\\input\\TL2Java.xml",
					"TL2Java1.java" },
			{ "April 2000", "hand coded", "TL2Java1.java" }, };

}
