import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Translates a template XML document, read through an XPathContext, into the Java source of a
 * program generator class. The generated class has its own generate and main methods and carries
 * the history forward.
 */
public class TL2Java {
	/**
	 * Command line arguments, stored as arg1, arg2, ...
	 */
	Properties properties = new Properties();

	/**
	 * A version number string to help confirm what version produced the output.
	 */
	public String version = "TL2Java Version 1.2, April 9, 2001";

	/**
	 * This string provides indentation relative to the parent. For example, if
	 * ind = "    " and there was no parent string, the root element, value,
	 * or for would be indented by 4. Then if those elements themselves had
	 * elements, the inner ones would be indented by 8.
	 */
	String ind = "    ";

	/**
	 * A unique number for generating loop variable names.
	 */
	int uid = 0;

	/**
	 * This method generates the java code for the java section. It assumes the
	 * context is currently at the java level of the descend path.
	 */
	public boolean generate2(XPathContext c, ProgramWriter out) {
		// indent all the output by the default indentation
		out.setIndent(out.getIndent() + ind);
		out.print(ind);
		try {
			// get all the immediate children of current context (which should
			// be java)
			NodeList nl = c.evalNodeSet("*|text()");
			// iterate over them to generate their output
			for (int j = 0; j < nl.getLength(); ++j) {
				// get this child
				Node n = nl.item(j);
				// Trailing whitespace of a text node is stripped by default. It is kept when the
				// next sibling is text or a value, expr or empty element, so spacing before inline
				// output survives. A whitespace="reverse" attribute on the next element flips the
				// decision.
				boolean strip_flag = true;
				// the next sibling decides whether trailing whitespace is
				// stripped
				if (j < nl.getLength() - 1) {
					Node nn = nl.item(j + 1);
					short t1 = nn.getNodeType();
					if (t1 == Node.TEXT_NODE)
						strip_flag = false;
					else if (t1 == Node.ELEMENT_NODE) {
						if (nn.getNodeName().equals("value")
								|| nn.getNodeName().equals("expr") || nn
								.getNodeName().equals("empty"))
							strip_flag = false;
						// The next sibling is pushed so that @whitespace is read from it rather
						// than from the current node.
						c.push(nn, 1, 1);
						if (c.evalString("@whitespace").equals("reverse"))
							strip_flag = !strip_flag;
					}
				}
				// XPath positions are 1-based, so the first child is pushed as position 1 of
				// getLength().
				c.push(n, j + 1, nl.getLength());
				switch (n.getNodeType()) {
					case Node.TEXT_NODE:
						// this case just outputs a sequence of println's for
						// each text string
						String ss = c.evalString(".");
						if (strip_flag)
							ss = strip(ss);
						if (!ss.equals(""))
							out.println("out.print(" + quoteString(ss)
									+ ");");
						break;
					case Node.ELEMENT_NODE:
						String tag = n.getNodeName();
						if (tag.equals("value")) {
							// value tags specify a path and it takes the string
							// value of that path
							out.println("out.print(context.evalString(\""
									+ c.evalString("@path") + "\"));");
						} else if (tag.equals("for")) {
							// for tags loop over a node set and execute the
							// contents.
							++uid;
							String v = c.evalString("@var");
							// Without a var attribute the loop node is named loopvar<uid>.
							if (v.equals(""))
								v = "loopvar" + uid;
							out
									.println("NodeList x" + uid
											+ " = context.evalNodeSet(\""
											+ c.evalString("@path") + "\");");
							out
									.println("for (int j" + uid + "=0; j"
											+ uid + "<x" + uid
											+ ".getLength(); ++j" + uid + ") {");
							out.println(ind + "Node " + v + " = (Node) x"
									+ uid + ".item(j" + uid + ");");
							// The generated loop pushes each node as the context and also binds it
							// as a variable, so inner paths are evaluated relative to it. The pop
							// printed after the body balances this push.
							out.println(ind + "context.push(" + v + ", j" + uid
									+ "+1, x" + uid + ".getLength());");
							out.println(ind + "context.setVariable(\"" + v
									+ "\", " + v + ");");
							// Recursing while the for element is the current context turns its
							// children into the loop body.
							generate2(c, out);
							out.println("context.pop();");
							out.println("}");
						} else if (tag.equals("if")) {
							// if tags conditionally execute based on an
							// expression
							out.println("if (context.evalBoolean("
									+ quoteString(c.evalString("@path"))
									+ ")) {");
							generate2(c, out);
							out.println("\n}");
						} else if (tag.equals("else")) {
							// else tags conditionally execute when prefix "if"
							// tag was false
							out.setIndent(out.getIndent() + ind);
							out.println("} else {");
							generate2(c, out);
							out.setIndent(out.getIndent().substring(
									ind.length()));
						} else if (tag.equals("expr")) {
							// expression elements print the value of their
							// java text content
							out.println("out.print(" + c.evalString(".")
									+ ");");
						} else if (tag.equals("java")) {
							// plain java elements translate into their java
							// text content
							out.println(c.evalString("."));
						} else if (tag.equals("empty")
								|| tag.equals("declare")
								|| tag.equals("declarations")) {
							// all these elements do not generate code, they are
							// used to fill in other elements
						} else
							// unknown elements generate a comment
							out.println("//Unknown Element: " + n.getNodeName());
						break;
				}
				// Matches the push of the current child above.
				c.pop();
			}
		} catch (Exception e) {
			// output any errors to standard output
			System.out.println("Exception in generate2: " + e.getMessage());
			e.printStackTrace();
			return false;
		} finally {
			// Runs even when an exception is caught, so the indentation added on entry is always
			// removed. Exactly ind.length() leading characters are cut.
			out.setIndent(out.getIndent().substring(ind.length()));
		}
		return true;
	}

