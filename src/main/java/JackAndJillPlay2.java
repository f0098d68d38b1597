/*
 * Shows a small AWT window that acts out the rhyme as scenes of buttons. enterNewScene removes
 * every button, records the scene name, adds that scene's buttons and sets its background colour.
 * One PropEvent listener is shared by all four buttons and picks new labels or the next scene from
 * the button clicked. The constructor registers that listener and opens on the bottom scene.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JackAndJillPlay2 extends Frame {
  /* The Props **************/
  Button upProp = new Button("Go up the hill"); 
  
  Button fetchProp 
              = new Button("Fetch a pail of water");
  Button fallProp = new Button("Fall down, break crown");
  Button tumbleProp = new Button("Tumble down");
  /* The Events ********/
  class PropEvent implements ActionListener {
    /**
     * The buttons share one listener, so it tells them apart by comparing the event source with
     * each field. Going up restores the fetch label, so after Fetch another pail a new climb shows
     * Fetch a pail of water again.
     */
    public void actionPerformed(ActionEvent evt) {
      Object prop = evt.getSource();
      if (prop.equals(upProp)) { 
                fetchProp.setLabel("Fetch a pail of water"); enterNewScene("top"); 
            } else if (prop.equals(fetchProp)) { 
                fetchProp.setLabel("Fetch another pail");
            } else if (prop.equals(fallProp)) { 
                // These labels stay changed, so the bottom scene reached here shows Break crown
                // instead of the starting text.
                fallProp.setLabel("Break crown");
                tumbleProp.setLabel("Tumble after");
                enterNewScene("bottom");
            } else if (prop.equals(tumbleProp)) { 
                enterNewScene("bottom");
            } else {
                System.out.println("Invalid prop");
            }
        }
    }
    /* Creating and starting up the ****/
    String currentScene;
    public JackAndJillPlay2() {
        super("Jack and Jill");
        setSize(300,120);
        setLayout(new FlowLayout());
        // initialize props
        PropEvent a = new PropEvent();
        upProp.addActionListener(a);
        fetchProp.addActionListener(a);
        fallProp.addActionListener(a);
        tumbleProp.addActionListener(a);
        // start scene
        enterNewScene("bottom");
    }
    
    public void enterNewScene(String scene) {
        // Clearing first keeps the previous scene's buttons from staying on screen; for an unknown
        // scene name the window is left empty with its old background.
        removeAll();  // remove previous scene
        currentScene = scene;
	  if (scene.equals("bottom")) {
          add(upProp);
          add(fallProp);
          setBackground(Color.decode("#8888aa"));
        } else if (scene.equals("top")) {
          add(fetchProp);
          add(fallProp);
          add(tumbleProp);
          setBackground(Color.decode("#dddddd"));
        } else {
            System.out.println("Invalid scene: "+scene);
        }
        // The first call, made from the constructor, is what makes the frame visible, since main
        // only constructs it.
        show();
    }
    
    public static void main(String[] args) {
        new JackAndJillPlay2();
    }
}
