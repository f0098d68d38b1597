/*
 * Writes Java source for a HelloWorld class whose main prints Hello followed by the string value
 * of //name. main sends output to a file named by the second argument or to standard output, and
 * reads the XML named by the first argument.
 */
import java.io.FileOutputStream;
import java.util.Properties;

public class HelloPG {

Properties properties = new Properties();

public boolean generate(final XPathContext xpathContext,final ProgramWriter gen) {
  try {
gen.print("public class HelloWorld {\n\tpublic static void main(String[] args) {\n\t\tSystem.out.println(\"Hello ");
// The name text lands inside the generated string literal, so a name of Robin yields a program
// that prints Hello Robin.
gen.print(xpathContext.evalString("//name"));
gen.print("\");\n\t}\n}");
      return true;
  }
  catch (Exception e) { System.out.println("Exception: " + e.getMessage()); e.printStackTrace(); return false; }
} // generate


    public static void main(String[] args) {
        try {
            ProgramWriter pw = (args.length >= 2) ? new ProgramWriter(new FileOutputStream(args[1])) : new ProgramWriter(System.out);

            HelloPG pg = new HelloPG();

            for (int i=1; i <= args.length; i++) {
                pg.properties.put("arg" + i, args[i-1]);
            }

            pg.generate(new XPathContext(args[0]),pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
   } // main

   String[][] history = {
{"Thu Feb 08 09:51:27 EST 2001", "hello.xml", "HelloPG.java",}, {"Wed Apr 26 11:15:41 EDT 2000", "..\\input\\TL2Java.xml", "TL2Java1.java",}, {"April 2000", "hand coded", "TL2Java1.java",}, };

} // end of class HelloPG
