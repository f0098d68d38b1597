/**
 * Prints the fixed greeting Hello Robin to standard output.
 */
public class HelloWorld {

  public static void main( String[] args ) {
    System.out.println("Hello Robin");
    }

}
