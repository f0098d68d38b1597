/*
 * Writes Java source for a Dictionary class whose words array holds the text of every word element
 * in an XML document. main sends output to a file named by the second argument, or to standard
 * output if there is none. It builds an XPathContext from the first argument and hands both to
 * generate, which prints the fixed class text around one loop over the selected nodes.
 */
import java.io.FileOutputStream;
import java.util.Properties;

import org.w3c.dom.NodeList;

public class DictionaryPG {

Properties properties = new Properties();

public boolean generate(final XPathContext xpathContext,final ProgramWriter gen) {
  try {
gen.print("public class Dictionary {\n\n\tString[] words = {");
 // Each node is pushed as the context with its 1-based position and the node count, so
 // evalString(".") reads that word's text, and the pop restores the outer context. A word hill
 // prints "hill", on its own line.
 NodeList selectedNodeList = xpathContext.evalNodeSet("//word");
  for ( int selectedIndex=0; selectedIndex < selectedNodeList.getLength(); ++selectedIndex ) {
    xpathContext.push(selectedNodeList.item(selectedIndex), selectedIndex+1,selectedNodeList.getLength());
gen.print("\n\t\t\"");
gen.print(xpathContext.evalString("."));
gen.print("\",");
      xpathContext.pop();
  }
// The comma left after the last word is legal in a Java array initializer, so this text can close
// the array directly.
gen.print("\n\t};\n\n\tboolean isWord(String w) {\n\t\tfor (int j=0; j<words.length; ++j) {\n\t\t\tif (w.equals(words[j])) {\n\t\t\t\treturn true;\n\t\t\t}\n\t\t}\n\t\treturn false;\n\t}\n\n\tpublic static void main(String[] args) {\n\t\tDictionary d = new Dictionary();\n\t\tfor (int j=0; j<args.length; ++j) {\n\t\t\tSystem.out.println(args[j]\n\t\t\t\t+\" is \"+(d.isWord(args[j])?\"\":\"not \")\n\t\t\t\t+\"in the dictionary.\");\n\t\t}\n\t}\n}");
      return true;
  }
  catch (Exception e) { System.out.println("Exception: " + e.getMessage()); e.printStackTrace(); return false; }
} // generate


    public static void main(String[] args) {
        try {
            ProgramWriter pw = (args.length >= 2) ? new ProgramWriter(new FileOutputStream(args[1])) : new ProgramWriter(System.out);

            DictionaryPG pg = new DictionaryPG();

            for (int i=1; i <= args.length; i++) {
                pg.properties.put("arg" + i, args[i-1]);
            }

            pg.generate(new XPathContext(args[0]),pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
   } // main

   public String[][] history = {
{"Fri Feb 09 13:27:51 EST 2001", "dictionary.xml", "DictionaryPG.java",},
{"Fri Feb 09 11:13:01 EST 2001", "TL2Java.xml", "TL2Java.java",}, {"Fri Feb 09 10:57:04 EST 2001", "TL2Java.xml", "TL2Java.java",}, {"Wed Apr 26 11:15:41 EDT 2000", "..\\input\\TL2Java.xml", "TL2Java1.java",}, {"April 2000", "hand coded", "TL2Java1.java",}, };

} // end of class DictionaryPG
