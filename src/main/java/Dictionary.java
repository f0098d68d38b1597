public class Dictionary {
  String[] words = {"hill","fetch","pail","water","up","down","crown"};

  // is the word in our dictionary
  boolean isWord(String w) {
    // Linear scan with case-sensitive equals, so "Hill" is not found. A null w throws before any
    // comparison.
    for (int j=0; j<words.length; j++) {
      if (w.equals(words[j])) {
          return(true);
      }
    }
    return false;
  }

  // main task (this class tries each individually)
  public static void main( String[] args ) {
    Dictionary d = new Dictionary();
    // Each argument is checked and reported on its own line.
    for (int j=0; j<args.length; ++j) {
      System.out.println(args[j] // the word in question
                         +" is "+(d.isWord(args[j])?"":"not ") // the test
                         +"in the dictionary.");     // the statement
    }
  }
}
