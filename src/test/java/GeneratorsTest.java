/*
 * Runs each generator's main with a spec path and an output path, then checks the written text for
 * exact fragments, whitespace included, so any change to a generator's indentation or separators
 * shows up here. Shipped specs are read through relative input/ paths, so the tests need the
 * project root as working directory. Inline specs are written into the temporary directory by
 * spec(). The generated play is also compiled with TL2JavaTest.compile to prove the output is
 * valid Java.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * HelloPG, DictionaryPG, PlayPG and doc, each run through its main on the
 * spec shipped in input/.
 */
class GeneratorsTest {
	/**
	 * JUnit gives each test a fresh directory, so a spec or output left by one test is never seen
	 * by another.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes the XML to a spec file in dir and returns its name
	 */
	String spec(String xml) throws Exception {
		// Every call writes the same spec.xml, so a second call in one test overwrites the first
		// spec.
		return Files.writeString(dir.resolve("spec.xml"), xml).toString();
	}

	/**
	 * Throws rather than returning empty text when the generator wrote no output file.
	 */
	String output() throws Exception {
		return Files.readString(dir.resolve("output"));
	}

	/**
	 * The path handed to a generator as its second argument; output() reads the same file back.
	 */
	String out() {
		return dir.resolve("output").toString();
	}

	@Test
	void helloPGGreetsTheSpecsName() throws Exception {
		HelloPG.main(new String[] { "input/robin.xml", out() });
		assertTrue(output().contains("System.out.println(\"Hello Robin\");"));
	}

	@Test
	void dictionaryPGHoldsEveryWord() throws Exception {
		DictionaryPG.main(new String[] { "input/words.xml", out() });
		String s = output();
		// Each word must sit on its own line after two tabs, quoted and followed by a comma.
		for (String w : "hill fetch pail water up down crown".split(" "))
			assertTrue(s.contains("\n\t\t\"" + w + "\","), w);
	}

	@Test
	void playPGWritesTheJackAndJillPlayThatCompiles() throws Exception {
		// The file is named after the class the play declares, because javac requires a public
		// class to live in a file of its name.
		Path source = dir.resolve("JackAndJillPlay2.java");
		PlayPG.main(new String[] { "input/JackAndJill.xml", source.toString() });
		String s = Files.readString(source);
		assertTrue(s.contains("super(\"Jack and Jill\");\n        setSize(300, 120);"));
		// the first prop and scene open an if, the others an else if
		assertTrue(s.contains("getSource();\n            if (prop.equals(upProp)) {\n"
				+ "                fetchProp.setLabel(\"Fetch a pail of water\");\n"
				+ "                enterNewScene(\"top\");\n"
				+ "            } else if (prop.equals(fetchProp)) {\n"
				+ "                fetchProp.setLabel(\"Fetch another pail\");\n"
				+ "            } else if (prop.equals(fallProp)) {\n"
				+ "                fallProp.setLabel(\"Break crown\");\n"
				+ "                tumbleProp.setLabel(\"Tumble after\");\n"
				+ "                enterNewScene(\"bottom\");\n"
				+ "            } else if (prop.equals(tumbleProp)) {\n"
				+ "                enterNewScene(\"bottom\");\n            } else {"));
		// The scene branches mix tabs and spaces, and since the match is exact, the whitespace
		// here must stay as the generator writes it.
		assertTrue(s.contains("currentScene = scene; if (scene.equals(\"bottom\")) {\n"
				+ "                add(upProp);\n                add(fallProp);\n"
				+ "\t          setBackground(Color.decode(\"#8888aa\"));\n"
				+ "\t  } else if (scene.equals(\"top\")) {\n"
				+ "                add(fetchProp);\n                add(fallProp);\n"
				+ "                add(tumbleProp);\n"
				+ "\t          setBackground(Color.decode(\"#dddddd\"));\n        } else {"));
		assertTrue(s.contains("// start scene\n        enterNewScene(\"bottom\");"));
		// The compiler's exit status is 0 only when the generated source compiles against the test
		// class path.
		assertEquals(0, TL2JavaTest.compile(dir, source));
	}

	@Test
	void playPGWithOneSceneAndNoTitle() throws Exception {
		// One prop, one scene and no title attribute: the title falls back to a default, the
		// addprop trait C becomes the label right after the add, and with a single branch no else
		// if may appear.
		PlayPG.main(new String[] { spec("<play name='P' width='1' height='2' start='s'>"
				+ "<prop name='b'><trait>B</trait></prop>"
				+ "<scene name='s' color='#000000'><addprop name='b'><trait>C</trait></addprop></scene>"
				+ "</play>"), out() });
		String s = output();
		assertTrue(s.contains("super(\"No Title\");"));
		assertTrue(s.contains("add(bProp);\n                bProp.setLabel(\"C\");"));
		assertFalse(s.contains("} else if"));
	}

	@Test
	void docRendersEverySectionAndItsMarkup() throws Exception {
		doc.main(new String[] { "input/value.xml", out() });
		String s = output();
		assertTrue(s.contains("<h2>The value element</h2>"));
		assertTrue(s.contains("The <font color=blue>value</font> element"));
		assertTrue(s.contains("<font face=times color=brown><i>path</i></font>, evaluated"));
		assertTrue(s.contains("<font color=red>@name</font>"));
		assertTrue(s.contains("<font color=\"green\">It generates"));
		assertTrue(s.contains("spec.<br>"));
		assertTrue(s.contains("<pre>&lt;<font color=blue>value</font> path="));
		assertTrue(s.contains("<code>hello.xml</code>"));
		assertTrue(s.contains("<code>&lt;hello&gt;"));
		assertTrue(s.contains("<code>HelloWorld.java</code>"));
		// No ERROR marker means every markup element used in value.xml was recognised.
		assertFalse(s.contains("ERROR"));
	}

	@Test
	void docReportsAnUnknownElement() throws Exception {
		// An unknown element b is replaced in place by an error message, while the text around it,
		// a and word, is kept.
		doc.main(new String[] { spec("<element><description>a <b>bold</b> word</description></element>"), out() });
		assertTrue(output().contains("<td>a ERROR: unknown element-type b word</td>"));
	}
}