	/**
	 * Utility method to escape quotes, newlines, tabs and backslashes and
	 * wrap the result in quotes
	 */
	public String quoteString(String s) {
		// Only newline, double quote, tab and backslash are escaped, and every other character is
		// copied unchanged. For example, a"b becomes "a\"b" with the quotes included.
		String ss = "";
		for (int j = 0; j < s.length(); ++j) {
			char c = s.charAt(j);
			if (c == '\n')
				ss += "\\n";
			else if (c == '\"')
				ss += "\\\"";
			else if (c == '\t')
				ss += "\\t";
			else if (c == '\\')
				ss += "\\\\";
			else
				ss += c;
		}
		return "\"" + ss + "\"";
	}

	/**
	 * Utility method to strip trailing whitespace
	 */
	public String strip(String ss) {
		// Removes only space, tab, newline and carriage return, and only from the end. An empty or
		// all-whitespace string yields "".
		while (ss.length() > 0) {
			char c = ss.charAt(ss.length() - 1);
			if (!(c == ' ' || c == '\t' || c == '\n' || c == '\r'))
				break;
			ss = ss.substring(0, ss.length() - 1);
		}
		return ss;
	}

	/**
	 * Utility method to return the name of the class being generated. If none
	 * is given, it is taken from the output file name (arg2), else "MyPG".
	 */
	public String getClassName(String ss) {
		// With classname empty and arg2 "out/Foo.java", where '/' is the separator, the result is
		// "Foo". A name not ending in ".java" gives "MyPG".
		if (ss.equals("")) {
			String s = properties.getProperty("arg2", "");
			if (s.endsWith(".java")) {
				ss = s.substring(0, s.length() - 5);
				int j = ss.lastIndexOf(File.separatorChar);
				if (j >= 0)
					ss = ss.substring(j + 1);
			} else
				ss = "MyPG";
		}
		return ss;
	}

