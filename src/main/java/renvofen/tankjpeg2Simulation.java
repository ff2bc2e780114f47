package renvofen;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.opensourcephysics.ejs.Simulation;

/**
 * tankjpeg2Simulation is responsible for creating the links between the view and model
 *
 */
class tankjpeg2Simulation extends Simulation {
	public tankjpeg2Simulation(renvofen_2 _model, String viewName, Frame _frame, URL _url) {
		setCodebase(_url);
		setModel(_model);
		// The model's simulation and view fields are filled in here, before the final reset().
		_model._simulation = this;
		setView(_model._view = new tankjpeg2View(this, viewName, _frame));
		setFPS(25);
		setAutoplay(false);
		reset();
	}

  /** public method to obtain an arraylist containing the windows that need to be captured */
  public ArrayList getWindowsList() {
 	 ArrayList windows = new ArrayList();
 	 // "MainFrame" matches the window name the applet captures.
 	 windows.add("MainFrame");
 	 windows.add("DialogLogin");
 	 return windows;
  }

}
