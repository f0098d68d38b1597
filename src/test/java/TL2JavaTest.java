/*
 * Turns templates into generators in four steps: TL2Java writes the Java source, the system
 * compiler compiles it into the temporary directory, a fresh class loader loads the class, and its
 * main runs on a spec. The output file is then read back. compile is also used by GeneratorsTest
 * to check generated programs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TL2Java compiles templates into program generators, which are compiled and
 * run here.
 */
class TL2JavaTest {
	@TempDir
	Path dir;

	/**
	 * Compiles the source into dir against the classes under test; 0 when it
	 * compiles
	 */
	static int compile(Path dir, Path source) {
		// Null streams make the compiler use the standard ones. Passing the test's own class path
		// lets generated source resolve the project's classes.
		return ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
				System.getProperty("java.class.path"), "-d", dir.toString(), source.toString());
	}

	/**
	 * Compiles the template into the generator NAME, runs it on the spec and
	 * returns what it wrote
	 */
	String generate(String template, String name, String spec) throws Exception {
		Path source = dir.resolve(name + ".java");
		TL2Java.main(new String[] { template, source.toString() });
		assertEquals(0, compile(dir, source));
		Path output = dir.resolve("output");
		// The loader's parent is the system loader, so the generator shares the project classes
		// already loaded; try-with-resources closes it. name must be the class the source
		// declares, since loadClass looks it up by that name.
		try (URLClassLoader loader = new URLClassLoader(new java.net.URL[] { dir.toUri().toURL() })) {
			// The cast passes the array as the single argument to main instead of spreading it as
			// varargs.
			loader.loadClass(name).getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { spec, output.toString() });
		}
		return Files.readString(output);
	}

	@Test
	void dictionaryTemplateGivesAGeneratorOfTheDictionary() throws Exception {
		String s = generate("input/dictionary.xml", "WordsPG", "input/words.xml");
		// Words are tab-indented with commas between them, and the last word, crown, has none.
		assertTrue(s.startsWith("public class Dictionary {\n\n\tString[] words = {\n\t\t\"hill\",\n\t\t\"fetch\",\n"));
		assertTrue(s.contains("\t\t\"down\",\n\t\t\"crown\"\n\t};\n\n\t// is the word in our dictionary\n"));
	}

	@Test
	void generatedCodeFollowsTheTemplateRules() throws Exception {
		Files.writeString(dir.resolve("template.xml"), "<template>"
				+ "<declare classname='RulesPG' extends='Object' implements='java.io.Serializable' import='java.util.regex.Pattern'/>"
				+ "<declare implements='Cloneable'/><declarations>Pattern p = null;</declarations>"
				+ "a  <if path='true()'>x</if>\nb  <value whitespace='reverse' path=\"'v'\"/>\nc  "
				+ "<for path='//i' var='i' whitespace='reverse'>[<value path='$i/@n'/>]"
				+ "<if path='position()!=last()'>,<else>.<expr>p == null ? \"!\" : \"?\"</expr></else></if></for>"
				+ "<java>out.print(\"j\");</java><empty/><bogus/></template>");
		Files.writeString(dir.resolve("spec.xml"), "<s><i n='1'/><i n='2'/><i n='3'/></s>");
		String s = generate(dir.resolve("template.xml").toString(), "RulesPG", dir.resolve("spec.xml").toString());
		// Trace: the two spaces after a and b are dropped before the if and the value but kept
		// after c before the for. The for writes [1], [2] and [3] joined by commas; the last one
		// takes the else, which writes a period and then an exclamation mark because p is null.
		// The java element writes j, while empty and bogus add nothing.
		assertEquals("ax\nbv\nc  [1],[2],[3].!j", s);
		String source = Files.readString(dir.resolve("RulesPG.java"));
		assertTrue(source.contains("import java.util.regex.Pattern;"));
		// Both declare elements contribute to one implements list, joined by a comma.
		assertTrue(source.contains("public class RulesPG extends Object implements java.io.Serializable, Cloneable {"));
		assertTrue(source.contains("//Unknown Element: bogus"));
	}

	@Test
	void withNoOutputFileTheGeneratorIsMyPGOnStandardOutput() {
		// Without an output file argument, the generator source goes to standard output as class
		// MyPG, whose default arguments embed the template path and an empty output file.
		String s = ProgramsTest.stdout(() -> TL2Java.main(new String[] { "input/dictionary.xml" }));
		assertTrue(s.contains("public class MyPG {"));
		assertTrue(s.contains("\"input/dictionary.xml\", // input file\n             \"\" }, // output file"));
		assertTrue(s.endsWith("\n    };\n}"));
	}
}
