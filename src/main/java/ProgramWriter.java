import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * A writer of program text that indents: every newline it writes is followed
 * by the current indent, so the next line already stands indented.
 */
public class ProgramWriter extends PrintWriter {
	/**
	 * The indentation written after each newline
	 */
	String indent = "";

	public ProgramWriter(OutputStream out) {
		super(out);
	}

	public String getIndent() {
		return indent;
	}

	public void setIndent(String indent) {
		this.indent = indent;
	}

	public void print(String s) {
		// Only newlines inside s get the indent; a changed indent applies from the next newline
		// written.
		super.print(s.replace("\n", "\n" + indent));
	}

	public void println(String s) {
		// Goes through print, so the added newline is followed by the indent too.
		print(s + "\n");
	}
}