	/**
	 * main generator method
	 */
	public boolean generate(XPathContext c, ProgramWriter out) {
		try {
			out.print("\n/* Generated by ");
			out.print(version);
			out.print(" */\n");
			out.print("import org.w3c.dom.*;\n");
			out.print("import java.io.*;\n");
			out.print("import java.util.*;");
			// Every declare element with an import attribute, anywhere in the document, adds one
			// import line.
			NodeList nl2 = c.evalNodeSet("//declare[@import]");
			for (int j = 0; j < nl2.getLength(); ++j) {
				c.push(nl2.item(j), j + 1, nl2.getLength());
				out.print("\nimport ");
				out.print(c.evalString("./@import"));
				out.print(";");
				c.pop();
			}
			String ss = c.evalString("//declare/@classname");
			ss = getClassName(ss);
			String extends_ = c.evalString("//declare/@extends");
			extends_ = extends_.equals("") ? "" : " extends "
					+ extends_;
			// No trailing space here, because each interface name below is printed with a leading
			// space.
			String implements_ = c
					.evalBoolean("count(//declare[@implements])>0") ? " implements"
					: "";
			out.print("\n\n/**\n * Program Generator created by TL2Java\n * @version ");
			out.print(new Date().toString());
			out.print("\n */\n");
			out.print("public class " + ss + extends_ + implements_);
			NodeList nl = c.evalNodeSet("//declare[@implements]");
			for (int j = 0; j < nl.getLength(); ++j) {
				c.push(nl.item(j), j + 1, nl.getLength());
				out.print(" ");
				out.print(c.evalString("@implements"));
				// Works because each node was pushed with its 1-based position and the list
				// length, so no comma follows the last name.
				if (c.evalBoolean("position()!=last()"))
					out.print(",");
				c.pop();
			}
			out.print(" {"
					+ "\n    Properties properties = new Properties();");
			nl2 = c.evalNodeSet("//declarations");
			for (int j = 0; j < nl2.getLength(); ++j) {
				c.push(nl2.item(j), j + 1, nl2.getLength());
				out.print("\n");
				out.print(c.evalString("."));
				c.pop();
			}
			out
					.print("\n\n    /**\n     * This method generates the output given a context and output stream\n     */\n    public boolean generate(XPathContext context, ProgramWriter out) {\n        try {");
			generate2(c, out);
			// The generated main repeats this class's own main: args[0] is the input, and args[1],
			// if given, is the output file.
			out
					.print("\n        } catch (Exception e) {\n            System.out.println(\"Exception: \"+e.getMessage());\n            e.printStackTrace();\n            return false;\n        }\n        return true;\n    }\n    \n    /**\n     * A program generator is typically (but not always) invoked\n     * with a command line with arguments for the XML input file\n     * and output file.\n     */    \n    public static void main(String[] args) {\n        try {\n            ProgramWriter out = args.length>=2\n                ?new ProgramWriter(new FileOutputStream(args[1]))\n                :new ProgramWriter(System.out);\n            ");
			out.print(ss);
			out.print(" pg = new ");
			out.print(ss);
			out
					.print("();\n            for (int j=1; j<=args.length; ++j) {\n                pg.properties.put(\"arg\"+j, args[j-1]);\n            }\n            pg.generate(new XPathContext(args[0]), out);\n            out.close();\n        } catch (Exception e) {\n            e.printStackTrace();\n        }\n    }\n    \n    /**\n     * This array provides program generator development history\n     */\n    public String[][] history = {\n        { \"");
			out.print(new Date());
			out.print("\", // date this file was generated\n             ");
			out.print(quoteString(properties.getProperty("arg1")));
			out.print(", // input file\n             ");
			out.print(quoteString(properties.getProperty("arg2", "")));
			out.print(" }, // output file\n");
			// The generated history starts with a row for this run, followed by every row of this
			// generator's own history.
			for (int j = 0; j < history.length; ++j) {
				out.print("        {");
				for (int j2 = 0; j2 < history[j].length; ++j2)
					out.print(quoteString(history[j][j2]) + ", ");
				out.println("}, ");
			}
			out.print("\n    };\n}");
			return true;
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * main program method to generate code using command line arguments
	 */
	public static void main(String[] args) {
		try {
			ProgramWriter out = args.length >= 2 ? new ProgramWriter(
					new FileOutputStream(args[1])) : new ProgramWriter(
					System.out);
			TL2Java pg = new TL2Java();
			// Arguments are stored 1-based, so args[0] becomes arg1.
			for (int j = 1; j <= args.length; ++j)
				pg.properties.put("arg" + j, args[j - 1]);
			// args[0] is required as the input. With a single argument, output goes to System.out.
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
			{ "Mon Apr 09 16:45:30 EDT 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Mon Apr 09 16:39:37 EDT 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Mon Apr 09 16:37:21 EDT 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Fri Feb 09 14:49:11 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Fri Feb 09 14:30:24 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Fri Feb 09 11:13:01 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Fri Feb 09 10:57:04 EST 2001", "TL2Java.xml", "TL2Java.java" },
			{ "Wed Apr 26 11:15:41 EDT 2000", "..\\input\\TL2Java.xml",
					"TL2Java1.java" },
			{ "April 2000", "hand coded", "TL2Java1.java" }, };

}
