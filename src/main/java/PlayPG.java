/*
 * Generates the Java source of an AWT play from an XML description: one button per prop, one
 * listener that relabels buttons and switches scenes, and an enterNewScene method that fills each
 * scene. generate emits the class parts in order, pushing each selected node as the context before
 * reading relative paths such as @name and popping it afterwards. getPropName decides which button
 * a trait relabels. main picks a file named by the second argument or standard output, and reads
 * the XML named by the first argument.
 */
import java.io.FileOutputStream;
import java.util.Properties;

import org.w3c.dom.NodeList;

public class PlayPG {

Properties properties = new Properties();

String getPropName(XPathContext xpathContext) throws Exception {
  // if @prop, then the name of the prop is @prop.
  // if no @prop, then it's the name of the enclosing prop element
  // or addprop element
  String propName = xpathContext.evalString("@prop");
  if (!propName.equals("")) {
    return propName;
  }
  return xpathContext.evalString("ancestor::addprop/@name | ancestor::prop/@name");
}

public boolean generate(final XPathContext xpathContext,final ProgramWriter gen) {
  try {
gen.print("\nimport java.awt.*;\nimport java.awt.event.*;");
{
  // The play name prefixes the generated class and constructor names, so a play named JackAndJill
  // yields class JackAndJillPlay2 extends Frame.
  String playName = xpathContext.evalString("//play/@name");
gen.print("\nclass ");
gen.print(playName);
gen.print("Play2 extends Frame {\n    /* The Props for ");
gen.print(playName);
gen.print(" ************/");
 // For a prop named up whose trait is Go up the hill, this loop emits Button upProp = new
 // Button("Go up the hill"). The Prop suffix must match the names that the listener, constructor
 // and scene code below refer to.
 NodeList selectedNodeList = xpathContext.evalNodeSet("//play/prop");
  for ( int selectedIndex=0; selectedIndex < selectedNodeList.getLength(); ++selectedIndex ) {
    xpathContext.push(selectedNodeList.item(selectedIndex), selectedIndex+1,selectedNodeList.getLength());
gen.print("\n    Button ");
gen.print(xpathContext.evalString("@name"));
gen.print("Prop \n              = new Button(\"");
gen.print(xpathContext.evalString("trait"));
gen.print("\");");
      xpathContext.pop();
  }
gen.print("\n\n    /* The Events in the ");
gen.print(playName);
gen.print(" ********/\n\n    class PropEvent implements ActionListener {\n        public void actionPerformed(ActionEvent evt) {\n            Object prop = evt.getSource();");
 NodeList selectedNodeList1 = xpathContext.evalNodeSet("//play/prop");
  for ( int selectedIndex=0; selectedIndex < selectedNodeList1.getLength(); ++selectedIndex ) {
    xpathContext.push(selectedNodeList1.item(selectedIndex), selectedIndex+1,selectedNodeList1.getLength());
gen.print("\n           ");
 // Every prop after the first is prefixed with } else, so the branches form one if/else-if chain
 // that the final Invalid prop branch closes.
 if (xpathContext.evalBoolean("position()!=1")) {
gen.print(" } else");
 }
gen.print(" if (prop.equals(");
gen.print(xpathContext.evalString("@name"));
gen.print("Prop)) {");
 // script/trait is relative to the pushed prop, and getPropName runs with each trait as the
 // context, so a trait's @prop can relabel a button other than the one clicked.
 NodeList selectedNodeList2 = xpathContext.evalNodeSet("script/trait");
  for ( int selectedIndex2=0; selectedIndex2 < selectedNodeList2.getLength(); ++selectedIndex2 ) {
    xpathContext.push(selectedNodeList2.item(selectedIndex2), selectedIndex2+1,selectedNodeList2.getLength());
gen.print("\n                ");
gen.print(getPropName(xpathContext));
gen.print("Prop.setLabel(\"");
gen.print(xpathContext.evalString("."));
gen.print("\");");
      xpathContext.pop();
  }
 // In XPath a node-set is true when it is non-empty, so an enterNewScene call is emitted only when
 // the script has a goto attribute.
 if (xpathContext.evalBoolean("./script/@goto")) {
gen.print("\n                enterNewScene(\"");
gen.print(xpathContext.evalString("script/@goto"));
gen.print("\");");
 }
      // This pop pairs with the push at the top of the prop loop; pushes and pops must stay
      // balanced so later relative paths read the right node.
      xpathContext.pop();
  }
gen.print("\n            } else {\n                System.out.println(\"Invalid prop\");\n            }\n        }\n    }\n\n    /* Creating and starting up the ");
gen.print(playName);
gen.print(" ****/\n\n    String currentScene;\n\n    public ");
gen.print(playName);
gen.print("Play2() {");
 {
  String title = xpathContext.evalString("//play/title");
 // An empty or absent title becomes No Title in the generated super call.
 if (title.equals("")) {
  title = "No Title";
 }
gen.print("\n        super(\"");
gen.print(title);
gen.print("\");");
}
gen.print("\n        setSize(");
gen.print(xpathContext.evalString("//play/@width"));
gen.print(", ");
gen.print(xpathContext.evalString("//play/@height"));
gen.print(");\n        setLayout(new FlowLayout());\n\n        // initialize props\n        PropEvent a = new PropEvent();");
 // Every prop's button gets the same PropEvent instance, which is why the generated listener
 // compares event sources.
 NodeList selectedNodeList3 = xpathContext.evalNodeSet("//play/prop");
  for ( int selectedIndex=0; selectedIndex < selectedNodeList3.getLength(); ++selectedIndex ) {
    xpathContext.push(selectedNodeList3.item(selectedIndex), selectedIndex+1,selectedNodeList3.getLength());
gen.print("\n        ");
gen.print(xpathContext.evalString("@name"));
gen.print("Prop.addActionListener(a);");
      xpathContext.pop();
  }
gen.print("\n        // start scene\n        enterNewScene(\"");
gen.print(xpathContext.evalString("//play/@start"));
gen.print("\");\n    }\n\n    public void enterNewScene(String scene) {\n        removeAll();  // remove previous scene\n        currentScene = scene;");
 NodeList selectedNodeList4 = xpathContext.evalNodeSet("//play/scene");
  for ( int selectedIndex=0; selectedIndex < selectedNodeList4.getLength(); ++selectedIndex ) {
    xpathContext.push(selectedNodeList4.item(selectedIndex), selectedIndex+1,selectedNodeList4.getLength());
 // Scenes are chained with } else in the same way as props, ending in the Invalid scene branch.
 if (xpathContext.evalBoolean("position()!=1")) {
gen.print("\n\t  } else");
 }
gen.print(" if (scene.equals(\"");
gen.print(xpathContext.evalString("@name"));
gen.print("\")) {");
 // Each addprop adds its button and then applies its own trait labels; getPropName falls back to
 // the addprop name, so a trait without @prop relabels the button just added.
 NodeList selectedNodeList5 = xpathContext.evalNodeSet("addprop");
  for ( int selectedIndex5=0; selectedIndex5 < selectedNodeList5.getLength(); ++selectedIndex5 ) {
    xpathContext.push(selectedNodeList5.item(selectedIndex5), selectedIndex5+1,selectedNodeList5.getLength());
gen.print("\n                add(");
gen.print(xpathContext.evalString("@name"));
gen.print("Prop);");
 NodeList selectedNodeList6 = xpathContext.evalNodeSet("trait");
  for ( int selectedIndex6=0; selectedIndex6 < selectedNodeList6.getLength(); ++selectedIndex6 ) {
    xpathContext.push(selectedNodeList6.item(selectedIndex6), selectedIndex6+1,selectedNodeList6.getLength());
gen.print("\n                ");
gen.print(getPropName(xpathContext));
gen.print("Prop.setLabel(\"");
gen.print(xpathContext.evalString("."));
gen.print("\");");
      xpathContext.pop();
  }
      xpathContext.pop();
  }
gen.print("\n\t          setBackground(Color.decode(\"");
// @color is read after the addprop loop has popped back to the scene node, so it is the scene's
// colour, a string such as #dddddd passed to Color.decode in the generated code.
gen.print(xpathContext.evalString("@color"));
gen.print("\"));");
      xpathContext.pop();
  }
gen.print("\n        } else {\n            System.out.println(\"Invalid scene: \"+scene);\n        }\n        show();\n    }\n\n    public static void main(String[] args) {\n        new ");
gen.print(playName);
gen.print("Play2();\n    }\n}");
  }
      return true;
  }
  catch (Exception e) { System.out.println("Exception: " + e.getMessage()); e.printStackTrace(); return false; }
} // generate


    public static void main(String[] args) {
        try {
            ProgramWriter pw = (args.length >= 2) ? new ProgramWriter(new FileOutputStream(args[1])) : new ProgramWriter(System.out);

            PlayPG pg = new PlayPG();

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
{"Fri Feb 09 14:12:12 EST 2001", "PlayPG.xml", "PlayPG.java",},
{"Fri Feb 09 11:13:01 EST 2001", "TL2Java.xml", "TL2Java.java",}, {"Fri Feb 09 10:57:04 EST 2001", "TL2Java.xml", "TL2Java.java",}, {"Wed Apr 26 11:15:41 EDT 2000", "..\\input\\TL2Java.xml", "TL2Java1.java",}, {"April 2000", "hand coded", "TL2Java1.java",}, };

} // end of class PlayPG
